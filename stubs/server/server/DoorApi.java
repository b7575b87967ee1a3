// Stand-in server: visitor passes, Bluetooth door devices, keys and open logs, network doors.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Map;

public class DoorApi {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private final EstateServer s;
	/** open logs uploaded by the app, as it sent them */
	public final JsonArray logs = new JsonArray();
	/** network doors opened: deviceId, userId, floor, room */
	public final JsonArray opened = new JsonArray();

	DoorApi(EstateServer s) {
		this.s = s;
		s.on("/2.0/user/visitor/list", this::visitors);
		s.on("/2.0/user/visitor/apply", this::apply);
		s.on("/2.0/user/visitor/cancel", this::cancel);
		s.on("/2.0/user/accessdevice/list", this::devices);
		s.on("/2.0/accessdevice/userapply", this::userApply);
		s.on("/2.0/accessdevice/user/newlog", this::newLog);
		s.on("/1.0/accesscontrol/devicelist", this::doors);
		s.on("/1.0/accesscontrol/open", this::open);
	}

	public JsonArray visitors() {
		return s.data.getAsJsonArray("visitors");
	}

	public JsonArray keys() {
		return s.data.getAsJsonArray("door_keys");
	}

	private JsonObject member(Map<String, String> q, String name) throws EstateServer.Failure {
		JsonObject m = s.users.member(EstateServer.need(q, name));
		if (m == null) {
			throw new EstateServer.Failure("用户不存在");
		}
		return m;
	}

	private static JsonObject find(JsonArray a, String field, String value) {
		for (JsonElement e : a) {
			if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A pass as the list shows it: gender as text, the QR pictures. */
	private JsonObject pass(JsonObject v) {
		JsonObject r = v.deepCopy();
		r.addProperty("gender", v.get("gender").getAsInt() == 2 ? "女" : "男");
		r.addProperty("QRcode_small", s.base + "/qrcode/" + v.get("id").getAsString() + "_s.png");
		r.addProperty("QRcode_big", s.base + "/qrcode/" + v.get("id").getAsString() + ".png");
		return r;
	}

	private Object visitors(Map<String, String> q) throws EstateServer.Failure {
		String user = member(q, "user_id").get("user_id").getAsString();
		JsonArray r = new JsonArray();
		for (JsonElement e : visitors()) {
			if (e.getAsJsonObject().get("user_id").getAsString().equals(user)) {
				r.add(pass(e.getAsJsonObject()));
			}
		}
		return r;
	}

	private Object apply(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = member(q, "user_id");
		String name = EstateServer.need(q, "name");
		int gender = Integer.parseInt(EstateServer.need(q, "gender"));
		int days = Integer.parseInt(EstateServer.need(q, "days"));
		if (days < 1 || days > 7 || (gender != 1 && gender != 2)) {
			throw new EstateServer.Failure("参数错误");
		}
		JsonObject v = new JsonObject();
		v.addProperty("id", visitors().size() + 1);
		v.addProperty("user_id", m.get("user_id").getAsInt());
		v.addProperty("name", name);
		v.addProperty("gender", gender);
		v.addProperty("days", days);
		v.addProperty("status", 1);
		LocalDateTime now = LocalDateTime.now();
		v.addProperty("visit_start_time", now.format(TIME));
		v.addProperty("visit_end_time", now.plusDays(days).format(TIME));
		visitors().add(v);
		JsonObject r = pass(v);
		r.addProperty("visitor_name", name);
		r.addProperty("visitor_gender", gender);
		return r;
	}

	private Object cancel(Map<String, String> q) throws EstateServer.Failure {
		String user = member(q, "user_id").get("user_id").getAsString();
		JsonObject v = find(visitors(), "id", EstateServer.need(q, "visit_id"));
		if (v == null || !v.get("user_id").getAsString().equals(user)) {
			throw new EstateServer.Failure("访客记录不存在");
		}
		v.addProperty("status", 2);
		return pass(v);
	}

	/** The devices of the member's estate (is_apply 1 when the member holds a key) and the member's keys. */
	private Object devices(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = member(q, "user_id");
		String user = m.get("user_id").getAsString();
		JsonArray devices = new JsonArray();
		JsonArray keys = new JsonArray();
		for (JsonElement e : s.data.getAsJsonArray("door_devices")) {
			JsonObject d = e.getAsJsonObject();
			if (!d.get("xiaoqu_id").equals(m.get("xiaoqu_id"))) {
				continue;
			}
			JsonObject key = null;
			for (JsonElement k : keys()) {
				JsonObject ko = k.getAsJsonObject();
				if (ko.get("user_id").getAsString().equals(user) && ko.get("device_id").equals(d.get("id"))) {
					key = ko;
				}
			}
			JsonObject row = new JsonObject();
			row.add("id", d.get("id"));
			row.addProperty("is_apply", key == null ? 0 : 1);
			row.add("device_name", d.get("device_name"));
			row.add("expire_time", d.get("expire_time"));
			devices.add(row);
			if (key != null) {
				keys.add(key(d, key.get("status").getAsInt()));
			}
		}
		JsonObject r = new JsonObject();
		r.add("devices", devices);
		r.add("keys", keys);
		return r;
	}

	private static JsonObject key(JsonObject d, int status) {
		JsonObject k = new JsonObject();
		k.add("device_id", d.get("id"));
		k.add("device_no", d.get("device_no"));
		k.add("device_name", d.get("device_name"));
		k.add("password", d.get("password"));
		k.add("mac_address", d.get("mac_address"));
		k.add("expire_time", d.get("expire_time"));
		k.addProperty("status", status);
		return k;
	}

	private Object userApply(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = member(q, "user_id");
		JsonObject d = find(s.data.getAsJsonArray("door_devices"), "id", EstateServer.need(q, "access_device_id"));
		if (d == null || !d.get("xiaoqu_id").equals(m.get("xiaoqu_id"))) {
			throw new EstateServer.Failure("门禁设备不存在");
		}
		JsonObject k = new JsonObject();
		k.add("user_id", m.get("user_id"));
		k.add("device_id", d.get("id"));
		k.addProperty("status", 1);
		keys().add(k);
		return key(d, 1);
	}

	/** log: Base64 of a JSON list of open records; answers the ids it stored. */
	private Object newLog(Map<String, String> q) throws EstateServer.Failure {
		JsonArray sent;
		try {
			sent = JsonParser.parseString(new String(Base64.getDecoder().decode(EstateServer.need(q, "log")), StandardCharsets.UTF_8)).getAsJsonArray();
		} catch (RuntimeException e) {
			throw new EstateServer.Failure("日志格式错误");
		}
		JsonArray ids = new JsonArray();
		for (JsonElement e : sent) {
			logs.add(e);
			ids.add(e.getAsJsonObject().get("id").getAsString());
		}
		return ids;
	}

	private Object doors(Map<String, String> q) throws EstateServer.Failure {
		String xiaoqu = EstateServer.need(q, "xiaoquId");
		JsonArray r = new JsonArray();
		for (JsonElement e : s.data.getAsJsonArray("access_doors")) {
			if (e.getAsJsonObject().get("xiaoqu_id").getAsString().equals(xiaoqu)) {
				r.add(e);
			}
		}
		return r;
	}

	private Object open(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = member(q, "userId");
		JsonObject door = find(s.data.getAsJsonArray("access_doors"), "deviceId", EstateServer.need(q, "deviceId"));
		if (door == null || !door.get("xiaoqu_id").equals(m.get("xiaoqu_id"))) {
			throw new EstateServer.Failure("门禁设备不存在");
		}
		JsonObject o = new JsonObject();
		o.add("deviceId", door.get("deviceId"));
		o.add("userId", m.get("user_id"));
		o.addProperty("floor", q.get("floor"));
		o.addProperty("room", q.get("room"));
		opened.add(o);
		return o;
	}
}
