// Stand-in server: paying an order of any business type (create the trade, the client's callback, the paid state).
// A trade is paid only when the payment provider notifies the server (providerNotify): the client's own callback
// is recorded, not trusted. Without a provider here, a test that sets the Alipay stand-in to paid plays the provider too.
package server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PayApi {
	/** What a paid trade does to the order it pays (the order id given). */
	public interface Paid {
		void pay(String orderId) throws EstateServer.Failure;
	}

	private final EstateServer s;
	/** The trades by out_trade_no, in the order they were created. */
	public final Map<String, JsonObject> trades = new LinkedHashMap<>();
	private final Map<String, Paid> paid = new HashMap<>();

	PayApi(EstateServer s) {
		this.s = s;
		s.on("/2.0/reservation/pay/create", this::create);
		s.on("/1.0/reservation/callback/client", this::callback);
		s.on("/1.0/reservation/pay/info", q -> trade(EstateServer.need(q, "out_trade_no")));
	}

	/** Each area tells what paying one of its business types does. */
	public void onPaid(String bussinessType, Paid p) {
		paid.put(bussinessType, p);
	}

	/** The provider's notice that the trade was paid: marks it paid and pays its order. */
	public void providerNotify(String outTradeNo) throws EstateServer.Failure {
		synchronized (s) {
			JsonObject t = trade(outTradeNo);
			t.addProperty("server_paid", "1");
			t.addProperty("trade_status", "TRADE_SUCCESS");
			Paid p = paid.get(t.get("bussiness_type").getAsString());
			if (p != null) {
				p.pay(t.get("order_id").getAsString());
			}
		}
	}

	/** The last trade created. */
	public JsonObject lastTrade() {
		JsonObject last = null;
		for (JsonObject t : trades.values()) {
			last = t;
		}
		return last;
	}

	private JsonObject trade(String outTradeNo) throws EstateServer.Failure {
		JsonObject t = trades.get(outTradeNo);
		if (t == null) {
			throw new EstateServer.Failure("交易不存在");
		}
		return t;
	}

	/** A trade for the order: total_fee = price × quantity; pay_source 1 Alipay, 2 WeChat (with its pay request). */
	private Object create(Map<String, String> q) throws EstateServer.Failure {
		String source = EstateServer.need(q, "pay_source");
		String user = EstateServer.need(q, "user_id");
		String type = EstateServer.need(q, "bussiness_type");
		// wash tickets (type 1) are bought without an order
		String order = "1".equals(type) ? q.getOrDefault("order_id", "") : EstateServer.need(q, "order_id");
		String price = EstateServer.need(q, "price");
		EstateServer.need(q, "xiaoqu_id");
		if (s.users.member(user) == null) {
			throw new EstateServer.Failure("用户不存在");
		}
		for (JsonObject t : trades.values()) {
			if (!order.isEmpty() && t.get("bussiness_type").getAsString().equals(type) && t.get("order_id").getAsString().equals(order)
					&& "1".equals(t.get("server_paid").getAsString())) {
				throw new EstateServer.Failure("订单已支付");
			}
		}
		int quantity = q.get("quantity") == null || q.get("quantity").isEmpty() ? 1 : Integer.parseInt(q.get("quantity"));
		double fee;
		try {
			fee = Double.parseDouble(price) * quantity;
		} catch (NumberFormatException e) {
			throw new EstateServer.Failure("金额错误");
		}
		if (fee <= 0) {
			throw new EstateServer.Failure("金额错误");
		}
		JsonObject t = new JsonObject();
		String no = String.format("T%06d", trades.size() + 1);
		t.addProperty("out_trade_no", no);
		t.addProperty("trade_no", "");
		t.addProperty("pay_source", source);
		t.addProperty("bussiness_type", type);
		t.addProperty("order_id", order);
		t.addProperty("price", price);
		t.addProperty("quantity", quantity);
		t.addProperty("total_fee", String.format("%.2f", fee));
		t.addProperty("subject", "3".equals(type) ? "保洁服务订单" : "4".equals(type) ? "洗衣服务订单" : "1".equals(type) ? "洗车券" : "交费服务");
		t.addProperty("user_id", Integer.parseInt(user));
		t.addProperty("client_paid", "");
		t.addProperty("server_paid", "0");
		t.addProperty("trade_status", "WAIT_BUYER_PAY");
		JsonObject company = new JsonObject();
		company.addProperty("company_name", "物业服务中心");
		company.addProperty("company_type", "1");
		t.add("pay_company", company);
		if ("2".equals(source)) {
			t.addProperty("appid", "wx0000000000000000");
			t.addProperty("partnerid", "1900000001");
			t.addProperty("prepayid", "wx" + no);
			t.addProperty("noncestr", no);
			t.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			t.addProperty("package", "Sign=WXPay");
			t.addProperty("sign", Integer.toHexString(no.hashCode()));
		}
		trades.put(no, t);
		return t;
	}

	/** The client's word on the payment, kept with the trade. */
	private Object callback(Map<String, String> q) throws EstateServer.Failure {
		JsonObject t = trade(EstateServer.need(q, "out_trade_no"));
		t.addProperty("client_paid", EstateServer.need(q, "client_paid"));
		JsonObject r = new JsonObject();
		r.addProperty("out_trade_no", t.get("out_trade_no").getAsString());
		r.addProperty("client_paid", t.get("client_paid").getAsString());
		return r;
	}
}
