/*
 * Drives the paid-repair details screen in Robolectric against the test server that RepairsBase
 * holds. payRepair places an order through the server API and sets its status, and details opens
 * the screen for that order the way a row of the order list does. Each test then taps buttons and
 * checks both what the screen shows and what the server's stored order becomes. Because payRepair
 * returns the server's own stored object, assertions on it see every change the screen's requests
 * make.
 */
package com.community.custom.android.repairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Order_Evaluate;
import com.community.custom.android.activity.Activity_PayRepair_Details;
import com.community.custom.android.activity.Activity_PayRepair_Main;
import com.community.custom.android.activity.Activity_PayType_Select;
import com.community.custom.android.utils.IntentUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PayRepairDetailTest extends RepairsBase {
	/** A paid repair of member 1 (two taps at 50) as the order screen stores it, moved on by the estate to this status. */
	static JsonObject payRepair(String status) throws Exception {
		JsonObject o = call("/2.0/pay/user/orders?user_id=1&xiaoqu_family_id=101&repair_type_id=%7B%2251%22%3A2%7D&repair_time=2030-01-02+09%3A00&content=&call_name=%E7%8E%8B%E4%BC%9F&phone=13800000001");
		// Ids run from 1, so the order with id n sits at index n-1 of the server's list; the
		// stored object is changed and returned, not the response.
		JsonObject stored = server.repairs.payRepairs.get(o.get("id").getAsInt() - 1).getAsJsonObject();
		stored.addProperty("status", status);
		return stored;
	}

	/** The details as a row of the order list opens them. */
	static Activity_PayRepair_Details details(JsonObject o) {
		// A plain activity launches the details, so the intent that IntentUtils builds can be
		// caught and turned into the details screen by next.
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.gotoPayRepair_Details(list, o.get("id").getAsString());
		Activity_PayRepair_Details a = next(list, Activity_PayRepair_Details.class);
		// The screen loads asynchronously; the address line growing past its label shows that the
		// order has arrived.
		waitFor(() -> text(a.txt_user_address).length() > 6);
		return a;
	}

	@Test
	public void followsAPaidRepairFromTheOrderList() throws Exception {
		Activity_PayRepair_Details a = details(payRepair("21"));
		assertEquals("客户地址:阳光花园 1栋 101", text(a.txt_user_address));
		assertEquals("预约时间 : 2030-01-02 09:00", text(a.txt_user_time));
		// Two of the item at 50 give this total of 100.
		assertEquals("支付费用 : 100", text(a.txt_user_pay));
		assertEquals("详情描述 : 留言为空", text(a.txt_user_describe));
		// the loading dialog showed during the requests and closes after them
		assertFalse(ShadowDialog.getShownDialogs().isEmpty());
		// Waits until every shown dialog has closed, then runs pending main-thread work so the
		// item list has laid out its rows before getChildAt reads them.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		shadowOf(Looper.getMainLooper()).idle();
		View row = a.list_project.getChildAt(0);
		assertEquals("更换水龙头", text(row.findViewById(R.id.tv_material_name)));
		assertEquals("×2", text(row.findViewById(R.id.tv_material_num)));
		assertEquals("￥100", text(row.findViewById(R.id.tv_material_amount)));
	}

	@Test
	public void cancelsAWaitingPaidRepair() throws Exception {
		JsonObject o = payRepair("11");
		Activity_PayRepair_Details a = details(o);
		// With status 11 the comment button offers cancelling; confirming in the popup moves the
		// stored status to 81 and hides the button.
		assertEquals("取消订单", text(a.btn_comment));
		a.btn_comment.performClick();
		popup().getContentView().findViewById(R.id.callphone).performClick();
		waitFor(() -> "81".equals(o.get("status").getAsString()));
		waitFor(() -> a.btn_comment.getVisibility() == View.GONE);
	}

	@Test
	public void paysAWaitingPaidRepair() throws Exception {
		JsonObject o = payRepair("11");
		Activity_PayRepair_Details a = details(o);
		assertEquals("支付订单", text(a.btn_pay));
		a.btn_pay.performClick();
		// The pay button starts the pay type screen, and its extras carry type 15, the order's
		// pay_order_id and the 100 total.
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(Activity_PayType_Select.class.getName(), pay.getComponent().getClassName());
		assertEquals("15", pay.getStringExtra("type"));
		assertEquals(o.get("pay_order_id").getAsString(), pay.getStringExtra("id"));
		assertEquals("100", pay.getStringExtra("gold"));
		// paid through the test's paid Alipay: the details show it paid and ask no more
		alipayPays();
		// The pay type screen is built from the caught intent and its second row is tapped; the
		// details screen, still running, must then show the paid status.
		Activity_PayType_Select p = Robolectric.buildActivity(Activity_PayType_Select.class, pay).setup().get();
		shadowOf((ListView) p.findViewById(R.id.list)).performItemClick(1);
		waitFor(() -> text(a.txt_user_status).equals("支付状态 : 已支付"));
		assertEquals(0, o.get("need_pay").getAsInt());
		assertEquals(View.GONE, a.findViewById(R.id.repairs_lay_foot).getVisibility());
		assertFalse(a.btn_pay.isShown());
	}

	@Test
	public void ratesADonePaidRepair() throws Exception {
		// With status 51 the comment button leads to rating; submitting 5 stars sets status 61 and
		// score 5 and closes the rating screen.
		JsonObject o = payRepair("51");
		Activity_PayRepair_Details a = details(o);
		assertEquals("评价", text(a.btn_comment));
		a.btn_comment.performClick();
		Activity_Order_Evaluate e = next(a, Activity_Order_Evaluate.class);
		((RatingBar) e.findViewById(R.id.ratingbarId)).setRating(5);
		e.findViewById(R.id.rightTvId).performClick();
		waitFor(() -> "61".equals(o.get("status").getAsString()));
		assertEquals("5", o.get("score").getAsString());
		waitFor(e::isFinishing);
		// the score shows in stars
		waitFor(() -> a.rb_comment.getRating() == 5f);
	}

	@Test
	public void callsTheServiceDeskAfterATimeWasPicked() throws Exception {
		// The permission is granted up front so that tapping call reaches the dial intent.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		// A time is picked and confirmed on the order screen first; afterwards the details
		// screen's call from the action bar must still start a dial intent.
		Activity_PayRepair_Main order = Robolectric.buildActivity(Activity_PayRepair_Main.class).setup().get();
		order.project_time.performClick();
		popup().getContentView().findViewById(R.id.sureTvId).performClick();
		Activity_PayRepair_Details a = details(payRepair("21"));
		a.findViewById(R.id.action_bar_text).performClick();
		popup().getContentView().findViewById(R.id.callphone).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:4008001234"), dial.getData());
	}
}
