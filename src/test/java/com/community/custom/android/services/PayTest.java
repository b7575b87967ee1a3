/*
 * Pays cleaning orders through the payment screen and checks both what the screen does and the
 * trade the server records. Each test sets what the Alipay call returns through PayTask.answer.
 * The trade record shows the price, business type, order id, the pay source and the paid flags
 * from the client side and the server side. In these tests an order moves from pay_status 1 to 2
 * only when server_paid is 1.
 */
package com.community.custom.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Clean_Details;
import com.community.custom.android.activity.Activity_PayType_Select;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class PayTest extends AppTest {
	/**
	 * Row positions of the pay methods in the pay screen's list: WeChat first, Alipay second.
	 */
	static final int WECHAT = 0, ALIPAY = 1;

	@Before
	public void member() {
		logIn(1);
	}

	/** The payment screen of a cleaning order, opened from the order's pay button. */
	static Activity_PayType_Select payScreen(String order, int button) {
		// Opens the order's screen and taps the given button; order 33 pays through btn_zhifu and
		// order 32 through btn_submit.
		Activity_Clean_Details d = CleanTest.details(order);
		d.findViewById(button).performClick();
		return next(d, Activity_PayType_Select.class);
	}

	@Test
	public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
		List<String> asked = new ArrayList<>();
		// Records each order string the screen hands to Alipay and answers as the unpaid result
		// does, so the test can wait for the call and then check the trade.
		PayTask.answer = info -> {
			asked.add(info);
			return PayTask.UNPAID.pay(info);
		};
		Activity_PayType_Select p = payScreen("33", R.id.btn_zhifu);
		// The screen shows the amount with two decimals, while the trade keeps price as 80 and
		// total_fee as 80.00.
		assertEquals("80.00元", ((android.widget.TextView) p.findViewById(R.id.tv_gold)).getText().toString());
		shadowOf((ListView) p.findViewById(R.id.list)).performItemClick(ALIPAY);
		waitFor(() -> !asked.isEmpty());
		JsonObject t = server.pay.lastTrade();
		assertEquals("80", t.get("price").getAsString());
		assertEquals("80.00", t.get("total_fee").getAsString());
		assertEquals("3", t.get("bussiness_type").getAsString());
		assertEquals("33", t.get("order_id").getAsString());
		// the answer reaches the screen through the main looper
		long until = System.currentTimeMillis() + 500;
		// Waiting on a deadline gives the answer half a second to reach the screen before the
		// unchanged state is checked.
		waitFor(() -> System.currentTimeMillis() > until);
		// Neither side marks the trade paid, the screen stays open and the order keeps pay_status
		// 1.
		assertEquals("", t.get("client_paid").getAsString());
		assertEquals("0", t.get("server_paid").getAsString());
		assertFalse(p.isFinishing());
		assertEquals(1, server.services.order("clean_orders", "33").get("pay_status").getAsInt());
	}

	@Test
	public void alipayPaidButNeverConfirmedSaysItFailed() throws Exception {
		// the Alipay stand-in answers paid, but no provider notice reaches the server
		PayTask.answer = info -> "resultStatus={9000};memo={};result={}";
		Activity_PayType_Select p = payScreen("33", R.id.btn_zhifu);
		shadowOf((ListView) p.findViewById(R.id.list)).performItemClick(ALIPAY);
		// The trade records 9000 as client_paid while server_paid stays 0, and the screen reports
		// a failure carrying that code.
		waitFor(() -> "支付失败:错误代码9000".equals(toast()));
		JsonObject t = server.pay.lastTrade();
		assertEquals("9000", t.get("client_paid").getAsString());
		assertEquals("0", t.get("server_paid").getAsString());
		assertFalse(p.isFinishing());
		assertEquals(1, server.services.order("clean_orders", "33").get("pay_status").getAsInt());
	}

	@Test
	public void wechatWithoutTheAppSaysSo() {
		Activity_PayType_Select p = payScreen("33", R.id.btn_zhifu);
		shadowOf((ListView) p.findViewById(R.id.list)).performItemClick(WECHAT);
		// Without the WeChat app the screen reports code -2, yet the trade is still created with
		// pay_source 2.
		waitFor(() -> "支付失败:错误代码-2".equals(toast()));
		JsonObject t = server.pay.lastTrade();
		assertEquals("2", t.get("pay_source").getAsString());
		assertEquals("0", t.get("server_paid").getAsString());
		assertFalse(p.isFinishing());
	}

	@Test
	public void paidOrderShowsPaid() throws Exception {
		// the Alipay stand-in set to paid; the provider's notice reaches the server first
		alipayPays();
		Activity_Clean_Details d = CleanTest.details("32");
		d.findViewById(R.id.btn_submit).performClick();
		Activity_PayType_Select p = next(d, Activity_PayType_Select.class);
		shadowOf((ListView) p.findViewById(R.id.list)).performItemClick(ALIPAY);
		// The screen finishes once the payment is confirmed; the order screen then refreshes to
		// paid and offers rating. Order 32's amount of 105 appears as total_fee 105.00.
		waitFor(p::isFinishing);
		JsonObject t = server.pay.lastTrade();
		assertEquals("105.00", t.get("total_fee").getAsString());
		assertEquals("1", t.get("server_paid").getAsString());
		assertEquals("9000", t.get("client_paid").getAsString());
		waitFor(() -> "已付款".equals(CleanTest.text(d, R.id.tv_order_pay_status)));
		assertEquals("评价", CleanTest.text(d, R.id.btn_submit));
		assertEquals(2, server.services.order("clean_orders", "32").get("pay_status").getAsInt());
	}
}
