// Stand-in server: cleaning projects and orders, clothes-wash orders, storage (kaola) orders; paying them goes through PayApi.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class ServiceApi {
	private final EstateServer s;

	ServiceApi(EstateServer s) {
		this.s = s;
		s.on("/2.0/clean/project", this::projects);
		s.on("/2.0/clean/reservation", this::reserve);
		s.on("/2.0/clean/info", q -> order("clean_orders", EstateServer.need(q, "clean_id")));
		s.on("/2.0/clean/cancel", this::cleanCancel);
		s.on("/2.0/clean/comment", this::cleanComment);
		s.on("/2.0/clothwash/info", q -> order("clothwash_orders", EstateServer.need(q, "clothwash_id")));
		s.on("/2.0/clothwash/cancel", this::clothCancel);
		s.on("/2.0/clothwash/comment", this::clothComment);
		s.on("/3.0/kaola/KaolaOrderInfo", q -> order("kaola_orders", EstateServer.need(q, "order_id")));
		s.on("/3.0/kaola/kaolaordercancel", this::kaolaCancel);
		// a paid cleaning order: 待付款 (3) goes on to 待评价 (5); a paid clothes-wash order shows paid
		s.pay.onPaid("3", id -> {
			JsonObject o = order("clean_orders", id);
			o.addProperty("pay_status", 2);
			if (o.get("status").getAsInt() == 3) {
				o.addProperty("status", 5);
			}
		});
		s.pay.onPaid("4", id -> {
			JsonObject o = order("clothwash_orders", id);
			o.addProperty("pay_status", "1");
			o.addProperty("pay_status_info", "已支付");
		});
	}

	/** The stored order of this list with this id. */
	public JsonObject order(String list, String id) throws EstateServer.Failure {
		for (JsonElement e : s.data.getAsJsonArray(list)) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		throw new EstateServer.Failure("订单不存在");
	}

	/** The estate's projects of one kind of cleaning. */
	private Object projects(Map<String, String> q) throws EstateServer.Failure {
		String estate = EstateServer.need(q, "xiaoqu_id");
		String type = EstateServer.need(q, "clean_type");
		JsonArray r = new JsonArray();
		for (JsonElement e : s.data.getAsJsonArray("clean_projects")) {
			JsonObject p = e.getAsJsonObject();
			if (p.get("xiaoqu_id").getAsString().equals(estate) && p.get("clean_type").getAsString().equals(type)) {
				r.add(p);
			}
		}
		return r;
	}

	/** Stores a cleaning order (status 1 待处理, unpaid) for the member's house. */
	private Object reserve(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = s.users.member(EstateServer.need(q, "user_id"));
		if (m == null) {
			throw new EstateServer.Failure("用户不存在");
		}
		String type = EstateServer.need(q, "clean_type");
		String time = EstateServer.need(q, "clean_time");
		if (!time.matches("\\d{4}-\\d{2}-\\d{2} \\d{1,2}:\\d{2}:\\d{2}")) {
			throw new EstateServer.Failure("服务时间格式错误");
		}
		String familyId = EstateServer.need(q, "xiaoqu_family_id");
		JsonObject estate = s.users.estate(m.get("xiaoqu_id").getAsInt());
		JsonObject room = null;
		for (JsonElement e : estate.getAsJsonArray("family")) {
			for (Map.Entry<String, JsonElement> h : e.getAsJsonObject().entrySet()) {
				if (h.getValue().getAsJsonObject().get("xiaoqu_family_id").getAsString().equals(familyId)) {
					room = new JsonObject();
					room.addProperty("id", Integer.parseInt(familyId));
					room.addProperty("building", h.getKey());
					room.addProperty("room", h.getValue().getAsJsonObject().get("room").getAsString());
				}
			}
		}
		if (room == null) {
			throw new EstateServer.Failure("房屋不存在");
		}
		JsonArray info = new JsonArray();
		String projects = "3".equals(type) ? q.getOrDefault("projects", "") : EstateServer.need(q, "projects");
		for (String id : projects.isEmpty() ? new String[0] : projects.split(",")) {
			JsonObject p = null;
			for (JsonElement e : s.data.getAsJsonArray("clean_projects")) {
				if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
					p = e.getAsJsonObject().deepCopy();
				}
			}
			if (p == null) {
				throw new EstateServer.Failure("服务项目不存在");
			}
			p.addProperty("count", 1);
			info.add(p);
		}
		JsonArray orders = s.data.getAsJsonArray("clean_orders");
		JsonObject o = new JsonObject();
		o.addProperty("id", 100 + orders.size());
		o.addProperty("user_id", m.get("user_id").getAsInt());
		o.addProperty("xiaoqu_id", estate.get("xiaoqu_id").getAsInt());
		o.addProperty("xiaoqu_family_id", Integer.parseInt(familyId));
		JsonObject x = new JsonObject();
		x.addProperty("id", estate.get("xiaoqu_id").getAsInt());
		x.addProperty("name", estate.get("xiaoqu_name").getAsString());
		o.add("xiaoqu", x);
		o.add("room", room);
		o.addProperty("clean_type", Integer.parseInt(type));
		o.addProperty("clean_time", time);
		o.addProperty("phone", EstateServer.need(q, "mobile"));
		o.addProperty("projects", projects);
		o.addProperty("total_amount", EstateServer.need(q, "total_amount"));
		o.addProperty("pay_status", 1);
		o.add("project_info", info);
		o.addProperty("star", 0);
		o.addProperty("c_comment", "");
		o.addProperty("status", 1);
		o.addProperty("hours", 0);
		orders.add(o);
		return o;
	}

	/** The member cancels an order not yet served (status 1 or 2): status 6. */
	private Object cleanCancel(Map<String, String> q) throws EstateServer.Failure {
		JsonObject o = order("clean_orders", EstateServer.need(q, "clean_id"));
		if (!o.get("user_id").getAsString().equals(EstateServer.need(q, "user_id"))) {
			throw new EstateServer.Failure("无权操作该订单");
		}
		if (o.get("status").getAsInt() > 2) {
			throw new EstateServer.Failure("订单已服务，不能取消");
		}
		o.addProperty("status", 6);
		return o;
	}

	/** Rates an order waiting for its rating (status 5): status 4, with the stars and the text. */
	private Object cleanComment(Map<String, String> q) throws EstateServer.Failure {
		JsonObject o = order("clean_orders", EstateServer.need(q, "clean_id"));
		if (o.get("status").getAsInt() != 5) {
			throw new EstateServer.Failure("订单不能评价");
		}
		o.addProperty("star", Integer.parseInt(EstateServer.need(q, "star")));
		o.addProperty("c_comment", q.getOrDefault("c_comment", "").trim());
		o.addProperty("status", 4);
		return o;
	}

	/** The member cancels a clothes-wash order before the clothes are taken (status 1): status 6. */
	private Object clothCancel(Map<String, String> q) throws EstateServer.Failure {
		JsonObject o = order("clothwash_orders", EstateServer.need(q, "clothwash_id"));
		if (!o.get("user_id").getAsString().equals(EstateServer.need(q, "user_id"))) {
			throw new EstateServer.Failure("无权操作该订单");
		}
		if (o.get("status").getAsInt() != 1) {
			throw new EstateServer.Failure("衣物已取走，不能取消");
		}
		o.addProperty("status", 6);
		return o;
	}

	/** Rates a clothes-wash order (status 5): status 7, with the stars and the text. */
	private Object clothComment(Map<String, String> q) throws EstateServer.Failure {
		JsonObject o = order("clothwash_orders", EstateServer.need(q, "clothwash_id"));
		if (o.get("status").getAsInt() != 5) {
			throw new EstateServer.Failure("订单不能评价");
		}
		o.addProperty("star", EstateServer.need(q, "star"));
		o.addProperty("c_comment", q.getOrDefault("c_comment", ""));
		o.addProperty("status", 7);
		return o;
	}

	/** Cancels a storage order still waiting (status "0"): status "2". */
	private Object kaolaCancel(Map<String, String> q) throws EstateServer.Failure {
		JsonObject o = order("kaola_orders", EstateServer.need(q, "order_id"));
		if (!"0".equals(o.get("status").getAsString())) {
			throw new EstateServer.Failure("订单已处理，不能取消");
		}
		o.addProperty("status", "2");
		o.addProperty("statusInfo", "已取消");
		return "取消成功";
	}
}
