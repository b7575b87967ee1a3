/*
 * Follows clothes-wash and storage orders in their detail screens against the test server: calling
 * the service, cancelling, paying and rating. clothes opens an order from its link and waits for
 * the address, which is filled in only once the order data has arrived. Every change is checked by
 * reading the order back with server.services.order under its table, clothwash_orders or
 * kaola_orders. The link, text and popup helpers are reached through CleanTest.
 */
package com.community.custom.android.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Order_Evaluate;
import com.community.custom.android.activity.Activity_PayType_Select;
import com.community.custom.android.activity.Activity_WareHouse_Details;
import com.community.custom.android.activity.Activity_WashCloth_Details;
import com.community.custom.android.utils.IntentUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Clothes-wash and storage orders, made on the web shops, followed in the app. */
public class OrdersTest extends AppTest {
	@Before
	public void member() {
		logIn(1);
	}

	/**
	 * The wait on the address text makes sure the order has come from the server before a test
	 * reads labels or clicks buttons.
	 */
	static Activity_WashCloth_Details clothes(String id) {
		Activity_WashCloth_Details d = next(CleanTest.link("xq://clothWashDetail?id=" + id), Activity_WashCloth_Details.class);
		waitFor(() -> CleanTest.text(d, R.id.tv_odrder_user_address).length() > 0);
		return d;
	}

	@Test
	public void followsAClothesOrderCallsAndCancels() throws Exception {
		Activity_WashCloth_Details d = clothes("41");
		assertEquals("客户地址：阳光花园 1栋 101", CleanTest.text(d, R.id.tv_odrder_user_address));
		assertEquals("未支付", CleanTest.text(d, R.id.tv_order_pay_status));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		// Tapping the title bar dials the clothes-wash phone of the first estate in the server
		// data, not a fixed number.
		d.findViewById(R.id.rl_title_normal_common).performClick();
		waitFor(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			return i != null && Intent.ACTION_DIAL.equals(i.getAction());
		});
		assertEquals("tel:" + server.data.getAsJsonArray("estates").get(0).getAsJsonObject().get("clothwash_phone").getAsString(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		View button = d.findViewById(R.id.btn_submit);
		assertEquals("取消订单", CleanTest.text(d, R.id.btn_submit));
		button.performClick();
		// Cancelling a clothes order asks in a Dialog rather than a popup, and that dialog's own
		// btn_submit confirms.
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> button.getVisibility() == View.GONE);
		// The cancelled order holds status 6, the same value the cleaning cancel stores.
		assertEquals(6, server.services.order("clothwash_orders", "41").get("status").getAsInt());
	}

	@Test
	public void washedOrderOffersToPay() {
		// Order 42 is washed and unpaid, so its button pays, starting the pay screen with type 4,
		// the order id and the amount of 50.
		Activity_WashCloth_Details d = clothes("42");
		assertEquals("支付订单", CleanTest.text(d, R.id.btn_submit));
		d.findViewById(R.id.btn_submit).performClick();
		Intent i = shadowOf(d).getNextStartedActivity();
		assertEquals(Activity_PayType_Select.class.getName(), i.getComponent().getClassName());
		assertEquals("4", i.getStringExtra("type"));
		assertEquals("42", i.getStringExtra("id"));
		assertEquals("50", i.getStringExtra("gold"));
	}

	@Test
	public void ratesAClothesOrderOnceStarsAreGiven() throws Exception {
		Activity_WashCloth_Details d = clothes("43");
		assertEquals("评价", CleanTest.text(d, R.id.btn_submit));
		d.findViewById(R.id.btn_submit).performClick();
		Activity_Order_Evaluate e = next(d, Activity_Order_Evaluate.class);
		((EditText) e.findViewById(R.id.contentEtId)).setText("熨得很平");
		// The first submit has text but no stars and is refused with the star message; only the
		// second, after 5 stars are set, finishes the screen.
		e.findViewById(R.id.rightTvId).performClick();
		assertEquals("请选择星级", toast());
		((RatingBar) e.findViewById(R.id.ratingbarId)).setRating(5);
		e.findViewById(R.id.rightTvId).performClick();
		waitFor(e::isFinishing);
		JsonObject o = server.services.order("clothwash_orders", "43");
		// A rated clothes order holds status 7, along with the star count and the comment.
		assertEquals(7, o.get("status").getAsInt());
		assertEquals("5", o.get("star").getAsString());
		assertEquals("熨得很平", o.get("c_comment").getAsString());
		waitFor(() -> "熨得很平".equals(CleanTest.text(d, R.id.tv_comment)));
	}

	@Test
	public void followsAStorageOrderAndCancels() throws Exception {
		// the order list's storage row opens the order so
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.gotoWareDetails(from, "51");
		Activity_WareHouse_Details d = next(from, Activity_WareHouse_Details.class);
		waitFor(() -> CleanTest.text(d, R.id.tv_type).length() > 0);
		assertEquals("仓库种类：迷你仓2立方米", CleanTest.text(d, R.id.tv_type));
		assertEquals("租赁费用：300元", CleanTest.text(d, R.id.tv_fee));
		// Storage cancelling goes through the popup's callphone row and is stored as status "2" in
		// kaola_orders.
		d.findViewById(R.id.btn_cancel).performClick();
		CleanTest.popup().getContentView().findViewById(R.id.callphone).performClick();
		waitFor(() -> "取消成功".equals(toast()));
		assertEquals("2", server.services.order("kaola_orders", "51").get("status").getAsString());
		waitFor(() -> d.findViewById(R.id.btn_cancel).getVisibility() == View.GONE);
	}
}
