/*
 * Tests the wash-ticket shop reached from the one-off order form. The unit price follows the
 * chosen car type, and the total is the unit price times the count picked in a gallery. Submitting
 * opens payment with that amount and count. A paid purchase is then checked on the server, where
 * member 1's small tickets grow by the count bought, and on the shop's own label.
 */
package com.community.custom.android.carwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ListView;

import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_PayType_Select;
import com.community.custom.android.activity.Activity_WashCar_Main;
import com.community.custom.android.activity.Activity_WashCar_PayTicket;
import com.google.gson.JsonObject;

import org.junit.Test;

public class TicketTest extends CarWashBase {
	/**
	 * Position of the row in the pay-type list that the test clicks to pay.
	 */
	static final int ALIPAY = 1;

	/** The ticket shop, opened from the order form, once both prices have come. */
	static Activity_WashCar_PayTicket shop() {
		Activity_WashCar_Main a = next(link("xq://carWash"), Activity_WashCar_Main.class);
		WashOrderTest.form(a).findViewById(R.id.tv_gotoshop).performClick();
		Activity_WashCar_PayTicket shop = next(a, Activity_WashCar_PayTicket.class);
		// The shop is ready once the total reads 300.00, which is the default type's 30 times a
		// starting count of 10.
		waitFor(() -> "300.00".equals(text(shop.findViewById(R.id.tv_gold_all))));
		return shop;
	}

	@Test
	public void pricesByCarTypeTimesTheCountGoToPayment() {
		Activity_WashCar_PayTicket shop = shop();
		assertEquals("30/张", text(shop.findViewById(R.id.tv_tickect_count)));
		shop.findViewById(R.id.tv_cartype_2).performClick();
		assertEquals("25/张", text(shop.findViewById(R.id.tv_tickect_count)));
		// Type 2 costs 25 per ticket, so the same count of 10 gives 250.00.
		assertEquals("250.00", text(shop.findViewById(R.id.tv_gold_all)));
		((Gallery) shop.findViewById(R.id.gl_number)).setSelection(1);
		// Gallery position 1 is a count of 2, so after the idle the total is 25 times 2, which is
		// 50.00.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("50.00", text(shop.findViewById(R.id.tv_gold_all)));
		shop.findViewById(R.id.btn_submit).performClick();
		Intent pay = shadowOf(shop).getNextStartedActivity();
		assertEquals(Activity_PayType_Select.class.getName(), pay.getComponent().getClassName());
		assertEquals("1", pay.getStringExtra("type"));
		assertEquals("50", pay.getStringExtra("gold"));
		assertEquals("2", pay.getStringExtra("count"));
		// secondType carries the chosen car type, 2.
		assertEquals("2", pay.getStringExtra("secondType"));
		assertFalse(pay.getBooleanExtra("isConsume", true));
	}

	@Test
	public void paidTicketsAreTheMembersAndTheShopShowsThem() {
		alipayPays();
		Activity_WashCar_PayTicket shop = shop();
		// Tickets held before buying, so the check below does not depend on what earlier steps
		// left.
		int small = server.carwash.tickets("1").get("small").getAsInt();
		shop.findViewById(R.id.tv_cartype_2).performClick();
		((Gallery) shop.findViewById(R.id.gl_number)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		shop.findViewById(R.id.btn_submit).performClick();
		Activity_PayType_Select p = next(shop, Activity_PayType_Select.class);
		shadowOf((ListView) p.findViewById(R.id.list)).performItemClick(ALIPAY);
		waitFor(p::isFinishing);
		JsonObject t = server.pay.lastTrade();
		assertEquals("75.00", t.get("total_fee").getAsString());
		// Type 2 tickets land in the small count, three more than before.
		assertEquals(small + 3, server.carwash.tickets("1").get("small").getAsInt());
		waitFor(() -> ("--你还有" + (small + 3) + "张小型车券").equals(text(shop.findViewById(R.id.tv_xiaoxingquan))));
	}
}
