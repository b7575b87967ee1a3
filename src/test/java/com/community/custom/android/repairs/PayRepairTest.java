/*
 * Walks the paid home-repair order flow. orderScreen follows the payrepair link through the
 * explanation screen and the type picker to the order screen; the tests then add items, change
 * counts, pick a visit time and commit, and read the order that the test server stored.
 * commitWithoutPhotos wraps the time pick and the commit with the no-photos choice, and returns
 * the server's count from before so callers can wait for it to grow. Two tests check the input
 * rules, and one swaps the server's visit times for a single entry and restores them in finally so
 * other tests see the usual data.
 */
package com.community.custom.android.repairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_PayRepair_Explain;
import com.community.custom.android.activity.Activity_PayRepair_Main;
import com.community.custom.android.activity.Activity_Resevation_success;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class PayRepairTest extends RepairsBase {
	/** The order screen that the link opens once the explanation's next and a type (rows of the type columns) are tapped. */
	static Activity_PayRepair_Main orderScreen(int... type) {
		Activity_PayRepair_Explain explain = next(link("xq://payrepair"), Activity_PayRepair_Explain.class);
		explain.findViewById(R.id.btn_next).performClick();
		pickType(R.id.lv_main, type);
		// Picking a leaf type closes the explanation screen and starts the order screen from it.
		waitFor(explain::isFinishing);
		return next(explain, Activity_PayRepair_Main.class);
	}

	/** The row of the chosen items at this position, as the list shows it. */
	static View item(Activity_PayRepair_Main a, int position) {
		// Pending main-thread work runs first so the list has laid out its rows; getChildAt
		// returns null for a position it does not hold.
		shadowOf(Looper.getMainLooper()).idle();
		return ((ListView) a.list_project).getChildAt(position);
	}

	@Test
	public void ordersAPaidHomeRepair() {
		Activity_PayRepair_Main a = orderScreen(0, 0);
		// One of the first chosen item costs 50.
		assertEquals("50", text(a.repairs_cost));
		a.findViewById(R.id.project_add).performClick();
		pickType(R.id.lv_main, 1, 0);
		// The plus tap makes the first row 2 of its item; together with the added lock item the
		// total comes to 220.
		item(a, 0).findViewById(R.id.lay_jia).performClick();
		assertEquals("2", text(item(a, 0).findViewById(R.id.txt_project_num)));
		assertEquals("更换门锁", text(item(a, 1).findViewById(R.id.project_name)));
		assertEquals("220", text(a.repairs_cost));
		a.project_time.performClick();
		View wheel = popup().getContentView();
		assertTrue(wheel.findViewById(R.id.sureTvId) != null);
		wheel.findViewById(R.id.sureTvId).performClick();
		// 86400000 ms is one day, so the first visit time on the wheel lies on tomorrow's date at
		// 09:00.
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		assertTrue(text(a.project_time), text(a.project_time).endsWith("," + day + " 09:00"));
		((TextView) a.project_content).setText("厨房水龙头漏水，卫生间门锁坏了");
		int before = server.repairs.payRepairs.size();
		a.btn_commit.performClick();
		// Committing without photos asks first; cancel_call sends the order anyway.
		popup().getContentView().findViewById(R.id.cancel_call).performClick();
		waitFor(() -> server.repairs.payRepairs.size() > before);
		JsonObject o = last(server.repairs.payRepairs);
		assertEquals("220", o.get("total_amount").getAsString());
		assertEquals(day + " 09:00", o.get("repair_time").getAsString());
		assertEquals(2, o.getAsJsonArray("pay_order_type_result").size());
		assertEquals("厨房水龙头漏水，卫生间门锁坏了", o.get("content").getAsString());
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(Activity_Resevation_success.class.getName(), pay.getComponent().getClassName());
		assertTrue(pay.getBooleanExtra("need_pay", false));
		assertEquals(o.get("id").getAsString(), pay.getStringExtra("order_id"));
		assertEquals("220", pay.getStringExtra("order_amount"));
		// The success screen receives need_pay, the stored order's id, the 220 total and type 15
		// for the later payment.
		assertEquals(15, pay.getIntExtra("type", 0));
	}

	/** Picks the first visit time and commits without photos; gives the number of paid repairs the server held before. */
	static int commitWithoutPhotos(Activity_PayRepair_Main a) {
		a.project_time.performClick();
		popup().getContentView().findViewById(R.id.sureTvId).performClick();
		int before = server.repairs.payRepairs.size();
		a.btn_commit.performClick();
		popup().getContentView().findViewById(R.id.cancel_call).performClick();
		return before;
	}

	@Test
	public void theCommitButtonStaysLockedWhileAnOrderWithoutPhotosIsSent() {
		Activity_PayRepair_Main a = orderScreen(0, 0);
		int before = commitWithoutPhotos(a);
		// a second tap on the commit button cannot send the order again
		assertFalse(a.btn_commit.isEnabled());
		// Once the single request lands, the server holds exactly one more order.
		waitFor(() -> server.repairs.payRepairs.size() > before);
		assertEquals(before + 1, server.repairs.payRepairs.size());
	}

	@Test
	public void anAfternoonVisitIsSentAsAnAfternoonHour() {
		JsonElement times = server.data.get("pay_repair_times");
		// Only this one time label is offered, so the first pick is that label; it must reach the
		// server as 14:00 on tomorrow's date.
		server.data.add("pay_repair_times", JsonParser.parseString("[\"下午2点\"]"));
		try {
			int before = commitWithoutPhotos(orderScreen(0, 0));
			waitFor(() -> server.repairs.payRepairs.size() > before);
			String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
			assertEquals(day + " 14:00", last(server.repairs.payRepairs).get("repair_time").getAsString());
		} finally {
			// Puts the shared server data back even when an assertion fails.
			server.data.add("pay_repair_times", times);
		}
	}

	@Test
	public void anOrderNeedsItemsAndATime() {
		Activity_PayRepair_Main a = orderScreen(0, 1);
		a.findViewById(R.id.project_add).performClick();
		pickType(R.id.lv_main, 0, 1);
		// Adding an item that is already chosen is refused with a toast.
		assertEquals("项目已存在", toast());
		item(a, 0).findViewById(R.id.lay_jia).performClick();
		item(a, 0).findViewById(R.id.lay_jian).performClick();
		// Plus then minus leaves one of the item, whose price is 30.
		assertEquals("30", text(a.repairs_cost));
		a.btn_commit.performClick();
		// With an item chosen but no time, the time check fires first.
		assertEquals("请选择上门时间", toast());
		item(a, 0).findViewById(R.id.lay_jian).performClick();
		// Minus on a count of 1 asks in a popup; confirming removes the row and leaves the total
		// at 0.
		popup().getContentView().findViewById(R.id.callphone).performClick();
		assertEquals("0", text(a.repairs_cost));
		a.btn_commit.performClick();
		assertEquals("请添加维修项目", toast());
	}

	@Test
	public void aPaidRepairTypeMustBeALeaf() {
		Activity_PayRepair_Explain explain = next(link("xq://payrepair"), Activity_PayRepair_Explain.class);
		explain.findViewById(R.id.btn_next).performClick();
		// Only the first column is picked, a type that has children, so the picker refuses and the
		// explanation screen stays open.
		pickType(R.id.lv_main, 1);
		assertEquals("必须选择最后一级才行哦", toast());
		assertTrue(!explain.isFinishing());
	}
}
