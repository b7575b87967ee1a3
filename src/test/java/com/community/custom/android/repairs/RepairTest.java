/*
 * Exercises reporting a free repair. reportScreen follows the repair link and picks a type in the
 * picker's columns to reach the report screen, and send confirms the report, taking the no-photos
 * path when the screen asks. The tests fill home page A or public-place page B with text, voice
 * and photos, then check the order the test server stored; others check the input rules. Before
 * each send the server's count is saved so the test can wait for exactly that list to grow. One
 * test empties the server's repair types and restores them in finally.
 */
package com.community.custom.android.repairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Repairs_Main;
import com.community.custom.android.activity.Activity_Repairs_family_tab;
import com.community.custom.android.activity.Activity_Resevation_success;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RepairTest extends RepairsBase {
	/** The repair screen that the link opens once a type is picked (rows of the type columns). */
	static Activity_Repairs_family_tab reportScreen(int... type) {
		Activity from = link("xq://repair");
		// The picker's rows are tapped column by column; once a leaf is reached, the link's
		// activity starts the report screen.
		pickType(R.id.listView1, type);
		return next(from, Activity_Repairs_family_tab.class);
	}

	/** Confirms the report, and sends it without photos where the screen asks. */
	static void send(Activity_Repairs_family_tab a, boolean withoutPhotos) {
		a.findViewById(R.id.confirmBtnId).performClick();
		if (withoutPhotos) {
			// With no photos attached the screen asks in a popup, and cancel_call sends the report
			// as it is.
			popup().getContentView().findViewById(R.id.cancel_call).performClick();
		}
	}

	@Test
	public void reportsARepairInTextFromTheLink() {
		Activity_Repairs_family_tab a = reportScreen(0, 1);
		assertEquals("水电 电路跳闸 ", text(a.findViewById(R.id.txt_project)));
		// Type 0,1 shows a cost of 15 and is sent as type id 12.
		assertEquals("15", a.repairs_cost.getText().toString());
		((EditText) a.findViewById(R.id.contentEtId)).setText("客厅跳闸");
		int before = server.repairs.repairs.size();
		send(a, true);
		waitFor(() -> server.repairs.repairs.size() > before);
		JsonObject o = last(server.repairs.repairs);
		assertEquals("12", o.get("repair_type_id").getAsString());
		assertEquals("客厅跳闸", o.get("content").getAsString());
		// The home page sends the member's family id and address with the order.
		assertEquals("101", o.get("xiaoqu_family_id").getAsString());
		assertEquals("阳光花园 1栋 101", o.get("address").getAsString());
		assertEquals("王伟", o.get("call_name").getAsString());
		waitFor(a::isFinishing);
		Intent success = shadowOf(a).getNextStartedActivity();
		assertEquals(Activity_Resevation_success.class.getName(), success.getComponent().getClassName());
		// The success screen is told through the oder_success extra, set to 1.
		assertEquals(1, success.getIntExtra("oder_success", 0));
	}

	@Test
	public void sendsTheServiceTimeAndContactPicked() {
		Activity_Repairs_family_tab a = reportScreen(0, 0, 1);
		// Page A is the home page, whose time and contact settings go into the order.
		Activity_Repairs_Main home = page(a, "A");
		home.findViewById(R.id.repairs_time_lay).performClick();
		View wheel = popup().getContentView();
		((WheelView) wheel.findViewById(R.id.empty1_th)).setCurrentItem(2, false);
		((WheelView) wheel.findViewById(R.id.empty2_th)).setCurrentItem(5, false);
		((WheelView) wheel.findViewById(R.id.empty3_th)).setCurrentItem(3, false);
		wheel.findViewById(2131297247).performClick();
		// Two days in ms: index 2 on the day wheel gives the date two days on, and the hour and
		// minute wheels at 5 and 3 give 14点30分.
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 2 * 86400000L));
		assertEquals(day + " 14点30分", text(home.findViewById(R.id.repairs_time_choose)));
		home.findViewById(R.id.repairs_rela_lay).performClick();
		Dialog contact = ShadowDialog.getLatestDialog();
		((EditText) contact.findViewById(R.id.repairs_relation_name)).setText("王太太");
		((EditText) contact.findViewById(R.id.repairs_relation_num)).setText("13900000002");
		contact.findViewById(R.id.repairs_relation_save).performClick();
		((EditText) a.findViewById(R.id.contentEtId)).setText("厨房漏水");
		int before = server.repairs.repairs.size();
		send(a, true);
		waitFor(() -> server.repairs.repairs.size() > before);
		JsonObject o = last(server.repairs.repairs);
		// The three picked columns come back as one space-separated type text.
		assertEquals("水电 水管 堵塞", o.get("repair_type_info").getAsString());
		assertEquals(day + " 14点30分", o.get("repair_time").getAsString());
		assertEquals("王太太", o.get("call_name").getAsString());
		assertEquals("13900000002", o.get("phone").getAsString());
		// Reports from page A carry inout 1; the public-place test expects 2 from page B.
		assertEquals("1", o.get("inout").getAsString());
	}

	@Test
	public void reportsAPublicPlaceWithTheAddressTyped() {
		Activity_Repairs_family_tab a = reportScreen(1, 0);
		// The second tab switches to page B, the public-place form.
		a.findViewById(R.id.repairs_tab_txt2).performClick();
		Activity_Repairs_Main place = page(a, "B");
		place.findViewById(R.id.repairs_address_lay).performClick();
		Dialog address = ShadowDialog.getLatestDialog();
		((EditText) address.findViewById(R.id.comment_edit_adress)).setText("3栋门口");
		address.findViewById(R.id.comment_btn_save).performClick();
		place.findViewById(R.id.repairs_project_lay).performClick();
		Dialog projects = ShadowDialog.getLatestDialog();
		ListView second = projects.findViewById(R.id.choice_repair_type_lv2);
		// The project list fills asynchronously; the wait ends once both entries of the second
		// column are in.
		waitFor(() -> second.getAdapter() != null && second.getAdapter().getCount() == 2);
		// performItemClick with a null view and position and id 1 picks the second project.
		second.performItemClick(null, 1, 1);
		assertEquals("电路跳闸", text(place.findViewById(R.id.repairs_project_choose)));
		((EditText) a.findViewById(R.id.contentEtId)).setText("路灯不亮");
		int before = server.repairs.repairs.size();
		send(a, true);
		waitFor(() -> server.repairs.repairs.size() > before);
		JsonObject o = last(server.repairs.repairs);
		assertEquals("21", o.get("repair_type_id").getAsString());
		// The typed place follows the estate name, and a public place is sent with an empty family
		// id.
		assertEquals("阳光花园 3栋门口", o.get("address").getAsString());
		assertEquals("", o.get("xiaoqu_family_id").getAsString());
		assertEquals("2", o.get("inout").getAsString());
	}

	@Test
	public void reportsWithAVoiceNoteAndPhotos() throws Exception {
		// microphone() is called before the screen opens so that recording can run.
		microphone();
		Activity_Repairs_family_tab a = reportScreen(0, 1);
		((CheckBox) a.findViewById(R.id.repairsCBId)).setChecked(false);
		View record = a.findViewById(R.id.recordBtnId);
		// Press, wait and release on the record button record a short voice note, with 300 ms
		// between the two events.
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		SystemClock.sleep(300);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		addPhotos(a, R.id.imageGvId, photo("a.jpg"), photo("b.jpg"));
		int before = server.repairs.repairs.size();
		// Photos are attached, so no popup asks and send is called with false.
		send(a, false);
		waitFor(() -> server.repairs.repairs.size() > before);
		JsonObject o = last(server.repairs.repairs);
		// A voice report may leave the text empty.
		assertEquals("", o.get("content").getAsString());
		assertEquals(2, o.getAsJsonArray("img_url").size());
		assertEquals(1, o.getAsJsonArray("autio_url").size());
		// The first audio entry's source_url is read back through file() to get the uploaded
		// bytes.
		byte[] mp3 = file(o.getAsJsonArray("autio_url").get(0).getAsJsonObject().get("source_url").getAsString());
		// MPEG audio frames (or LAME's ID3 tag ahead of them): the voice note was really encoded
		assertTrue(mp3.length > 1000 && ((mp3[0] & 0xff) == 0xff && (mp3[1] & 0xe0) == 0xe0 || new String(mp3, 0, 3).equals("ID3")));
	}

	@Test
	public void fromTheHomeTileTextAndATypeAreNeeded() {
		Activity tile = Robolectric.buildActivity(Activity.class).setup().get();
		// Opened with a plain intent rather than the link, the screen has no type preselected.
		Activity_Repairs_family_tab a = Robolectric.buildActivity(Activity_Repairs_family_tab.class, new Intent(tile, Activity_Repairs_family_tab.class)).setup().get();
		int before = server.repairs.repairs.size();
		// Without text or a voice note the first check refuses and nothing is sent.
		send(a, false);
		assertEquals("语音或文字选一种填", toast());
		((EditText) a.findViewById(R.id.contentEtId)).setText("楼道灯坏了");
		// With text but no type the type check fires, and the server count stays the same.
		send(a, true);
		assertEquals("请选择报修类型", toast());
		assertEquals(before, server.repairs.repairs.size());
		a.findViewById(R.id.repairs_type_lay).performClick();
		pickType(R.id.listView1, 1, 1);
		// Rows 1,1 give the type sent as id 22.
		assertEquals("公共设施 电梯故障 ", text(a.findViewById(R.id.txt_project)));
		send(a, true);
		waitFor(() -> server.repairs.repairs.size() > before);
		assertEquals("22", last(server.repairs.repairs).get("repair_type_id").getAsString());
	}

	@Test
	public void aPublicPlaceOfAnEstateWithoutRepairProjectsShowsAnEmptyChoice() {
		JsonArray types = server.data.getAsJsonArray("repair_types");
		// The server's repair types are emptied for this test and put back in finally.
		server.data.add("repair_types", new JsonArray());
		try {
			Activity tile = Robolectric.buildActivity(Activity.class).setup().get();
			Activity_Repairs_family_tab a = Robolectric.buildActivity(Activity_Repairs_family_tab.class, new Intent(tile, Activity_Repairs_family_tab.class)).setup().get();
			a.findViewById(R.id.repairs_tab_txt2).performClick();
			page(a, "B").findViewById(R.id.repairs_project_lay).performClick();
			Dialog projects = ShadowDialog.getLatestDialog();
			ListView second = projects.findViewById(R.id.choice_repair_type_lv2);
			waitFor(() -> second.getAdapter() != null);
			// The second column shows no rows, and the dialog stays open.
			assertEquals(0, second.getAdapter().getCount());
			assertTrue(projects.isShowing());
		} finally {
			server.data.add("repair_types", types);
		}
	}

	@Test
	public void aTypeMustBeALeaf() {
		Activity from = link("xq://repair");
		// Only the first column's first row is tapped, a type with children, so the picker
		// refuses, stays open and starts nothing.
		Dialog d = pickType(R.id.listView1, 0);
		assertEquals("必须选择最后一级才行哦", toast());
		assertTrue(d.isShowing());
		assertNull(shadowOf(from).getNextStartedActivity());
	}
}
