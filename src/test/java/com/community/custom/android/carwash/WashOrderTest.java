/*
 * Tests the one-off wash order form, page 0 of the car-wash screen, from picking a place, slot and
 * car through submitting. Each pick helper opens one picker from the form and confirms it.
 * lastOrder reads the newest entry of the server's carwash_orders. Together they let a test fill
 * the form as a member would and then assert on what was stored. The cases are an order covered by
 * a ticket, one that needs payment and keeps the place and car history for the next visit, and the
 * messages for a missing place, a bad plate and a full slot.
 */
package com.community.custom.android.carwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_PayType_Select;
import com.community.custom.android.activity.Activity_WashCar_Main;
import com.community.custom.android.activity.Activity_WebView_QQX5;
import com.community.custom.android.activity.fragment.Fragment_WashCar_PageView1;
import com.community.custom.android.views.wheelView.nativeview.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

public class WashOrderTest extends CarWashBase {
	/**
	 * Opens the car-wash screen from a link; the link decides which page shows first.
	 */
	static Activity_WashCar_Main open(String link) {
		return next(link(link), Activity_WashCar_Main.class);
	}

	/** The one-off order form (page 0 of the screen). */
	static View form(Activity_WashCar_Main a) {
		// The fragment's view is created after the screen opens, so this waits until the page 0
		// fragment has one.
		waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof Fragment_WashCar_PageView1 && f.getView() != null));
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof Fragment_WashCar_PageView1) {
				return f.getView();
			}
		}
		throw new AssertionError();
	}

	/** Picks the first parking place of the first group. */
	static void pickPlace(View form) {
		form.findViewById(R.id.rl_selectAddress).performClick();
		// Confirming the popup without moving it takes its first group and first place, stored as
		// location 11.
		popup().getContentView().findViewById(R.id.sureTvId).performClick();
	}

	/** Picks the slot of the first day at this row. */
	static void pickSlot(View form, int row) {
		form.findViewById(R.id.rl_selectDate).performClick();
		View wheels = popup().getContentView();
		((WheelView) wheels.findViewById(R.id.wv_selecttime)).setCurrentItem(row);
		wheels.findViewById(R.id.sureTvId).performClick();
	}

	/** Picks a car of the history dialog. */
	static void pickCar(View form, int row) {
		form.findViewById(R.id.rl_selectCar).performClick();
		GridView cars = dialog(R.id.gv_car_historical).findViewById(R.id.gv_car_historical);
		// The view built for the row takes the click, so no grid layout pass is needed.
		cars.getAdapter().getView(row, null, cars).performClick();
	}

	/** Enters a new car through the history dialog's new-car button. */
	static void newCar(View form, String plate, int typeId) {
		form.findViewById(R.id.rl_selectCar).performClick();
		dialog(R.id.tv_newcar).findViewById(R.id.tv_newcar).performClick();
		android.app.Dialog d = dialog(R.id.et_carnumber);
		((EditText) d.findViewById(R.id.et_carnumber)).setText(plate);
		// typeId picks a car type button in the dialog before submitting.
		d.findViewById(typeId).performClick();
		d.findViewById(R.id.btn_submit).performClick();
	}

	static JsonObject lastOrder() {
		JsonArray orders = server.data.getAsJsonArray("carwash_orders");
		// The newest order is the last in the array, so this reads the order the test has just
		// made.
		return orders.get(orders.size() - 1).getAsJsonObject();
	}

	@Test
	public void opensAtTheLinksPageAndShowsTheServicePage() {
		Activity_WashCar_Main a = open("xq://carwashCycle");
		ViewPager pages = a.findViewById(R.id.vp_viewpager);
		// The carwashCycle link opens on page 1, and the tv_washcarorderdown tab moves the pager
		// to page 0.
		assertEquals(1, pages.getCurrentItem());
		a.findViewById(R.id.tv_washcarorderdown).performClick();
		assertEquals(0, pages.getCurrentItem());
		a.findViewById(R.id.tv_action).performClick();
		// The web screen is started some time after the click, so the test waits for the intent
		// before taking it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(Activity_WebView_QQX5.class.getName(), web.getComponent().getClassName());
		assertEquals("http://m.estate-service.example/carwash/intro.html", web.getStringExtra("url"));
	}

	@Test
	public void aTicketCoversTheWash() {
		View form = form(open("xq://carWash"));
		// Member 1 starts with one middle ticket, which this order will use.
		waitFor(() -> "--你还有1张中型车券".equals(text(form.findViewById(R.id.tv_zhongxingquan))));
		pickPlace(form);
		assertEquals("地下车库 B1-001", text(form.findViewById(R.id.tv_address)));
		pickSlot(form, 0);
		assertEquals("(周六),2026-12-19 12:00:00", text(form.findViewById(R.id.tv_date)));
		// the member's car, stored as the server gave its model
		pickCar(form, 0);
		waitFor(() -> "京A12345  中型车".equals(text(form.findViewById(R.id.tv_carname_carnum))));
		((EditText) form.findViewById(R.id.et_remark)).setText("请洗内饰");
		form.findViewById(R.id.btn_submit).performClick();
		// The confirmation dialog shows 0 in clean_num once the order is placed.
		waitFor(() -> "0".equals(text(dialog(R.id.clean_num).findViewById(R.id.clean_num))));
		JsonObject o = lastOrder();
		// need_pay 0 and status 1, together with middle tickets going from 1 to 0 below, show that
		// the ticket covered the order.
		assertEquals("0", o.get("need_pay").getAsString());
		assertEquals(1, o.get("status").getAsInt());
		assertEquals("京A12345", o.get("license_plate_number").getAsString());
		assertEquals("1", o.get("car_model").getAsString());
		assertEquals(31, o.getAsJsonObject("schedule").get("schedule_id").getAsInt());
		assertEquals(11, o.getAsJsonObject("car_location").getAsJsonObject("car_location").get("car_location_id").getAsInt());
		assertEquals("请洗内饰", o.get("remark").getAsString());
		assertEquals(0, server.carwash.tickets("1").get("middle").getAsInt());
	}

	@Test
	public void withoutATicketTheWashGoesToPayAndTheFormIsKept() {
		Activity_WashCar_Main a = open("xq://carWash");
		View form = form(a);
		pickPlace(form);
		pickSlot(form, 0);
		// A new car of type 2 has no ticket, so the order needs payment.
		newCar(form, "京C11111", R.id.tv_cartype2);
		waitFor(() -> "京C11111  小型车".equals(text(form.findViewById(R.id.tv_carname_carnum))));
		form.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(Activity_PayType_Select.class.getName(), pay.getComponent().getClassName());
		JsonObject o = lastOrder();
		// need_pay 1, followed by a type 13 payment for this order id at the model 2 price of 25.
		assertEquals("1", o.get("need_pay").getAsString());
		assertEquals("13", pay.getStringExtra("type"));
		assertEquals(o.get("id").getAsString(), pay.getStringExtra("id"));
		assertEquals("25", pay.getStringExtra("gold"));
		// the next visit starts with the place chosen, and the new car is in the history as a small car
		View again = form(open("xq://carWash"));
		assertEquals("地下车库 B1-001", text(again.findViewById(R.id.tv_address)));
		GridView cars = dialog(R.id.gv_car_historical).findViewById(R.id.gv_car_historical);
		// Two cars are listed: the member's existing car first, then the one just entered.
		assertEquals(2, cars.getAdapter().getCount());
		assertEquals("中型车", text(cars.getAdapter().getView(0, null, cars).findViewById(R.id.tv_cartype)));
		assertEquals("小型车", text(cars.getAdapter().getView(1, null, cars).findViewById(R.id.tv_cartype)));
	}

	@Test
	public void missingPlaceWrongPlateAndFullSlotShowTheCodesMessages() {
		View form = form(open("xq://carWash"));
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择地址", toast());
		// The plate 京12 is rejected by the form's plate check, with a toast.
		newCar(form, "京12", R.id.tv_cartype1);
		assertEquals("车牌号不符合车牌规则", toast());
		pickSlot(form, 1);
		// Row 1 is a full slot: the toast shows, the picker stays open and the date stays empty.
		assertEquals("该时段已经爆满，请重新选择", toast());
		assertTrue(popup().isShowing());
		assertEquals("", text(form.findViewById(R.id.tv_date)));
	}
}
