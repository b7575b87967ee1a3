/*
 * Drives the cleaning screens against the test server: the list of kinds, the deep-cleaning
 * booking form, the hourly web page and the order screens. Each test checks both what a screen
 * starts next and what the server stored. The helpers form, pickProjects, pickTime and details
 * open a screen the way a member reaches it, so tests compose them in order: form first, then
 * projects and time, then submit. OrdersTest and PayTest reuse details and the static helpers
 * through this class. Results are read back from server.data and server.services.order.
 */
package com.community.custom.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Clean_Comment;
import com.community.custom.android.activity.Activity_Clean_Details;
import com.community.custom.android.activity.Activity_Clean_HourWeb;
import com.community.custom.android.activity.Activity_Clean_Main;
import com.community.custom.android.activity.Activity_Clean_OrderConfirm;
import com.community.custom.android.activity.Activity_Order_List_New;
import com.community.custom.android.activity.Activity_PayType_Select;
import com.community.custom.android.activity.Activity_Resevation_success;
import com.community.custom.android.activity.Dialog_CleanListItemSelect;
import com.community.custom.android.views.wheelView.CommonWheelView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CleanTest extends AppTest {
	/**
	 * Each test starts logged in as member 1, whose phone and room numbers appear in the URLs and
	 * order fields asserted below.
	 */
	@Before
	public void member() {
		logIn(1);
	}

	/**
	 * Row 0 of the kinds list is the hourly kind, handled by a web page; row 1 is deep cleaning,
	 * handled by the native booking form with clean_type 2.
	 */
	@Test
	public void hourlyKindOpensItsPageAndOthersTheBookingForm() {
		Activity_Clean_Main main = next(link("xq://clean"), Activity_Clean_Main.class);
		ListView list = main.findViewById(R.id.list);
		shadowOf(list).performItemClick(0);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(Activity_Clean_HourWeb.class.getName(), web.getComponent().getClassName());
		// The whole tail of the URL is matched, so a change in any parameter or in their order
		// fails; the URL itself is the failure message.
		assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("/hour/show?mobile=13800000001&xiaoqu_id=1&user_id=1&room=101&xiaoqu_family_id=101&floor=1栋"));
		shadowOf(list).performItemClick(1);
		Intent form = shadowOf(main).getNextStartedActivity();
		assertEquals(Activity_Clean_OrderConfirm.class.getName(), form.getComponent().getClassName());
		assertEquals("2", form.getStringExtra("clean_type"));
		assertEquals("深度保洁", form.getStringExtra("title"));
	}

	/** The booking form of deep cleaning, opened from its row of the kinds. */
	static Activity_Clean_OrderConfirm form() {
		// Opens a fresh kinds list on every call, so each caller gets a new form with no projects
		// or time picked.
		Activity_Clean_Main main = next(link("xq://clean"), Activity_Clean_Main.class);
		shadowOf((ListView) main.findViewById(R.id.list)).performItemClick(1);
		return next(main, Activity_Clean_OrderConfirm.class);
	}

	/** Ticks these projects in the project dialog and hands the choice back to the form. */
	static void pickProjects(Activity_Clean_OrderConfirm form, int... rows) {
		// btn_check starts the project dialog for a result. Robolectric does not launch started
		// activities, so the dialog is built by hand from that same intent.
		form.findViewById(R.id.btn_check).performClick();
		Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
		Dialog_CleanListItemSelect d = Robolectric.buildActivity(Dialog_CleanListItemSelect.class, asked).setup().get();
		ListView list = d.findViewById(R.id.list);
		// The projects arrive asynchronously, and rows can only be clicked once the adapter holds
		// them.
		waitFor(() -> list.getAdapter().getCount() > 0);
		for (int i : rows) {
			// Each row view is taken from the adapter and its checkbox area is clicked directly;
			// rows are adapter positions.
			list.getAdapter().getView(i, null, list).findViewById(R.id.rl_checkbox).performClick();
		}
		d.findViewById(R.id.check).performClick();
		// Feeds the dialog's result intent back to the form as RESULT_OK, as the framework would
		// on return, so the form receives the chosen projects.
		shadowOf(form).receiveResult(asked, Activity.RESULT_OK, shadowOf(d).getResultIntent());
	}

	/** Picks the day and the hour of the time wheel (rows after sorting by date). */
	static void pickTime(Activity_Clean_OrderConfirm form, int day, int hour) {
		// rl_time opens a popup with two wheels: empty1 for the day and empty2 for the hour. The
		// chosen rows take effect only when sureTvId is clicked.
		form.findViewById(R.id.rl_time).performClick();
		View wheels = popup().getContentView();
		((CommonWheelView) wheels.findViewById(R.id.empty1)).setCurrentItem(day);
		((CommonWheelView) wheels.findViewById(R.id.empty2)).setCurrentItem(hour);
		wheels.findViewById(R.id.sureTvId).performClick();
	}

	@Test
	public void booksDeepCleaningAndOpensTheSuccessScreenToPay() {
		// Projects 0 and 1 show two tiles in the form's grid and are stored as project ids 4,7
		// with a total of 200. Day row 0 with hour row 1 is stored as 14:00:00.
		Activity_Clean_OrderConfirm form = form();
		pickProjects(form, 0, 1);
		assertEquals(2, ((android.widget.GridView) form.findViewById(R.id.listview)).getAdapter().getCount());
		pickTime(form, 0, 1);
		assertEquals("周五,2026-12-18 下午2点", ((TextView) form.findViewById(R.id.tv_time)).getText().toString());
		form.findViewById(R.id.btn_submit_clean).performClick();
		// Submitting posts the order and finishes the form; waiting for isFinishing makes sure the
		// server has stored the order before it is read.
		waitFor(form::isFinishing);
		// The newest cleaning order is the last entry of clean_orders, which is the one this
		// submit added.
		JsonObject o = server.data.getAsJsonArray("clean_orders").get(server.data.getAsJsonArray("clean_orders").size() - 1).getAsJsonObject();
		assertEquals("2026-12-18 14:00:00", o.get("clean_time").getAsString());
		assertEquals("4,7", o.get("projects").getAsString());
		assertEquals("200", o.get("total_amount").getAsString());
		assertEquals(101, o.get("xiaoqu_family_id").getAsInt());
		assertEquals("13800000001", o.get("phone").getAsString());
		// The success screen gets type 3, the same business type the pay screen receives as "3"
		// for cleaning orders, and need_pay is true for the new order.
		Intent success = shadowOf(form).getNextStartedActivity();
		assertEquals(Activity_Resevation_success.class.getName(), success.getComponent().getClassName());
		assertEquals(o.get("id").getAsString(), success.getStringExtra("order_id"));
		assertEquals("200", success.getStringExtra("order_amount"));
		assertTrue(success.getBooleanExtra("need_pay", false));
		assertEquals(3, success.getIntExtra("type", 0));
	}

	@Test
	public void bookingWithoutTimeOrProjectShowsTheFormsMessage() {
		// Submitting with nothing picked shows the missing-time message first, so the form checks
		// the time before it checks the projects.
		Activity_Clean_OrderConfirm form = form();
		form.findViewById(R.id.btn_submit_clean).performClick();
		assertEquals("请选择服务时间", toast());
		pickTime(form, 0, 0);
		// the form drops a second submit within a short time of the last one
		sleep(1100);
		form.findViewById(R.id.btn_submit_clean).performClick();
		assertEquals("服务项目不能为空", toast());
	}

	/**
	 * Wraps Thread.sleep so tests need no checked exception; an interrupt becomes a
	 * RuntimeException and fails the test.
	 */
	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void hourlyPageBookingShowsTheSuccessScreenWhichPaysOrListsOrders() {
		Activity_Clean_Main main = next(link("xq://clean"), Activity_Clean_Main.class);
		shadowOf((ListView) main.findViewById(R.id.list)).performItemClick(0);
		Activity_Clean_HourWeb web = next(main, Activity_Clean_HourWeb.class);
		// the hourly page, its order made, goes on to the order list link with the order
		WebView page = web.findViewById(R.id.webView);
		// The link goes straight to the page's WebViewClient, as the page's own navigation would,
		// because no real page loads in the test.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "xq://orderList?id=32&total_amount=105");
		Activity_Resevation_success success = next(web, Activity_Resevation_success.class);
		assertEquals("订单金额：105元", text(success, R.id.tv_amount));
		assertEquals(View.VISIBLE, success.findViewById(R.id.btn_pay).getVisibility());
		success.findViewById(R.id.btn_pay).performClick();
		Intent pay = shadowOf(success).getNextStartedActivity();
		assertEquals(Activity_PayType_Select.class.getName(), pay.getComponent().getClassName());
		assertEquals("3", pay.getStringExtra("type"));
		assertEquals("32", pay.getStringExtra("id"));
		assertEquals("105", pay.getStringExtra("gold"));
		success.findViewById(R.id.tv_orderlist).performClick();
		assertEquals(Activity_Order_List_New.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
	}

	/** An order's screen from the order link, once drawn. */
	static Activity_Clean_Details details(String id) {
		// An order link with type=4 opens the cleaning order screen. The wait lasts until the
		// cleaning block is visible, which means the order has come from the server and been
		// drawn.
		Activity_Clean_Details d = next(link("xq://orderDetail?type=4&id=" + id), Activity_Clean_Details.class);
		waitFor(() -> d.findViewById(R.id.baojie_od).getVisibility() == View.VISIBLE);
		return d;
	}

	@Test
	public void followsAnOrderCallsTheServiceAndCancels() throws Exception {
		// Order 33 is unpaid, so btn_zhifu offers payment and btn_submit offers cancelling.
		Activity_Clean_Details d = details("33");
		assertEquals("深度保洁", text(d, R.id.my_order_manager_detail_type_name));
		assertEquals("未付款", text(d, R.id.tv_order_pay_status));
		assertEquals("阳光花园 1栋 101", text(d, R.id.tv_address));
		assertEquals("支付订单", text(d, R.id.btn_zhifu));
		// Grants the call permission up front; the dial intent is then looked for on the
		// application's queue of started activities.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		d.findViewById(R.id.action_bar_text).performClick();
		popup().getContentView().findViewById(R.id.callphone).performClick();
		// The dial is started asynchronously, so the test waits until it appears, peeking without
		// consuming it; getNextStartedActivity then takes it off the queue.
		waitFor(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return i != null && Intent.ACTION_DIAL.equals(i.getAction());
		});
		assertEquals("tel:4008000001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		Button cancel = d.findViewById(R.id.btn_submit);
		assertEquals("取消订单", cancel.getText().toString());
		cancel.performClick();
		// The cancel confirmation reuses the popup layout, whose confirm row has the id callphone.
		popup().getContentView().findViewById(R.id.callphone).performClick();
		waitFor(() -> "取消成功".equals(toast()));
		// After cancelling, the server holds status 6 for the order and the screen hides the
		// cancel button.
		assertEquals(6, server.services.order("clean_orders", "33").get("status").getAsInt());
		waitFor(() -> cancel.getVisibility() == View.GONE);
	}

	@Test
	public void orderWaitingForPaymentOffersToPay() {
		// Order 32 is waiting for payment: btn_submit starts the pay screen with the cleaning
		// type, the order id and its amount of 105.
		Activity_Clean_Details d = details("32");
		Button pay = d.findViewById(R.id.btn_submit);
		assertEquals(View.VISIBLE, pay.getVisibility());
		pay.performClick();
		Intent i = shadowOf(d).getNextStartedActivity();
		assertEquals(Activity_PayType_Select.class.getName(), i.getComponent().getClassName());
		assertEquals("3", i.getStringExtra("type"));
		assertEquals("32", i.getStringExtra("id"));
		assertEquals("105", i.getStringExtra("gold"));
	}

	@Test
	public void ratesAServedOrder() throws Exception {
		// Order 31 is served, so btn_submit opens the comment screen. Once the comment is
		// confirmed, the server holds status 4 with the star count and comment, and the order
		// screen reloads to show both.
		Activity_Clean_Details d = details("31");
		assertEquals("评价", text(d, R.id.btn_submit));
		d.findViewById(R.id.btn_submit).performClick();
		Activity_Clean_Comment c = next(d, Activity_Clean_Comment.class);
		((RatingBar) c.findViewById(R.id.ratingbarId)).setRating(4);
		((EditText) c.findViewById(R.id.contentEtId)).setText("很干净");
		c.findViewById(R.id.confirmBtnId).performClick();
		waitFor(c::isFinishing);
		assertEquals("感谢您对服务人员的评价", toast());
		JsonObject o = server.services.order("clean_orders", "31");
		assertEquals(4, o.get("status").getAsInt());
		assertEquals(4, o.get("star").getAsInt());
		assertEquals("很干净", o.get("c_comment").getAsString());
		waitFor(() -> "很干净".equals(text(d, R.id.tv_comment)));
		assertEquals(4f, ((RatingBar) d.findViewById(R.id.rb_comment)).getRating(), 0f);
	}
}
