// Stand-in server: parcels kept for the member, receiving numbers, parcels in the lockers (open, entrust, pay the overdue
// fee, confirm), the household's mailbox and its log. The agreement of the parcels stays in MainApi.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParcelApi {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private final EstateServer s;
	/** rows a page */
	public int pageSize = 10;
	/** entrust and overdue-fee orders: order_id, ids, post_type, amount, paid */
	public final JsonArray trusts = new JsonArray();
	/** when each household's mailbox was opened last (ms) */
	private final Map<String, Long> lastOpen = new HashMap<>();

	ParcelApi(EstateServer s) {
		this.s = s;
		s.on("/2.0/express/user/list", this::parcels);
		s.on("/2.0/express/receiver/list", this::receivers);
		s.on("/2.0/express/receiver/add", this::addReceiver);
		s.on("/2.0/express/receiver/delete", this::deleteReceiver);
		s.on("/1.0/postuser/post/list", q -> page(posts(q, "1".equals(q.get("type")) ? "waiting" : "entrusted"), q));
		s.on("/1.0/postuser/history/list", q -> page(posts(q, "1".equals(q.get("type")) ? "taken" : "delivered"), q));
		s.on("/1.0/postuser/open/lattice", this::open);
		s.on("/1.0/postuser/create/trust", this::trust);
		s.on("/1.0/postuser/enure/order", this::confirm);
		s.on("/2.0/couriercabinets/open", this::openMailbox);
		s.on("/2.0/couriercabinets/userlog", this::mailboxLog);
		s.pay.onPaid("25", this::paid);
	}

	public JsonArray receivers() {
		return s.data.getAsJsonArray("express_receivers");
	}

	/** A locker parcel by its id. */
	public JsonObject post(String id) {
		return find(s.data.getAsJsonArray("posts"), "id", id);
	}

	public JsonArray mailboxLogs() {
		return s.data.getAsJsonArray("mailbox_logs");
	}

	private static JsonObject find(JsonArray a, String field, String value) {
		for (JsonElement e : a) {
			if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject member(Map<String, String> q, String name) throws EstateServer.Failure {
		JsonObject m = s.users.member(EstateServer.need(q, name));
		if (m == null) {
			throw new EstateServer.Failure("用户不存在");
		}
		return m;
	}

	private List<JsonElement> slice(List<JsonElement> rows, Map<String, String> q) throws EstateServer.Failure {
		int page = Integer.parseInt(EstateServer.need(q, "page"));
		if (page < 1) {
			throw new EstateServer.Failure("页码错误");
		}
		return rows.subList(Math.min(rows.size(), (page - 1) * pageSize), Math.min(rows.size(), page * pageSize));
	}

	/** Parcels kept for any of the member's receiving numbers: type 1 waiting, 2 picked up. */
	private Object parcels(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = member(q, "user_id");
		int status = "1".equals(EstateServer.need(q, "type")) ? 0 : 1;
		List<String> mobiles = new ArrayList<>();
		for (JsonElement e : receivers()) {
			if (e.getAsJsonObject().get("user_id").getAsInt() == m.get("user_id").getAsInt()) {
				mobiles.add(e.getAsJsonObject().get("mobile").getAsString());
			}
		}
		List<JsonElement> rows = new ArrayList<>();
		for (JsonElement e : s.data.getAsJsonArray("parcels")) {
			JsonObject p = e.getAsJsonObject();
			if (p.get("status").getAsInt() == status && mobiles.contains(p.get("mobile").getAsString())) {
				rows.add(p);
			}
		}
		JsonArray r = new JsonArray();
		slice(rows, q).forEach(r::add);
		return r;
	}

	private Object receivers(Map<String, String> q) throws EstateServer.Failure {
		int user = member(q, "user_id").get("user_id").getAsInt();
		JsonArray r = new JsonArray();
		for (JsonElement e : receivers()) {
			if (e.getAsJsonObject().get("user_id").getAsInt() == user) {
				r.add(e);
			}
		}
		return r;
	}

	/** A number is added with the SMS code last sent to it. */
	private Object addReceiver(Map<String, String> q) throws EstateServer.Failure {
		int user = member(q, "user_id").get("user_id").getAsInt();
		String mobile = EstateServer.need(q, "mobile");
		if (!EstateServer.need(q, "verify_code").equals(s.users.smsCode(mobile))) {
			throw new EstateServer.Failure("验证码错误");
		}
		for (JsonElement e : receivers()) {
			if (e.getAsJsonObject().get("user_id").getAsInt() == user && e.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
				throw new EstateServer.Failure("该号码已绑定");
			}
		}
		int id = 0;
		for (JsonElement e : receivers()) {
			id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
		}
		JsonObject r = new JsonObject();
		r.addProperty("id", id + 1);
		r.addProperty("user_id", user);
		r.addProperty("mobile", mobile);
		r.addProperty("created_at", LocalDateTime.now().format(TIME));
		receivers().add(r);
		return r;
	}

	private Object deleteReceiver(Map<String, String> q) throws EstateServer.Failure {
		int user = member(q, "user_id").get("user_id").getAsInt();
		JsonObject r = find(receivers(), "id", EstateServer.need(q, "receiver_id"));
		if (r == null || r.get("user_id").getAsInt() != user) {
			throw new EstateServer.Failure("号码不存在");
		}
		receivers().remove(r);
		return r;
	}

	/** The household's locker parcels in one state. */
	private List<JsonElement> posts(Map<String, String> q, String state) throws EstateServer.Failure {
		String family = EstateServer.need(q, "xiaoqu_family_id");
		EstateServer.need(q, "xiaoqu_id");
		List<JsonElement> rows = new ArrayList<>();
		for (JsonElement e : s.data.getAsJsonArray("posts")) {
			JsonObject p = e.getAsJsonObject();
			if (p.get("xiaoqu_family_id").getAsString().equals(family) && p.get("state").getAsString().equals(state)) {
				rows.add(p);
			}
		}
		return rows;
	}

	private Object page(List<JsonElement> rows, Map<String, String> q) throws EstateServer.Failure {
		JsonArray data = new JsonArray();
		slice(rows, q).forEach(data::add);
		JsonObject r = new JsonObject();
		r.add("data", data);
		return r;
	}

	/** The household's parcel, or a Failure. */
	private JsonObject own(String id, Map<String, String> q) throws EstateServer.Failure {
		JsonObject p = post(id);
		if (p == null || !p.get("xiaoqu_family_id").getAsString().equals(EstateServer.need(q, "xiaoqu_family_id"))) {
			throw new EstateServer.Failure("快递不存在");
		}
		return p;
	}

	/** Opens the parcel's locker (again, while it is being taken); an overdue parcel waits for its fee. */
	private Object open(Map<String, String> q) throws EstateServer.Failure {
		member(q, "user_id");
		JsonObject p = own(EstateServer.need(q, "id"), q);
		String state = p.get("state").getAsString();
		if (!"waiting".equals(state) && !"taken".equals(state)) {
			throw new EstateServer.Failure("该快递已委托取件");
		}
		if (!"".equals(p.get("beyond_date").getAsString())) {
			throw new EstateServer.Failure("快递已超时，请先付费");
		}
		p.addProperty("state", "taken");
		p.addProperty("mail_status", "已取件");
		JsonObject r = new JsonObject();
		r.addProperty("lattice_num", p.get("lattice_num").getAsString());
		return r;
	}

	/** An order for the overdue fee (post_type 2) or the entrusting (3) of the parcels ",5,9"; paid by type 25. */
	private Object trust(Map<String, String> q) throws EstateServer.Failure {
		member(q, "user_id");
		String type = EstateServer.need(q, "post_type");
		if (!"2".equals(type) && !"3".equals(type)) {
			throw new EstateServer.Failure("post_type错误");
		}
		JsonArray ids = new JsonArray();
		double sum = 0;
		for (String id : EstateServer.need(q, "id").split(",")) {
			if (id.isEmpty()) {
				continue;
			}
			JsonObject p = own(id, q);
			boolean overdue = !"".equals(p.get("beyond_date").getAsString());
			if (!"waiting".equals(p.get("state").getAsString()) || overdue != "2".equals(type)) {
				throw new EstateServer.Failure(overdue ? "快递已超时，请先付费" : "该快递不能委托");
			}
			sum += Double.parseDouble(p.get("2".equals(type) ? "beyond_price" : "trust_price").getAsString());
			ids.add(id);
		}
		if (ids.size() == 0 || Math.abs(sum - Double.parseDouble(EstateServer.need(q, "amount"))) > 0.001) {
			throw new EstateServer.Failure("金额错误");
		}
		JsonObject t = new JsonObject();
		t.addProperty("order_id", String.valueOf(trusts.size() + 1));
		t.add("ids", ids);
		t.addProperty("post_type", Integer.parseInt(type));
		t.addProperty("amount", q.get("amount"));
		t.addProperty("paid", false);
		trusts.add(t);
		JsonObject r = new JsonObject();
		r.addProperty("order_id", t.get("order_id").getAsString());
		return r;
	}

	/** A paid order clears the overdue fee, or hands the parcels to the estate's staff. */
	private void paid(String orderId) throws EstateServer.Failure {
		JsonObject t = find(trusts, "order_id", orderId);
		if (t == null) {
			throw new EstateServer.Failure("订单不存在");
		}
		t.addProperty("paid", true);
		for (JsonElement id : t.getAsJsonArray("ids")) {
			JsonObject p = post(id.getAsString());
			if (t.get("post_type").getAsInt() == 2) {
				p.addProperty("beyond_date", "");
				p.addProperty("beyond_price", "0");
			} else {
				p.addProperty("state", "entrusted");
				p.addProperty("status", 1);
				p.addProperty("status_name", "待分配");
				p.addProperty("price", p.get("trust_price").getAsString());
			}
		}
	}

	/** The member confirms an entrusted parcel that is being delivered. */
	private Object confirm(Map<String, String> q) throws EstateServer.Failure {
		JsonObject p = own(EstateServer.need(q, "id"), q);
		if (!"entrusted".equals(p.get("state").getAsString()) || p.get("status").getAsInt() != 3) {
			throw new EstateServer.Failure("该委托尚未派送");
		}
		p.addProperty("state", "delivered");
		p.addProperty("mail_status", "已送达");
		JsonObject r = new JsonObject();
		r.addProperty("msg", "确认成功");
		return r;
	}

	/** Opens the household's mailbox: code 0 opened, 4 too often, 5 no mailbox; each try is logged. */
	private Object openMailbox(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = member(q, "userId");
		String family = EstateServer.need(q, "family");
		EstateServer.need(q, "xiaoqu");
		JsonObject box = find(s.data.getAsJsonArray("mailboxes"), "family", family);
		long now = System.currentTimeMillis();
		int code = box == null ? 5 : lastOpen.containsKey(family) && now - lastOpen.get(family) < 10000 ? 4 : 0;
		if (code == 0) {
			lastOpen.put(family, now);
		}
		JsonObject log = new JsonObject();
		log.addProperty("id", String.valueOf(mailboxLogs().size() + 1));
		log.addProperty("code", String.valueOf(code));
		log.addProperty("createTime", LocalDateTime.now().format(TIME));
		log.addProperty("userId", m.get("user_id").getAsString());
		log.addProperty("userName", m.has("nickname") ? m.get("nickname").getAsString() : m.get("mobile").getAsString());
		log.addProperty("floor", EstateServer.need(q, "floor"));
		log.addProperty("room", EstateServer.need(q, "room"));
		log.addProperty("xiaoqu_family_id", family);
		mailboxLogs().add(log);
		JsonObject r = new JsonObject();
		r.addProperty("code", code);
		r.addProperty("lockId", box == null ? "" : box.get("lockId").getAsString());
		r.addProperty("createTime", log.get("createTime").getAsString());
		r.addProperty("channelId", box == null ? "" : box.get("channelId").getAsString());
		return r;
	}

	/** The household's mailbox tries, the latest first. */
	private Object mailboxLog(Map<String, String> q) throws EstateServer.Failure {
		member(q, "userId");
		String family = EstateServer.need(q, "family");
		List<JsonElement> rows = new ArrayList<>();
		for (JsonElement e : mailboxLogs()) {
			if (e.getAsJsonObject().get("xiaoqu_family_id").getAsString().equals(family)) {
				rows.add(0, e);
			}
		}
		JsonArray r = new JsonArray();
		slice(rows, q).forEach(r::add);
		return r;
	}
}
