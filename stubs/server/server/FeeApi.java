// Stand-in server: property and shop fees (months and their totals, orders, records), parking cars and their monthly
// cards, lease bills; paying them goes through PayApi: a paid fee or card moves its paid-until date and is recorded.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Map;

public class FeeApi {
	private static final int PAGE = 10;
	private final EstateServer s;
	/** fee orders (bussiness_type 6 house, 18 shop) and monthly card orders (16), as stored */
	public final JsonArray orders = new JsonArray();

	FeeApi(EstateServer s) {
		this.s = s;
		s.on("/2.0/fee/pay", this::months);
		s.on("/2.0/fee/reservation", this::reserve);
		s.on("/2.0/fee/list", this::records);
		s.on("/2.0/car/parking/list", this::cars);
		s.on("/2.0/car/parking/pay", this::card);
		s.on("/2.0/rent/bill/lists", this::bills);
		s.pay.onPaid("6", this::feePaid);
		s.pay.onPaid("18", this::feePaid);
		s.pay.onPaid("16", this::cardPaid);
		s.pay.onPaid("12", id -> {
			JsonObject b = find(list("rent_bills"), "id", id);
			b.addProperty("pay_status", "1");
			b.addProperty("pay_status_info", "已支付");
		});
		for (JsonElement f : list("fees")) {
			showDate(f.getAsJsonObject());
		}
	}

	JsonArray list(String name) {
		return s.data.getAsJsonArray(name);
	}

	/** The fee table of a house (type 0) or a shop (type 1). */
	public JsonObject fee(String familyId, String type) throws EstateServer.Failure {
		for (JsonElement e : list("fees")) {
			JsonObject f = e.getAsJsonObject();
			if (f.get("xiaoqu_family_id").getAsString().equals(familyId) && f.get("type").getAsString().equals(type)) {
				return f;
			}
		}
		throw new EstateServer.Failure("暂无物业费信息");
	}

	/** Months to their totals, as numbers: {"1": 41.5, "2": 83.0, ...}. */
	private Object months(Map<String, String> q) throws EstateServer.Failure {
		user(q);
		JsonObject f = fee(EstateServer.need(q, "xiaoqu_family_id"), "1".equals(q.get("xiaoqu_family_id_type")) ? "1" : "0");
		JsonObject r = new JsonObject();
		for (int n = 1; n <= f.get("months").getAsInt(); n++) {
			r.addProperty("" + n, new BigDecimal(f.get("monthly").getAsString()).multiply(BigDecimal.valueOf(n)));
		}
		return r;
	}

	/** An unpaid order for so many months of the fee, its total counted here. */
	private Object reserve(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = user(q);
		String type = "1".equals(q.get("xiaoqu_family_id_type")) ? "1" : "0";
		String family = EstateServer.need(q, "xiaoqu_family_id");
		JsonObject f = fee(family, type);
		int months = Integer.parseInt(EstateServer.need(q, "months"));
		if (months < 1 || months > f.get("months").getAsInt()) {
			throw new EstateServer.Failure("交费月数错误");
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", orders.size() + 1);
		o.addProperty("bussiness_type", type.equals("1") ? "18" : "6");
		o.addProperty("user_id", m.get("user_id").getAsInt());
		o.addProperty("xiaoqu_id", m.get("xiaoqu_id").getAsInt());
		o.addProperty("xiaoqu_family_id", Integer.parseInt(family));
		o.addProperty("fee_type", Integer.parseInt(EstateServer.need(q, "fee_type")));
		o.addProperty("months", months);
		o.addProperty("receipt_title", EstateServer.need(q, "receipt_title"));
		o.addProperty("total_amount", money(new BigDecimal(f.get("monthly").getAsString()).multiply(BigDecimal.valueOf(months))));
		o.addProperty("pay_status", 0);
		o.addProperty("status", 0);
		orders.add(o);
		return o;
	}

	public JsonObject order(String id) throws EstateServer.Failure {
		JsonObject o = find(orders, "id", id);
		if (o == null) {
			throw new EstateServer.Failure("订单不存在");
		}
		return o;
	}

	/** A paid fee order: the months follow the paid-until date, and the payment is recorded. */
	private void feePaid(String id) throws EstateServer.Failure {
		JsonObject o = order(id);
		String type = "18".equals(o.get("bussiness_type").getAsString()) ? "1" : "0";
		JsonObject f = fee(o.get("xiaoqu_family_id").getAsString(), type);
		LocalDate from = LocalDate.parse(f.get("fee_to_date").getAsString()).plusDays(1);
		LocalDate to = from.plusMonths(o.get("months").getAsInt()).minusDays(1);
		o.addProperty("pay_status", 1);
		f.addProperty("fee_to_date", to.toString());
		record(type, o, type.equals("1") ? "商铺物业费" : "物业费", from + "至" + to, "");
		showDate(f);
	}

	private void record(String kind, JsonObject o, String item, String duration, String remark) {
		JsonObject r = new JsonObject();
		r.addProperty("kind", kind);
		r.addProperty("xiaoqu_family_id", o.get("xiaoqu_family_id").getAsString());
		r.addProperty("fee_time", LocalDate.now().toString());
		r.addProperty("fee_type", item);
		r.addProperty("fee_long", o.get("months").getAsInt() + "个月");
		r.addProperty("fee_duration", duration);
		r.addProperty("fee_amount", o.get("total_amount").getAsString());
		r.addProperty("pay_type", "在线支付");
		r.addProperty("status", "已缴费");
		r.addProperty("remark", remark);
		list("fee_records").add(r);
	}

	/** The members see the paid-until date on their house (room) or shop. */
	private void showDate(JsonObject f) {
		boolean shop = f.get("type").getAsString().equals("1");
		for (JsonElement e : s.users.members()) {
			JsonObject place = e.getAsJsonObject().getAsJsonObject(shop ? "shop" : "room");
			if (place != null && place.get("id").getAsString().equals(f.get("xiaoqu_family_id").getAsString())) {
				place.addProperty("fee_to_date", f.get("fee_to_date").getAsString());
			}
		}
	}

	/** The member's payments, newest first, a page at a time: parking (type=1), the shop's (xiaoqu_family_id_type=1) or the house's. */
	private Object records(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = user(q);
		String kind = "1".equals(q.get("type")) ? "2" : "1".equals(q.get("xiaoqu_family_id_type")) ? "1" : "0";
		String family = m.get("xiaoqu_family_id").getAsString();
		if (kind.equals("1")) {
			if (!m.has("shop")) {
				throw new EstateServer.Failure("当前用户没有商铺");
			}
			family = m.getAsJsonObject("shop").get("id").getAsString();
		}
		JsonArray all = new JsonArray();
		JsonArray records = list("fee_records");
		for (int i = records.size() - 1; i >= 0; i--) {
			JsonObject r = records.get(i).getAsJsonObject();
			if (r.get("kind").getAsString().equals(kind) && r.get("xiaoqu_family_id").getAsString().equals(family)) {
				all.add(r);
			}
		}
		return page(all, q);
	}

	private static JsonArray page(JsonArray all, Map<String, String> q) throws EstateServer.Failure {
		int page = Integer.parseInt(EstateServer.need(q, "page"));
		if (page < 1) {
			throw new EstateServer.Failure("页码错误");
		}
		JsonArray r = new JsonArray();
		for (int i = (page - 1) * PAGE; i < all.size() && i < page * PAGE; i++) {
			r.add(all.get(i));
		}
		return r;
	}

	/** The family's cars, those with a space of their own (zhuan) and the others (fei), each with what 1 to 12 months cost. */
	private Object cars(Map<String, String> q) throws EstateServer.Failure {
		String family = EstateServer.need(q, "family_id");
		JsonObject r = new JsonObject();
		r.add("zhuan", new JsonArray());
		r.add("fei", new JsonArray());
		for (JsonElement e : list("parking_cars")) {
			JsonObject car = e.getAsJsonObject();
			if (car.get("xiaoqu_family_id").getAsString().equals(family)) {
				JsonObject c = car.deepCopy();
				JsonObject fate = new JsonObject();
				for (int n = 1; n <= 12; n++) {
					if (fate(car, n) != null) {
						fate.add("" + n, fate(car, n));
					}
				}
				c.add("fate", fate);
				r.getAsJsonArray("1".equals(car.get("parking_type_id").getAsString()) ? "zhuan" : "fei").add(c);
			}
		}
		return r;
	}

	/** n more months of the car's card, or null past the end of its contract. */
	private static JsonObject fate(JsonObject car, int n) {
		LocalDate from = LocalDate.parse(car.get("fee_to_date").getAsString()).plusDays(1);
		LocalDate to = from.plusMonths(n).minusDays(1);
		String end = car.get("ht_end_date").getAsString();
		if (!end.isEmpty() && to.isAfter(LocalDate.parse(end))) {
			return null;
		}
		BigDecimal rent = new BigDecimal(car.get("month_rent").getAsString()).multiply(BigDecimal.valueOf(n));
		BigDecimal manage = new BigDecimal(car.get("month_manage").getAsString()).multiply(BigDecimal.valueOf(n));
		JsonObject f = new JsonObject();
		f.addProperty("fee_start_date", from.toString());
		f.addProperty("fee_to_date", to.toString());
		f.addProperty("months", n);
		f.addProperty("rent_fee", money(rent));
		f.addProperty("manage_fee", money(manage));
		f.addProperty("fee_total", money(rent.add(manage)));
		return f;
	}

	/** An unpaid order for more months of a card, as the car's table gives them. */
	private Object card(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = user(q);
		JsonObject car = find(list("parking_cars"), "parking_id", EstateServer.need(q, "parking_id"));
		if (car == null || !car.get("xiaoqu_family_id").getAsString().equals(EstateServer.need(q, "family_id"))) {
			throw new EstateServer.Failure("车位不存在");
		}
		JsonObject fate = fate(car, Integer.parseInt(EstateServer.need(q, "months")));
		if (fate == null) {
			throw new EstateServer.Failure("交费月数超过合同期");
		}
		for (String k : new String[] { "fee_start_date", "fee_to_date", "total_amount" }) {
			if (!fate.get(k.equals("total_amount") ? "fee_total" : k).getAsString().equals(EstateServer.need(q, k))) {
				throw new EstateServer.Failure("交费信息有误");
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", orders.size() + 1);
		o.addProperty("bussiness_type", "16");
		o.addProperty("user_id", m.get("user_id").getAsInt());
		o.addProperty("xiaoqu_id", car.get("xiaoqu_id").getAsInt());
		o.addProperty("xiaoqu_family_id", car.get("xiaoqu_family_id").getAsInt());
		o.addProperty("parking_id", car.get("parking_id").getAsString());
		o.addProperty("months", fate.get("months").getAsInt());
		o.addProperty("fee_start_date", fate.get("fee_start_date").getAsString());
		o.addProperty("fee_to_date", fate.get("fee_to_date").getAsString());
		o.addProperty("total_amount", fate.get("fee_total").getAsString());
		o.addProperty("receipt_title", EstateServer.need(q, "receipt_title"));
		o.addProperty("pay_status", 0);
		orders.add(o);
		return o;
	}

	/** A paid card: the car is paid until the order's end, and the payment is recorded. */
	private void cardPaid(String id) throws EstateServer.Failure {
		JsonObject o = order(id);
		JsonObject car = find(list("parking_cars"), "parking_id", o.get("parking_id").getAsString());
		o.addProperty("pay_status", 1);
		car.addProperty("fee_to_date", o.get("fee_to_date").getAsString());
		record("2", o, "停车费", o.get("fee_start_date").getAsString() + "至" + o.get("fee_to_date").getAsString(),
				car.get("carcode").getAsString());
	}

	/** The lease bills of a mobile number, a page at a time. */
	private Object bills(Map<String, String> q) throws EstateServer.Failure {
		String mobile = EstateServer.need(q, "mobile");
		JsonArray all = new JsonArray();
		for (JsonElement e : list("rent_bills")) {
			if (e.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
				all.add(e);
			}
		}
		return page(all, q);
	}

	private JsonObject user(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = s.users.member(EstateServer.need(q, "user_id"));
		if (m == null) {
			throw new EstateServer.Failure("用户不存在");
		}
		return m;
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	private static JsonObject find(JsonArray a, String field, String value) {
		for (JsonElement e : a) {
			if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
