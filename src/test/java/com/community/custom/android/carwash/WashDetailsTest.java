/*
 * Covers the car-wash order detail screen, reached through an orderDetail link that carries the
 * order id. book() creates an order for member 1 by a direct server call and returns the order
 * object the server keeps. Tests can therefore set its status to play the estate's part, and read
 * back what the screen's actions stored in it. The cases are: showing, rescheduling and cancelling
 * a covered order; a refused reschedule; the payment countdown of an unpaid order; rating a washed
 * order; a finished order's rating and call button; and the booking-failure screen.
 */
package com.community.custom.android.carwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Order_Evaluate;
import com.community.custom.android.activity.Activity_PayType_Select;
import com.community.custom.android.activity.Activity_WashCarReservation_Fail;
import com.community.custom.android.activity.Activity_WashCar_Details;
import com.community.custom.android.views.wheelView.nativeview.WheelView;
import com.google.gson.JsonObject;

import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WashDetailsTest extends CarWashBase {
	/** An order of member 1 as the order form books it: car model 1 is covered by the member's ticket, 2 waits for payment. */
	static JsonObject book(String plate, int model) throws Exception {
		// Location 11 and schedule 31 are the first place and first slot that the order form would
		// pick; price is sent as 0 whatever the model.
		JsonObject r = call("/2.0/carwash/order?user_id=1&car_location_id=11&schedule_id=31&remark=&price=0&car_model=" + model
				+ "&license_plate_number=" + URLEncoder.encode(plate, "UTF-8"));
		// The server's whole reply is the assertion message, so a refused booking shows the
		// reason.
		assertEquals(r.toString(), "success", r.get("status").getAsString());
		// Returns the stored order rather than the reply, so changes made by either the test or
		// the server show in it.
		return server.carwash.order(r.getAsJsonObject("result").get("id").getAsString());
	}

	/** The order's screen, opened by the order link of a message or a push, once the order has come. */
	static Activity_WashCar_Details details(JsonObject o) {
		Activity_WashCar_Details d = next(link("xq://orderDetail?id=" + o.get("id").getAsString() + "&type=1"), Activity_WashCar_Details.class);
		// tv_gold stays empty until the order has loaded, so a non-empty price marks the screen as
		// ready.
		waitFor(() -> d.findViewById(R.id.tv_gold) != null && text(d.findViewById(R.id.tv_gold)).length() > 0);
		return d;
	}

	@Test
	public void showsAnOrderMovesItToSundayAndCancelsIt() throws Exception {
		// One middle ticket, so that the model 1 order is covered by it.
		server.carwash.tickets("1").addProperty("middle", 1);
		JsonObject o = book("京A12345", 1);
		Activity_WashCar_Details d = details(o);
		assertEquals("京A12345 中型车", text(d.findViewById(R.id.tv_carnumber)));
		assertEquals("30.00元", text(d.findViewById(R.id.tv_gold)));
		assertEquals("(周六),2026-12-19 12:00:00", text(d.findViewById(R.id.tv_cardate)));
		assertEquals("B1-001", text(d.findViewById(R.id.tv_address)));
		assertEquals("已付款", text(d.findViewById(R.id.tv_time)));
		// the time row opens the schedule; Sunday's slot
		d.findViewById(R.id.rl_date).performClick();
		View wheels = popup().getContentView();
		((WheelView) wheels.findViewById(R.id.wl_week)).setCurrentItem(1);
		wheels.findViewById(R.id.sureTvId).performClick();
		waitFor(() -> "修改洗车排期成功".equals(toast()));
		assertEquals(33, o.getAsJsonObject("schedule").get("schedule_id").getAsInt());
		// A fresh detail screen confirms that the new time is read back from the server.
		assertEquals("(周日),2026-12-20 12:00:00", text(details(o).findViewById(R.id.tv_cardate)));
		// cancel with a reason
		d.findViewById(R.id.btn_submit).performClick();
		View cancel = popup().getContentView();
		((EditText) cancel.findViewById(R.id.etx_reason)).setText("临时出差");
		cancel.findViewById(R.id.txt_confirm).performClick();
		waitFor(() -> "取消成功".equals(toast()));
		assertEquals(0, o.get("status").getAsInt());
		assertEquals("临时出差", o.get("cancel_reason").getAsString());
		// After cancelling, member 1 again holds one middle ticket.
		assertEquals(1, server.carwash.tickets("1").get("middle").getAsInt());
		waitFor(() -> d.findViewById(R.id.tv_cancel) != null && "临时出差".equals(text(d.findViewById(R.id.tv_cancel))));
	}

	@Test
	public void aRefusedTimeChangeKeepsTheTimeShown() throws Exception {
		server.carwash.tickets("1").addProperty("middle", 1);
		JsonObject o = book("京A12345", 1);
		Activity_WashCar_Details d = details(o);
		// the estate has started the wash meanwhile
		o.addProperty("status", 3);
		d.findViewById(R.id.rl_date).performClick();
		View wheels = popup().getContentView();
		((WheelView) wheels.findViewById(R.id.wl_week)).setCurrentItem(1);
		wheels.findViewById(R.id.sureTvId).performClick();
		waitFor(() -> "修改失败订单已开始服务，不能修改".equals(toast()));
		// Both the shown time and the stored schedule 31 stay as they were.
		assertEquals("(周六),2026-12-19 12:00:00", text(d.findViewById(R.id.tv_cardate)));
		assertEquals(31, o.getAsJsonObject("schedule").get("schedule_id").getAsInt());
	}

	@Test
	public void anUnpaidOrderCountsDownAndGoesToPay() throws Exception {
		JsonObject o = book("京C11111", 2);
		Activity_WashCar_Details d = details(o);
		// The time left depends on how long the test has run, so either 14 or 15 minutes, with any
		// seconds, is accepted; the text doubles as the failure message.
		assertTrue(text(d.findViewById(R.id.tv_time)), text(d.findViewById(R.id.tv_time)).matches("剩余1[45]分\\d+秒"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.btn_zhifu).getVisibility());
		d.findViewById(R.id.btn_zhifu).performClick();
		Intent pay = shadowOf(d).getNextStartedActivity();
		assertEquals(Activity_PayType_Select.class.getName(), pay.getComponent().getClassName());
		// Type 13 comes with the order id, and gold 25 is the model 2 price.
		assertEquals("13", pay.getStringExtra("type"));
		assertEquals(o.get("id").getAsString(), pay.getStringExtra("id"));
		assertEquals("25", pay.getStringExtra("gold"));
	}

	@Test
	public void ratesAWashedOrder() throws Exception {
		JsonObject o = book("京A12345", 1);
		// the estate has washed the car
		o.addProperty("status", 4);
		Activity_WashCar_Details d = details(o);
		assertEquals(View.VISIBLE, d.findViewById(R.id.btn_submit).getVisibility());
		d.findViewById(R.id.btn_submit).performClick();
		Activity_Order_Evaluate e = next(d, Activity_Order_Evaluate.class);
		((RatingBar) e.findViewById(R.id.ratingbarId)).setRating(5);
		((EditText) e.findViewById(R.id.contentEtId)).setText("很干净");
		e.findViewById(R.id.rightTvId).performClick();
		waitFor(e::isFinishing);
		// Rating moves the order to status 5 and stores the score and comment.
		assertEquals(5, o.get("status").getAsInt());
		assertEquals(5, o.get("score").getAsInt());
		assertEquals("很干净", o.get("comment").getAsString());
	}

	@Test
	public void aDoneOrderShowsItsRatingAndCallsTheDesk() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		// Order 9 is already rated in the server data, so the submit button is gone.
		Activity_WashCar_Details d = details(server.carwash.order("9"));
		assertEquals("洗得很干净", text(d.findViewById(R.id.tv_comment)));
		assertEquals(4, ((RatingBar) d.findViewById(R.id.ratingbarId)).getProgress());
		assertEquals(View.GONE, d.findViewById(R.id.btn_submit).getVisibility());
		d.findViewById(R.id.tv_action).performClick();
		popup().getContentView().findViewById(R.id.callphone).performClick();
		// The dial intent is started only after the popup's click is handled, so the test waits
		// until one is queued.
		waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		Intent dial = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:4008005678"), dial.getData());
	}

	@Test
	public void aFailedBookingShowsWhy() {
		// The failure screen is built directly with its string_data extra, which it shows as the
		// reason.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_WashCarReservation_Fail.class).putExtra("string_data", "该时段已经爆满");
		Activity_WashCarReservation_Fail f = Robolectric.buildActivity(Activity_WashCarReservation_Fail.class, i).setup().get();
		assertEquals("该时段已经爆满", text(f.findViewById(R.id.text)));
		f.findViewById(R.id.confirmBtnId).performClick();
		assertTrue(f.isFinishing());
	}
}
