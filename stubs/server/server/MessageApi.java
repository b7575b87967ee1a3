// Stand-in server: the estate's notices, members' messages and their senders, usage statistics.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class MessageApi {
	/** Notices a page of /2.0/radio/list. */
	static final int PAGE = 5;
	private final EstateServer s;
	/** The statistics rows uploaded so far, as the app sent them. */
	public final JsonArray statistics = new JsonArray();

	MessageApi(EstateServer s) {
		this.s = s;
		s.on("/2.0/radio/list", this::radios);
		s.on("/2.0/message/notice/list", this::messages);
		s.on("/2.0/other/company/list", this::companies);
		s.on("/1.0/carwash/info", this::carwash);
		s.on("/2.0/other/statistics", this::statistics);
	}

	/** The estate's notices, newest first, a page at a time from page 1. */
	private Object radios(Map<String, String> q) throws EstateServer.Failure {
		String estate = EstateServer.need(q, "xiaoqu_id");
		int page = Integer.parseInt(EstateServer.need(q, "page"));
		if (page < 1) {
			throw new EstateServer.Failure("page错误");
		}
		JsonArray all = new JsonArray();
		for (JsonElement e : s.data.getAsJsonArray("radios")) {
			if (e.getAsJsonObject().get("xiaoqu_id").getAsString().equals(estate)) {
				all.add(e);
			}
		}
		JsonArray r = new JsonArray();
		for (int i = all.size() - 1 - (page - 1) * PAGE; i >= 0 && r.size() < PAGE; i--) {
			r.add(all.get(i));
		}
		return r;
	}

	/** The member's messages newer than last_id (0: all of them). */
	private Object messages(Map<String, String> q) throws EstateServer.Failure {
		String user = EstateServer.need(q, "user_id");
		int last = Integer.parseInt(q.getOrDefault("last_id", "0"));
		JsonArray r = new JsonArray();
		for (JsonElement e : s.data.getAsJsonArray("messages")) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("user_id").getAsString().equals(user) && m.get("message_id").getAsInt() > last) {
				r.add(m);
			}
		}
		return r;
	}

	/** The senders of messages by id: {id, icon, name}. */
	private Object companies(Map<String, String> q) {
		JsonObject r = new JsonObject();
		for (JsonElement e : s.data.getAsJsonArray("companies")) {
			r.add(e.getAsJsonObject().get("id").getAsString(), e);
		}
		return r;
	}

	/** One car-wash order by its id. */
	private Object carwash(Map<String, String> q) throws EstateServer.Failure {
		String id = EstateServer.need(q, "car_wash_id");
		for (JsonElement e : s.data.getAsJsonArray("carwash_orders")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e;
			}
		}
		throw new EstateServer.Failure("订单不存在");
	}

	/** Stores the uploaded rows (form field content, a JSON array). */
	private Object statistics(Map<String, String> q) throws EstateServer.Failure {
		statistics.addAll(JsonParser.parseString(EstateServer.need(q, "content")).getAsJsonArray());
		return new JsonObject();
	}
}
