/*
 * Covers the detail screen for free repair reports. repair files an order through the server API,
 * with optional extra query fields, and sets its status; detail opens the order through the
 * orderDetail link. node reads the node progress bar's private progress value to check which step
 * is shown. The tests cover loading the stored voice note, cancelling from a push notification, a
 * cancel the server refuses, rating with a photo, and calling the service desk.
 */
package com.community.custom.android.repairs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.community.custom.android.MyReceiver;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Order_Evaluate;
import com.community.custom.android.activity.Activity_Repairs_Detail;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import utils.android.view.lxz.NodeProgressBar;

public class RepairDetailTest extends RepairsBase {
	/** A repair of member 1 as the report screen stores it, moved on by the estate to this status. */
	static JsonObject repair(String status, String extra) throws Exception {
		JsonObject o = call("/1.0/repair/user/orders?user_id=1&repair_type_id=12&content=%E8%B7%B3%E9%97%B8&call_name=%E7%8E%8B%E4%BC%9F&phone=13800000001&address=%E9%98%B3%E5%85%89%E8%8A%B1%E5%9B%AD+1%E6%A0%8B+101" + extra);
		// Ids start at 1, so id n is at index n-1; the stored object is read back so that the
		// screen's later writes to it show in the test.
		server.repairs.repairs.get(o.get("id").getAsInt() - 1).getAsJsonObject().addProperty("status", status);
		return server.repairs.repairs.get(o.get("id").getAsInt() - 1).getAsJsonObject();
	}

	static Activity_Repairs_Detail detail(JsonObject o) {
		Activity_Repairs_Detail a = next(link("xq://orderDetail?type=2&id=" + o.get("id").getAsString()), Activity_Repairs_Detail.class);
		// The address text growing past its label shows that the order has loaded.
		waitFor(() -> text(a.tv_address).length() > 5);
		return a;
	}

	static double node(NodeProgressBar bar) {
		// The bar's progress field is private, so reflection reads it; in these tests status 21
		// reads 2.5, a cancel 2.0 and a rating 5.0.
		return ReflectionHelpers.getField(bar, "progress");
	}

	@Test
	public void followsARepairFromTheLinkWithItsPhotoAndVoiceNote() throws Exception {
		// The voice file is 14 characters repeated 100 times, 1400 bytes, and that size picks it
		// out among the app's cache files.
		server.users.files.put("f900", "ID3-voice-note".repeat(100));
		server.users.files.put("f901", "photo");
		JsonObject o = repair("21", "&audio_md5=f900&img_md5=f901");
		Activity_Repairs_Detail a = detail(o);
		assertEquals("客户地址：阳光花园 1栋 101", text(a.tv_address));
		assertEquals("下单类型：水电 电路跳闸", text(a.tv_servicetype));
		assertEquals("联系方式：王伟13800000001", text(a.tv_phone));
		assertEquals(2.5, node(a.pb_node), 0);
		assertEquals(1, a.gv_serviceitem.getAdapter().getCount());
		assertEquals(View.VISIBLE, a.tv_order_sound.getVisibility());
		a.tv_order_sound.performClick();
		assertEquals("正在加载声音，请稍等", toast());
		File cache = RuntimeEnvironment.getApplication().getCacheDir();
		// ISO_8859_1 turns each of these ASCII characters into one byte, giving the 1400 bytes the
		// download should write.
		byte[] voice = "ID3-voice-note".repeat(100).getBytes(StandardCharsets.ISO_8859_1);
		// Waits until a cache file of that size appears, then compares it byte by byte with the
		// stored voice note.
		waitFor(() -> Arrays.stream(cache.listFiles()).anyMatch(f -> f.length() == voice.length));
		File got = Arrays.stream(cache.listFiles()).filter(f -> f.length() == voice.length).findFirst().get();
		assertArrayEquals(voice, Files.readAllBytes(got.toPath()));
	}

	@Test
	public void cancelsAWaitingRepairOpenedFromItsPush() throws Exception {
		JsonObject o = repair("11", "");
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		// The extras JSON carries service type 2 and the order id; the receiver turns them into
		// the detail screen intent that is read next.
		opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"content\":{\"service_type\":\"2\",\"service_id\":\"" + o.get("id").getAsString() + "\"}}");
		new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), opened);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The receiver starts the intent, and the screen is built from it here.
		Activity_Repairs_Detail a = Robolectric.buildActivity(Activity_Repairs_Detail.class, started).setup().get();
		waitFor(() -> text(a.tv_address).length() > 5);
		assertEquals("取消订单", text(a.btn_submit));
		a.btn_submit.performClick();
		popup().getContentView().findViewById(R.id.callphone).performClick();
		waitFor(() -> "81".equals(o.get("status").getAsString()));
		waitFor(() -> node(a.pb_node) == 2.0);
		// After a cancel the bar has just two steps, so progress 2.0 marks the last one.
		assertArrayEquals(new String[] { "处理中", "已取消" }, ReflectionHelpers.getField(a.pb_node, "textArr"));
	}

	@Test
	public void aRepairInHandCannotBeCancelled() throws Exception {
		JsonObject o = repair("11", "");
		Activity_Repairs_Detail a = detail(o);
		// The server moves the order on after the screen has loaded it, so the screen still offers
		// cancelling, but the server refuses and the status stays 21.
		o.addProperty("status", "21");
		a.btn_submit.performClick();
		popup().getContentView().findViewById(R.id.callphone).performClick();
		waitFor(() -> "订单已在处理，不能取消".equals(toast()));
		assertEquals("21", o.get("status").getAsString());
	}

	@Test
	public void ratesADoneRepairWithAPhoto() throws Exception {
		JsonObject o = repair("51", "");
		Activity_Repairs_Detail a = detail(o);
		assertEquals("评价", text(a.btn_comment));
		a.btn_comment.performClick();
		Activity_Order_Evaluate e = next(a, Activity_Order_Evaluate.class);
		// Submitting before any star is chosen only shows a toast.
		e.findViewById(R.id.rightTvId).performClick();
		assertEquals("请选择星级", toast());
		((RatingBar) e.findViewById(R.id.ratingbarId)).setRating(4);
		((EditText) e.findViewById(R.id.contentEtId)).setText("师傅很准时");
		addPhotos(e, R.id.imageGvId, photo("done.jpg"));
		// Rating, text and one photo reach the server as score, comment and comment_source.
		e.findViewById(R.id.rightTvId).performClick();
		waitFor(() -> "61".equals(o.get("status").getAsString()));
		assertEquals("4", o.get("score").getAsString());
		assertEquals("师傅很准时", o.get("comment").getAsString());
		assertEquals(1, o.getAsJsonArray("comment_source").size());
		waitFor(e::isFinishing);
		waitFor(() -> node(a.pb_node) == 5.0);
		// the score shows in stars
		assertEquals(4f, a.rb_comment.getRating(), 0f);
	}

	@Test
	public void callsTheServiceDeskFromTheOrder() throws Exception {
		// The permission is granted first so that tapping call reaches the dial intent.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		Activity_Repairs_Detail a = detail(repair("21", ""));
		a.findViewById(R.id.action_bar_text).performClick();
		popup().getContentView().findViewById(R.id.callphone).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:4008001234"), dial.getData());
	}
}
