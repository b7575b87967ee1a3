// Stand-in server: car washing: parking places, car models and prices, wash tickets, one-off orders (book, change, cancel, rate)
// and wash schemes; an order shown by /1.0/carwash/info (MessageApi). Paying an order or tickets goes through PayApi.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class CarWashApi {
	/** Schemes a page of /2.0/user/scheme/list. */
	static final int PAGE = 10;
	private final EstateServer s;

	CarWashApi(EstateServer s) {
		this.s = s;
		s.on("/1.0/carlocation/info", q -> estate(EstateServer.need(q, "xiaoqu_id")).get("carwash_location"));
		s.on("/1.0/carwash/carmodel", this::carModel);
		s.on("/2.0/carwash/price", this::price);
		s.on("/1.0/user/ticket/info", q -> tickets(member(q).get("user_id").getAsString()));
		s.on("/2.0/carwash/order", this::book);
		s.on("/2.0/carwash/edit", this::edit);
		s.on("/1.0/carwash/cancel", this::cancel);
		s.on("/1.0/carwash/comment", this::comment);
		s.on("/2.0/user/scheme/list", this::schemes);
		s.on("/2.0/carwash/scheme", this::scheme);
		// a paid order waits for its wash; paid tickets are the member's
		s.pay.onPaid("13", id -> {
			JsonObject o = order(id);
			o.addProperty("need_pay", "0");
			o.addProperty("status", 1);
		});
		s.pay.onPaid("1", id -> {
			for (JsonObject t : s.pay.trades.values()) {
				if ("1".equals(t.get("bussiness_type").getAsString()) && "1".equals(t.get("server_paid").getAsString()) && !t.has("credited")) {
					String kind = prices().get("1").getAsString().equals(t.get("price").getAsString()) ? "middle" : "small";
					JsonObject mine = tickets(t.get("user_id").getAsString());
					mine.addProperty(kind, mine.get(kind).getAsInt() + t.get("quantity").getAsInt());
					t.addProperty("credited", true);
				}
			}
		});
	}

	/** The stored car-wash order with this id. */
	public JsonObject order(String id) throws EstateServer.Failure {
		for (JsonElement e : s.data.getAsJsonArray("carwash_orders")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		throw new EstateServer.Failure("订单不存在");
	}

	/** The member's tickets {common, small, middle}, kept from here on. */
	public JsonObject tickets(String userId) {
		JsonObject all = s.data.getAsJsonObject("carwash_tickets");
		if (!all.has(userId)) {
			JsonObject t = new JsonObject();
			t.addProperty("common", 0);
			t.addProperty("small", 0);
			t.addProperty("middle", 0);
			all.add(userId, t);
		}
		return all.getAsJsonObject(userId);
	}

	private JsonObject prices() {
		return s.data.getAsJsonObject("carwash_prices");
	}

	private JsonObject member(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = s.users.member(EstateServer.need(q, "user_id"));
		if (m == null) {
			throw new EstateServer.Failure("用户不存在");
		}
		return m;
	}

	private JsonObject estate(String id) throws EstateServer.Failure {
		JsonObject e = s.users.estate(Integer.parseInt(id));
		if (e == null) {
			throw new EstateServer.Failure("小区不存在");
		}
		return e;
	}

	/** The parking place {car_location_id, location_name} of the estate. */
	private JsonObject place(JsonObject estate, String id) throws EstateServer.Failure {
		for (JsonElement g : estate.getAsJsonArray("carwash_location")) {
			for (JsonElement p : g.getAsJsonObject().getAsJsonArray("info")) {
				if (p.getAsJsonObject().get("car_location_id").getAsString().equals(id)) {
					JsonObject r = new JsonObject();
					r.addProperty("car_location_id", Integer.parseInt(id));
					r.addProperty("location_name", p.getAsJsonObject().get("location_name").getAsString());
					return r;
				}
			}
		}
		throw new EstateServer.Failure("车位不存在");
	}

	/** A slot of the estate's schedule that is not full. */
	private JsonObject slot(JsonObject estate, String id) throws EstateServer.Failure {
		for (JsonElement e : estate.getAsJsonArray("carwash_schedule")) {
			JsonObject t = e.getAsJsonObject();
			if (t.get("schedule_id").getAsString().equals(id)) {
				if (t.get("is_full").getAsInt() == 1) {
					throw new EstateServer.Failure("该时段已经爆满");
				}
				return t.deepCopy();
			}
		}
		throw new EstateServer.Failure("排期不存在");
	}

	private static String model(Map<String, String> q) throws EstateServer.Failure {
		String model = EstateServer.need(q, "car_model");
		if (!"1".equals(model) && !"2".equals(model)) {
			throw new EstateServer.Failure("车型错误");
		}
		return model;
	}

	/** The model of a car washed here before (orders, schemes): 1 medium, 2 small; 0 unknown. */
	private Object carModel(Map<String, String> q) throws EstateServer.Failure {
		String plate = EstateServer.need(q, "license_plate_number");
		JsonObject r = new JsonObject();
		r.addProperty("car_model", 0);
		for (String list : new String[] { "carwash_orders", "carwash_schemes" }) {
			for (JsonElement e : s.data.getAsJsonArray(list)) {
				if (plate.equals(e.getAsJsonObject().get("license_plate_number").getAsString())) {
					r.addProperty("car_model", e.getAsJsonObject().get("car_model").getAsInt());
				}
			}
		}
		return r;
	}

	private Object price(Map<String, String> q) throws EstateServer.Failure {
		String model = model(q);
		JsonObject r = new JsonObject();
		r.addProperty("car_model", Integer.parseInt(model));
		r.addProperty("price", prices().get(model).getAsInt());
		return r;
	}

	/** Books a wash: a ticket of the car's kind (else an experience ticket) pays it, or it waits for payment (status 7). */
	private Object book(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = member(q);
		String plate = EstateServer.need(q, "license_plate_number");
		String model = model(q);
		JsonObject estate = s.users.estate(m.get("xiaoqu_id").getAsInt());
		JsonObject place = place(estate, EstateServer.need(q, "car_location_id"));
		JsonObject slot = slot(estate, EstateServer.need(q, "schedule_id"));
		JsonObject tickets = tickets(m.get("user_id").getAsString());
		String kind = "1".equals(model) ? "middle" : "small";
		if (tickets.get(kind).getAsInt() == 0 && tickets.get("common").getAsInt() > 0) {
			kind = "common";
		}
		boolean ticket = tickets.get(kind).getAsInt() > 0;
		JsonArray orders = s.data.getAsJsonArray("carwash_orders");
		JsonObject o = new JsonObject();
		int id = 100 + orders.size();
		o.addProperty("id", id);
		o.addProperty("car_wash_id", id);
		o.addProperty("user_id", m.get("user_id").getAsInt());
		o.addProperty("xiaoqu_id", estate.get("xiaoqu_id").getAsInt());
		o.addProperty("status", ticket ? 1 : 7);
		o.addProperty("need_pay", ticket ? "0" : "1");
		o.addProperty("price", prices().get(model).getAsInt());
		o.addProperty("car_model", model);
		o.addProperty("license_plate_number", plate);
		o.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		o.add("schedule", slot);
		JsonObject location = new JsonObject();
		location.add("car_location", place);
		o.add("car_location", location);
		o.addProperty("remark", q.getOrDefault("remark", ""));
		o.addProperty("cancel_reason", "");
		o.addProperty("score", 0);
		o.addProperty("comment", "");
		for (String k : new String[] { "source_front", "source_back", "source_comment" }) {
			o.add(k, new JsonArray());
		}
		o.addProperty("is_goupon", ticket ? 1 : 0);
		if (ticket) {
			tickets.addProperty(kind, tickets.get(kind).getAsInt() - 1);
			o.addProperty("ticket", kind);
			o.addProperty("goupon_number", tickets.get(kind).getAsInt());
		}
		orders.add(o);
		return o;
	}

	/** Moves an order not yet served (1, 2, 7) to another place and slot. */
	private Object edit(Map<String, String> q) throws EstateServer.Failure {
		JsonObject o = order(EstateServer.need(q, "carwash_id"));
		if (o.get("status").getAsInt() != 1 && o.get("status").getAsInt() != 2 && o.get("status").getAsInt() != 7) {
			throw new EstateServer.Failure("订单已开始服务，不能修改");
		}
		JsonObject estate = s.users.estate(o.get("xiaoqu_id").getAsInt());
		JsonObject location = new JsonObject();
		location.add("car_location", place(estate, EstateServer.need(q, "car_location_id")));
		o.add("car_location", location);
		o.add("schedule", slot(estate, EstateServer.need(q, "schedule_id")));
		return o;
	}

	/** Cancels an order not yet served (1, 2, 7): status 0, with the reason; a ticket it used is given back. */
	private Object cancel(Map<String, String> q) throws EstateServer.Failure {
		JsonObject o = order(EstateServer.need(q, "carwash_id"));
		String type = EstateServer.need(q, "type");
		if (!"user".equals(type) && !"fix".equals(type)) {
			throw new EstateServer.Failure("type错误");
		}
		if (o.get("status").getAsInt() != 1 && o.get("status").getAsInt() != 2 && o.get("status").getAsInt() != 7) {
			throw new EstateServer.Failure("订单已服务，不能取消");
		}
		o.addProperty("status", 0);
		o.addProperty("cancel_reason", q.getOrDefault("cancel_reason", ""));
		if (o.has("ticket")) {
			JsonObject tickets = tickets(o.get("user_id").getAsString());
			tickets.addProperty(o.get("ticket").getAsString(), tickets.get(o.get("ticket").getAsString()).getAsInt() + 1);
			o.remove("ticket");
		}
		return o;
	}

	/** Rates a washed order (status 4): status 5, with the score, the text and the uploaded photos. */
	private Object comment(Map<String, String> q) throws EstateServer.Failure {
		JsonObject o = order(EstateServer.need(q, "carwash_id"));
		if (o.get("status").getAsInt() != 4) {
			throw new EstateServer.Failure("订单不能评价");
		}
		o.addProperty("score", Integer.parseInt(EstateServer.need(q, "score")));
		o.addProperty("comment", q.getOrDefault("comment", ""));
		o.add("source_comment", s.repairs.sources(q.get("img_md5")));
		o.addProperty("status", 5);
		return o;
	}

	/** The member's schemes, a page at a time from page 1, each with the member's tickets of its car's kind. */
	private Object schemes(Map<String, String> q) throws EstateServer.Failure {
		String user = member(q).get("user_id").getAsString();
		int page = Integer.parseInt(EstateServer.need(q, "page"));
		if (page < 1) {
			throw new EstateServer.Failure("page错误");
		}
		JsonArray mine = new JsonArray();
		for (JsonElement e : s.data.getAsJsonArray("carwash_schemes")) {
			if (e.getAsJsonObject().get("user_id").getAsString().equals(user)) {
				mine.add(e);
			}
		}
		JsonArray r = new JsonArray();
		for (int i = (page - 1) * PAGE; i < mine.size() && r.size() < PAGE; i++) {
			JsonObject c = mine.get(i).getAsJsonObject().deepCopy();
			c.addProperty("coupon_number", tickets(user).get("1".equals(c.get("car_model").getAsString()) ? "middle" : "small").getAsString());
			r.add(c);
		}
		return r;
	}

	/** Adds a scheme (no scheme_id), changes one, or with status 0 deletes it; status 1 off, 2 on. */
	private Object scheme(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = member(q);
		String status = EstateServer.need(q, "status");
		String id = q.getOrDefault("scheme_id", "");
		JsonArray all = s.data.getAsJsonArray("carwash_schemes");
		JsonObject c = null;
		for (JsonElement e : all) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id) && e.getAsJsonObject().get("user_id").equals(m.get("user_id"))) {
				c = e.getAsJsonObject();
			}
		}
		if (c == null && (!id.isEmpty() || "0".equals(status))) {
			throw new EstateServer.Failure("洗车方案不存在");
		}
		if ("0".equals(status)) {
			all.remove(c);
			return c;
		}
		if (!"1".equals(status) && !"2".equals(status)) {
			throw new EstateServer.Failure("status错误");
		}
		String days = EstateServer.need(q, "scheme");
		if (!days.matches("\\[[01](,[01]){6}\\]")) {
			throw new EstateServer.Failure("方案格式错误");
		}
		JsonObject place = place(s.users.estate(m.get("xiaoqu_id").getAsInt()), EstateServer.need(q, "car_location_id"));
		if (c == null) {
			c = new JsonObject();
			c.addProperty("id", all.size() == 0 ? 1 : all.get(all.size() - 1).getAsJsonObject().get("id").getAsInt() + 1);
			c.add("user_id", m.get("user_id"));
			c.add("xiaoqu_id", m.get("xiaoqu_id"));
			all.add(c);
		}
		c.addProperty("car_model", model(q));
		c.addProperty("license_plate_number", EstateServer.need(q, "license_plate_number"));
		c.addProperty("car_location_id", place.get("car_location_id").getAsString());
		c.addProperty("car_location", place.get("location_name").getAsString());
		c.addProperty("scheme", days);
		c.addProperty("status", Integer.parseInt(status));
		return c;
	}
}
