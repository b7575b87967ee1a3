// Stand-in server: complaints (submitted, listed, shown, rated), the estate's evaluation events and their ratings, the daily statistics.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ComplaintApi {
	private static final int PAGE = 10;
	private static final String[] SCORES = { "", "不满意", "一般", "满意" };
	private final EstateServer s;
	/** The complaints as the app is shown them; the estate's handling is a test setting (status, processes). */
	public final JsonArray complaints = new JsonArray();

	ComplaintApi(EstateServer s) {
		this.s = s;
		s.on("/2.0/complaint/orders", this::submit);
		s.on("/2.0/complaint/list", q -> page(mine(q), q));
		s.on("/2.0/complaint/info", q -> complaint(EstateServer.need(q, "complaint_id")));
		s.on("/2.0/complaint/evaluate", this::evaluate);
		s.on("/1.0/complaints/comment", this::comment);
		s.on("/2.0/evaluate/event/list", this::events);
		s.on("/2.0/evaluate/event/detail", q -> eventDetail(event(EstateServer.need(q, "event_id"))));
		s.on("/2.0/evaluate/result/list", q -> page(results(event(EstateServer.need(q, "event_id"))), q));
		s.on("/2.0/evaluate/result/submit", this::rate);
		s.on("/1.0/statistical/bulletin", this::bulletin);
	}

	private Object submit(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = member(q.get("user_id"));
		if (q.getOrDefault("content", "").isEmpty() && q.getOrDefault("audio_md5", "").isEmpty()) {
			throw new EstateServer.Failure("投诉内容不能为空");
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", complaints.size() + 1);
		c.addProperty("user_id", m.get("user_id").getAsInt());
		c.addProperty("xiaoqu_id", m.get("xiaoqu_id").getAsInt());
		c.addProperty("xiaoqu_family_id", m.get("xiaoqu_family_id").getAsInt());
		c.addProperty("call_name", m.get("owner_name").getAsString());
		c.addProperty("phone", q.getOrDefault("phone", ""));
		c.addProperty("content", q.getOrDefault("content", ""));
		c.addProperty("created_at", now());
		c.addProperty("status", 1);
		c.addProperty("status_user_info", "待处理");
		c.addProperty("evaluate_status", 0);
		c.addProperty("evaluate_status_info", "");
		JsonArray audio = s.repairs.sources(q.get("audio_md5"));
		if (audio.size() > 0) {
			c.add("audio", audio.get(0));
		}
		c.add("orders_imgs", s.repairs.sources(q.get("img_md5")));
		c.add("processes", new JsonArray());
		c.add("evaluates", new JsonArray());
		complaints.add(c);
		return c;
	}

	/** This member's complaints, the newest first. */
	private JsonArray mine(Map<String, String> q) throws EstateServer.Failure {
		String user = member(q.get("user_id")).get("user_id").getAsString();
		JsonArray a = new JsonArray();
		for (int i = complaints.size() - 1; i >= 0; i--) {
			if (complaints.get(i).getAsJsonObject().get("user_id").getAsString().equals(user)) {
				a.add(complaints.get(i));
			}
		}
		return a;
	}

	private Object evaluate(Map<String, String> q) throws EstateServer.Failure {
		JsonObject c = complaint(EstateServer.need(q, "complaint_id"));
		int score = Integer.parseInt(q.getOrDefault("score", "0"));
		if (score < 1 || score > 3) {
			throw new EstateServer.Failure("评分无效");
		}
		if (c.get("status").getAsInt() == 3) {
			throw new EstateServer.Failure("投诉已关闭");
		}
		JsonObject e = new JsonObject();
		e.addProperty("id", c.get("id").getAsInt());
		e.addProperty("complaint_id", c.get("id").getAsInt());
		e.addProperty("score", score);
		e.addProperty("score_info", SCORES[score]);
		e.addProperty("content", q.getOrDefault("content", ""));
		e.addProperty("created_at", now());
		JsonArray evaluates = new JsonArray();
		evaluates.add(e);
		c.add("evaluates", evaluates);
		c.addProperty("evaluate_status", 1);
		c.addProperty("evaluate_status_info", "已评价");
		return c;
	}

	/** The older rating of a complaint (advice): 1 to 5 stars, text and photos. */
	private Object comment(Map<String, String> q) throws EstateServer.Failure {
		JsonObject c = complaint(EstateServer.need(q, "complaints_id"));
		int score = Integer.parseInt(q.getOrDefault("score", "0"));
		if (score < 1 || score > 5) {
			throw new EstateServer.Failure("评分无效");
		}
		c.addProperty("score", score);
		c.addProperty("comment", q.getOrDefault("comment", ""));
		c.add("comment_source", s.repairs.sources(q.get("img_md5")));
		return c;
	}

	/** The events of the member's estate, each with feedback = how often this member rated it. */
	private Object events(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = member(q.get("user_id"));
		JsonArray a = new JsonArray();
		for (JsonElement e : s.data.getAsJsonArray("evaluate_events")) {
			JsonObject ev = e.getAsJsonObject();
			if (ev.get("xiaoqu_id").getAsInt() == m.get("xiaoqu_id").getAsInt()) {
				JsonObject row = ev.deepCopy();
				row.addProperty("id", ev.get("event_id").getAsInt());
				int feedback = 0;
				for (JsonElement r : results(ev)) {
					feedback += r.getAsJsonObject().get("user_id").getAsString().equals(m.get("user_id").getAsString()) ? 1 : 0;
				}
				row.addProperty("feedback", feedback);
				a.add(row);
			}
		}
		return page(a, q);
	}

	private Object eventDetail(JsonObject ev) {
		JsonObject d = ev.deepCopy();
		JsonArray rs = results(ev);
		double sum = 0;
		for (JsonElement r : rs) {
			sum += r.getAsJsonObject().get("star").getAsInt();
		}
		d.addProperty("id", ev.get("event_id").getAsInt());
		d.addProperty("result_count", rs.size());
		d.addProperty("average_star", rs.size() == 0 ? 0 : Math.round(sum / rs.size()));
		return d;
	}

	private Object rate(Map<String, String> q) throws EstateServer.Failure {
		JsonObject ev = event(EstateServer.need(q, "event_id"));
		JsonObject m = member(q.get("user_id"));
		int star = Integer.parseInt(q.getOrDefault("star", "0"));
		if (star < 1 || star > 5) {
			throw new EstateServer.Failure("评分无效");
		}
		for (JsonElement r : results(ev)) {
			if (r.getAsJsonObject().get("user_id").getAsString().equals(m.get("user_id").getAsString())) {
				throw new EstateServer.Failure("您已评价过");
			}
		}
		JsonObject r = new JsonObject();
		r.addProperty("event_id", ev.get("event_id").getAsInt());
		r.addProperty("user_id", m.get("user_id").getAsInt());
		JsonObject room = m.getAsJsonObject("room");
		r.addProperty("name", "1".equals(q.get("anonymous")) ? "匿名用户" : room.get("floor").getAsString() + " " + room.get("room").getAsString());
		r.addProperty("head_image_url", "1".equals(q.get("anonymous")) ? "" : m.get("head_image").getAsString());
		r.addProperty("star", String.valueOf(star));
		r.addProperty("c_comment", q.getOrDefault("c_comment", ""));
		r.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		r.add("imgs", s.repairs.sources(q.get("img_md5")));
		s.data.getAsJsonArray("evaluate_results").add(r);
		return r;
	}

	/** The day's figures of the member's estate. */
	private Object bulletin(Map<String, String> q) throws EstateServer.Failure {
		String date = EstateServer.need(q, "requestDate");
		JsonObject m = member(q.get("userId"));
		for (JsonElement e : s.data.getAsJsonArray("statistical_bulletins")) {
			JsonObject b = e.getAsJsonObject();
			if (b.get("xiaoqu_id").getAsInt() == m.get("xiaoqu_id").getAsInt() && b.get("date").getAsString().equals(date)) {
				return b;
			}
		}
		throw new EstateServer.Failure("当日暂无统计");
	}

	/** The ratings of an event, the newest first. */
	private JsonArray results(JsonObject ev) {
		JsonArray all = s.data.getAsJsonArray("evaluate_results"), a = new JsonArray();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).getAsJsonObject().get("event_id").getAsInt() == ev.get("event_id").getAsInt()) {
				a.add(all.get(i));
			}
		}
		return a;
	}

	/** Page "page" (from 1) of ten. */
	private static JsonArray page(JsonArray all, Map<String, String> q) {
		int from = (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * PAGE;
		JsonArray a = new JsonArray();
		for (int i = Math.max(from, 0); i < all.size() && i < from + PAGE; i++) {
			a.add(all.get(i));
		}
		return a;
	}

	private JsonObject member(String userId) throws EstateServer.Failure {
		JsonObject m = userId == null ? null : s.users.member(userId);
		if (m == null) {
			throw new EstateServer.Failure("用户不存在");
		}
		return m;
	}

	private JsonObject complaint(String id) throws EstateServer.Failure {
		for (JsonElement e : complaints) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		throw new EstateServer.Failure("投诉不存在");
	}

	private JsonObject event(String id) throws EstateServer.Failure {
		for (JsonElement e : s.data.getAsJsonArray("evaluate_events")) {
			if (e.getAsJsonObject().get("event_id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		throw new EstateServer.Failure("评价活动不存在");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
