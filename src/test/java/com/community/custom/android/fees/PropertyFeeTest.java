/*
 * Checks paying the property fee for a house and for a shop. The house tests cover month totals,
 * the invoice title check, what happens after a payment, the records link and a house without fee
 * data. The shop test covers a shop-only member. months() waits for the server's month options and
 * lets the gallery's selection callback run, so the total text is current. Several tests add a
 * member copied from member 1 to the server's data before logging in.
 */
package com.community.custom.android.fees;

import static com.community.custom.android.fees.Fees.idle;
import static com.community.custom.android.fees.Fees.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_PayType_Select;
import com.community.custom.android.activity.Activity_Property_Details;
import com.community.custom.android.activity.Activity_Property_Main;
import com.community.custom.android.activity.Activity_ShopProperty_Details;
import com.community.custom.android.activity.Activity_ShopProperty_Main;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Paying the property fee of a house (xq://wuyePay, the home tile) and of a shop (xq://shopPayment). */
public class PropertyFeeTest extends AppTest {
	/** The months the server offers, once they are in the gallery. */
	static Gallery months(android.app.Activity a) {
		Gallery g = a.findViewById(R.id.gl_number);
		// The gallery gets its adapter only after the server replies.
		waitFor(() -> g.getAdapter() != null);
		idle();
		return g;
	}

	@Test
	public void monthsShowTheirTotalsInNumericOrder() {
		logIn(1);
		Activity_Property_Main a = open("xq://wuyePay", Activity_Property_Main.class);
		Gallery g = months(a);
		// Twelve options, with item 9 being "10", so the items are month counts in numeric order.
		assertEquals(12, g.getAdapter().getCount());
		assertEquals("10", g.getAdapter().getItem(9));
		// it opens in the middle, at 6 months
		assertEquals("6个月合计249.00元", text(a, R.id.tv_show));
		// The default of 6 months totals 249.00, which is 41.50 a month; index 2 means 3 months
		// (124.50) and index 9 means 10 months (415.00).
		g.setSelection(2);
		idle();
		assertEquals("3个月合计124.50元", text(a, R.id.tv_show));
		g.setSelection(9);
		idle();
		assertEquals("10个月合计415.00元", text(a, R.id.tv_show));
	}

	@Test
	public void paidMonthsMoveTheFeeDateAndShowInTheRecords() throws Exception {
		logIn(1);
		Activity_Property_Main a = open("xq://wuyePay", Activity_Property_Main.class);
		assertEquals("2026-06-30", text(a, R.id.tv_time));
		months(a).setSelection(2);
		idle();
		EditText title = a.findViewById(R.id.et_address2);
		// The invoice title is pre-filled with the estate, building and room; the test waits for
		// that before replacing it, so the fill cannot overwrite the new text.
		waitFor(() -> "阳光花园 1栋 101".equals(title.getText().toString()));
		title.setText("王伟");
		a.findViewById(R.id.btn_submit).performClick();
		Activity_PayType_Select p = started(a, Activity_PayType_Select.class);
		assertEquals("124.50元", text(p, R.id.tv_gold));
		// The newest order on the server is the one this submit created.
		JsonObject order = server.fees.orders.get(server.fees.orders.size() - 1).getAsJsonObject();
		assertEquals(3, order.get("months").getAsInt());
		assertEquals("王伟", order.get("receipt_title").getAsString());

		payPaid(p);
		// Paying 3 months from a paid-to date of 2026-06-30 gives 2026-09-30; both the fee record
		// and the member's room must show it.
		assertEquals("2026-09-30", server.fees.fee("101", "0").get("fee_to_date").getAsString());
		assertEquals("2026-09-30", server.users.member("1").getAsJsonObject("room").get("fee_to_date").getAsString());
		// the records open, the new payment first
		Activity_Property_Details d = started(p, Activity_Property_Details.class);
		PullToRefreshListView list = d.findViewById(R.id.listview);
		// Two rows: the seeded payment and the new one.
		waitFor(() -> rows(list.getRefreshableView()) == 2);
		View paid = row(list.getRefreshableView(), 0);
		assertEquals("物业费", text(paid, R.id.tv_project));
		assertEquals("3个月", text(paid, R.id.tv_cycle));
		assertEquals("2026-07-01至2026-09-30", text(paid, R.id.tv_valid));
		assertEquals("124.50", text(paid, R.id.tv_gold));
		assertEquals("在线支付", text(paid, R.id.tv_paymode));
	}

	@Test
	public void aHouseWithPaymentsLinksToItsRecords() {
		JsonObject m = server.users.member("1").deepCopy();
		m.addProperty("user_id", 73);
		// A room with a nonzero fee_count is expected to show the records link.
		m.getAsJsonObject("room").addProperty("fee_count", 2);
		server.data.getAsJsonArray("members").add(m);
		logIn(73);
		Activity_Property_Main a = open("xq://wuyePay", Activity_Property_Main.class);
		View records = a.findViewById(R.id.label_msg);
		assertEquals(View.VISIBLE, records.getVisibility());
		records.performClick();
		next(a, Activity_Property_Details.class);
	}

	@Test
	public void anEmptyInvoiceTitleIsRefused() {
		logIn(1);
		Activity_Property_Main a = open("xq://wuyePay", Activity_Property_Main.class);
		months(a);
		int orders = server.fees.orders.size();
		((EditText) a.findViewById(R.id.et_address2)).setText("  ");
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals("发票客户名称为空时不能交费", toast());
		assertEquals(orders, server.fees.orders.size());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aHouseWithoutFeesShowsTheServersWordAndCannotSubmit() {
		JsonObject m = server.users.member("1").deepCopy();
		m.addProperty("user_id", 71);
		// House 201 has no fee data on the server, so the page shows the server's message and
		// submitting starts nothing.
		m.addProperty("xiaoqu_family_id", 201);
		m.getAsJsonObject("room").addProperty("id", 201);
		server.data.getAsJsonArray("members").add(m);
		logIn(71);
		Activity_Property_Main a = open("xq://wuyePay", Activity_Property_Main.class);
		waitFor(() -> "暂无物业费信息".equals(toast()));
		((EditText) a.findViewById(R.id.et_address2)).setText("赵强");
		a.findViewById(R.id.btn_submit).performClick();
		// Lets any reaction the click posts run before checking that no screen started.
		idle();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aShopOnlyMemberPaysTheShopsFee() throws Exception {
		logIn(Fees.shopMember(server, 72));
		Activity_ShopProperty_Main a = open("xq://shopPayment", Activity_ShopProperty_Main.class);
		idle();
		assertEquals("2026-03-31", text(a, R.id.tv_time));
		assertEquals("便利店", text(a, R.id.tv_address));
		months(a).setSelection(2);
		idle();
		// Shop 501 costs 120.00 a month; 3 months moves its paid-to date from 2026-03-31 to
		// 2026-06-30.
		assertEquals("3个月合计360.00元", text(a, R.id.tv_show));
		// The shop's invoice title is expected to be pre-filled with the shop name.
		assertEquals("便利店", ((EditText) a.findViewById(R.id.et_address2)).getText().toString());
		a.findViewById(R.id.btn_submit).performClick();
		Activity_PayType_Select p = started(a, Activity_PayType_Select.class);
		// Shop fees use order type "18", while leases use "12" and parking uses "16".
		assertEquals("18", p.getIntent().getStringExtra("type"));
		assertEquals("360.00元", text(p, R.id.tv_gold));

		payPaid(p);
		assertEquals("2026-06-30", server.fees.fee("501", "1").get("fee_to_date").getAsString());
		assertEquals("2026-06-30", server.users.member("72").getAsJsonObject("shop").get("fee_to_date").getAsString());
		Activity_ShopProperty_Details d = started(p, Activity_ShopProperty_Details.class);
		PullToRefreshListView list = d.findViewById(R.id.lv_home_item);
		waitFor(() -> rows(list.getRefreshableView()) == 2);
		assertEquals("2026-04-01至2026-06-30", text(row(list.getRefreshableView(), 0), R.id.tv_valid));
	}
}
