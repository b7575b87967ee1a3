// Stand-in server: repairs (reported, followed, cancelled, rated) and paid home repairs (ordered with a time, followed, cancelled, rated).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RepairApi {
	private final EstateServer s;
	/** The orders as the app is shown them; a worker's progress is a test setting "status". */
	public final JsonArray repairs = new JsonArray(), payRepairs = new JsonArray();

	RepairApi(EstateServer s) {
		this.s = s;
		s.on("/2.0/repair/typelist", q -> s.data.get("repair_types"));
		s.on("/1.0/repair/user/orders", this::report);
		s.on("/2.0/repair/info", q -> order(repairs, EstateServer.need(q, "repair_id")));
		s.on("/2.0/repair/cancel", q -> cancel(repairs, q, "11", "12"));
		s.on("/1.0/repair/comment", q -> comment(repairs, q));
		s.on("/2.0/pay/typelist", q -> s.data.get("pay_repair_types"));
		s.on("/2.0/pay/schedule", this::schedule);
		s.on("/2.0/pay/user/orders", this::payOrder);
		s.on("/2.0/pay/info", q -> order(payRepairs, EstateServer.need(q, "repair_id")));
		s.on("/2.0/pay/cancel", q -> cancel(payRepairs, q, "11", "12", "21"));
		s.on("/2.0/pay/comment", q -> comment(payRepairs, q));
		s.on("/1.0/other/file/get", this::file);
		// a paid home repair shows paid and no longer asks for payment: 待支付 (11) goes on to 12
		s.pay.onPaid("15", id -> {
			JsonObject o = order(payRepairs, id);
			if (o.get("status").getAsString().equals("11")) {
				o.addProperty("status", "12");
			}
			o.addProperty("pay_status", "已支付");
			o.addProperty("need_pay", 0);
		});
	}

	private Object report(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = member(q);
		String[] type = leaf(s.data.getAsJsonArray("repair_types"), EstateServer.need(q, "repair_type_id"), "");
		if (type == null) {
			throw new EstateServer.Failure("请选择报修类型");
		}
		if (q.getOrDefault("content", "").isEmpty() && q.getOrDefault("audio_md5", "").isEmpty()) {
			throw new EstateServer.Failure("语音或文字选一种填");
		}
		JsonObject o = newOrder(repairs, m, q);
		o.addProperty("repair_type_id", q.get("repair_type_id"));
		o.addProperty("repair_type_info", type[0]);
		for (String k : new String[] { "address", "xiaoqu_family_id", "inout", "call_name", "phone", "repair_time" }) {
			o.addProperty(k, q.getOrDefault(k, ""));
		}
		o.add("autio_url", sources(q.get("audio_md5")));
		o.addProperty("need_pay", "0");
		o.addProperty("total_amount", type[1]);
		return o;
	}

	private Object payOrder(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = member(q);
		JsonArray items = new JsonArray();
		int total = 0;
		for (Map.Entry<String, JsonElement> e : JsonParser.parseString(EstateServer.need(q, "repair_type_id")).getAsJsonObject().entrySet()) {
			String[] type = leaf(s.data.getAsJsonArray("pay_repair_types"), e.getKey(), "");
			int count = e.getValue().getAsInt();
			if (type == null || count < 1) {
				throw new EstateServer.Failure("请添加维修项目");
			}
			JsonObject item = new JsonObject();
			item.addProperty("name", type[0].substring(type[0].lastIndexOf(' ') + 1));
			item.addProperty("price", type[1]);
			item.addProperty("unit", type[2]);
			item.addProperty("number", String.valueOf(count));
			item.addProperty("amount", String.valueOf(count * Integer.parseInt(type[1])));
			items.add(item);
			total += count * Integer.parseInt(type[1]);
		}
		Matcher time = Pattern.compile("\\d{4}-\\d{2}-\\d{2} ?\\d{1,2}:\\d{2}").matcher(q.getOrDefault("repair_time", ""));
		if (!time.find()) {
			throw new EstateServer.Failure("请选择上门时间");
		}
		JsonObject o = newOrder(payRepairs, m, q);
		o.addProperty("pay_order_id", o.get("id").getAsInt());
		o.addProperty("xiaoqu_id", m.get("xiaoqu_id").getAsInt());
		o.addProperty("repair_time", time.group().replaceFirst("(\\d) ?(\\d{1,2}:)", "$1 $2"));
		o.addProperty("phone", q.getOrDefault("phone", ""));
		o.addProperty("call_name", q.getOrDefault("call_name", ""));
		o.add("pay_order_type_result", items);
		o.addProperty("labor_cost", String.valueOf(total));
		o.addProperty("total_amount", String.valueOf(total));
		o.addProperty("need_pay", 1);
		return o;
	}

	/** The next three days from tomorrow, each with the estate's visiting times: {"周五,2024-06-07":["09:00",...]}. */
	private Object schedule(Map<String, String> q) throws EstateServer.Failure {
		EstateServer.need(q, "xiaoqu_id");
		JsonObject days = new JsonObject();
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 3; i++) {
			c.add(Calendar.DAY_OF_MONTH, 1);
			String label = new SimpleDateFormat("EEE", Locale.CHINA).format(c.getTime()) + "," + new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
			days.add(label, s.data.get("pay_repair_times"));
		}
		JsonObject r = new JsonObject();
		r.add("clean_schedule", days);
		return r;
	}

	private Object cancel(JsonArray orders, Map<String, String> q, String... cancellable) throws EstateServer.Failure {
		JsonObject o = order(orders, EstateServer.need(q, "repair_id"));
		if (!o.get("user_id").getAsString().equals(EstateServer.need(q, "user_id"))) {
			throw new EstateServer.Failure("订单不存在");
		}
		if (!java.util.Arrays.asList(cancellable).contains(o.get("status").getAsString())) {
			throw new EstateServer.Failure("订单已在处理，不能取消");
		}
		o.addProperty("status", "81");
		return o;
	}

	private Object comment(JsonArray orders, Map<String, String> q) throws EstateServer.Failure {
		JsonObject o = order(orders, EstateServer.need(q, "repair_id"));
		int score = Integer.parseInt(EstateServer.need(q, "score"));
		if (score < 1 || score > 5) {
			throw new EstateServer.Failure("请选择星级");
		}
		if (!"51".equals(o.get("status").getAsString())) {
			throw new EstateServer.Failure("订单还不能评价");
		}
		o.addProperty("status", "61");
		o.addProperty("score", String.valueOf(score));
		o.addProperty("comment", q.getOrDefault("comment", ""));
		o.add("comment_source", sources(q.get("img_md5")));
		return o;
	}

	/** An uploaded file's bytes, as the voice note and photos of an order are fetched. */
	private Object file(Map<String, String> q) throws EstateServer.Failure {
		String f = s.users.files.get(EstateServer.need(q, "id"));
		if (f == null) {
			throw new EstateServer.Failure("文件不存在");
		}
		return f.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	private JsonObject member(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = s.users.member(EstateServer.need(q, "user_id"));
		if (m == null) {
			throw new EstateServer.Failure("用户不存在");
		}
		return m;
	}

	private JsonObject order(JsonArray orders, String id) throws EstateServer.Failure {
		for (JsonElement e : orders) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		throw new EstateServer.Failure("订单不存在");
	}

	/** A new order of this member, waiting (status 11), with what both kinds hold: the text, the photos, empty progress and rating. */
	private JsonObject newOrder(JsonArray orders, JsonObject m, Map<String, String> q) throws EstateServer.Failure {
		JsonObject o = new JsonObject();
		o.addProperty("id", orders.size() + 1);
		o.addProperty("repair_id", orders.size() + 1);
		o.addProperty("user_id", m.get("user_id").getAsInt());
		JsonObject room = m.getAsJsonObject("room");
		o.addProperty("address", room == null ? "" : room.get("xiaoqu_name").getAsString() + " " + room.get("floor").getAsString() + " " + room.get("room").getAsString());
		o.addProperty("content", q.getOrDefault("content", ""));
		o.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		o.add("img_url", sources(q.get("img_md5")));
		o.add("autio_url", new JsonArray());
		for (String k : new String[] { "process_source", "comment_source", "materials" }) {
			o.add(k, new JsonArray());
		}
		o.addProperty("status", "11");
		o.addProperty("score", "0");
		o.addProperty("comment", "");
		o.addProperty("labor_cost", "0");
		o.addProperty("material_amount", "0");
		o.addProperty("pay_status", "未支付");
		orders.add(o);
		return o;
	}

	/** The uploaded files of ids "f1|f2" as the app shows them; an id the upload never gave is refused. */
	JsonArray sources(String ids) throws EstateServer.Failure {
		JsonArray a = new JsonArray();
		for (String id : ids == null || ids.isEmpty() ? new String[0] : ids.split("\\|")) {
			if (!s.users.files.containsKey(id)) {
				throw new EstateServer.Failure("文件不存在");
			}
			JsonObject f = new JsonObject();
			f.addProperty("id", Integer.parseInt(id.replaceAll("\\D", "")));
			f.addProperty("source_id", id.replaceAll("\\D", ""));
			f.addProperty("source_md5", id);
			f.addProperty("source_url", s.users.url(id));
			f.addProperty("source_big_url", s.users.url(id));
			f.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			a.add(f);
		}
		return a;
	}

	/** {names from the top " "-joined, price, unit} of the type with this id when it has no sub-types, else null. */
	private static String[] leaf(JsonArray types, String id, String path) {
		for (JsonElement e : types) {
			JsonObject t = e.getAsJsonObject();
			String name = (path + " " + t.get("name").getAsString()).trim();
			JsonArray sub = t.has("children") ? t.getAsJsonArray("children") : t.has("types") ? t.getAsJsonArray("types") : new JsonArray();
			if (t.get("id").getAsString().equals(id)) {
				return sub.size() > 0 ? null : new String[] { name, t.has("price") ? t.get("price").getAsString() : "0", t.has("unit") ? t.get("unit").getAsString() : "" };
			}
			String[] found = leaf(sub, id, name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
