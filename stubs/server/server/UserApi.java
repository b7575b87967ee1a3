// Stand-in server: log in, SMS codes, members and their houses and shops, the estates' config and info, uploads.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Answers the registered paths from the shared seed data in s.data, so member changes persist
 * across later calls. A mobile first gets a four-digit code from the code handler; login and
 * bindMobile accept it once, and login creates a member with default push settings on first
 * sign-in. Houses and shops are found in the seeded estates, then copied into the member's lists
 * and current room. Uploads go into files, whose ids the head-image check and SquareApi's image
 * check require to be present.
 */
public class UserApi {
	private final EstateServer s;
	private final Map<String, String> codes = new HashMap<>();
	private final Random random = new Random();
	/** Uploaded files by the id the upload answered with (bytes as ISO-8859-1 text). */
	public final Map<String, String> files = new HashMap<>();

	UserApi(EstateServer s) {
		this.s = s;
		s.on("/1.0/other/verify/code", this::code);
		s.on("/2.0/user/login", this::login);
		s.on("/1.0/user/info", this::info);
		s.on("/1.0/other/config/info", this::config);
		s.on("/1.0/other/xiaoqu/info", this::estate);
		s.on("/2.0/user/complete/info", this::complete);
		s.on("/1.0/user/bind/mobile", this::bindMobile);
		s.on("/1.0/other/file/upload", this::upload);
		s.on("/2.0/user/headimage/upload", this::headImage);
		s.on("/1.0/user/modify", this::modify);
		s.on("/2.0/user/push/preference", this::pushPreference);
		s.on("/2.0/user/family/add", this::familyAdd);
		s.on("/2.0/user/family/change", this::familyChange);
		s.on("/download/app.apk", this::apk);
	}

	/** The SMS code last sent to this mobile (what the user reads on the phone). */
	public String smsCode(String mobile) {
		return codes.get(mobile);
	}

	private Object code(Map<String, String> q) throws EstateServer.Failure {
		String mobile = EstateServer.need(q, "mobile");
		if (!mobile.matches("1\\d{10}")) {
			throw new EstateServer.Failure("手机号码格式不正确");
		}
		codes.put(mobile, String.format("%04d", random.nextInt(10000)));
		JsonObject r = new JsonObject();
		r.addProperty("mobile", mobile);
		return r;
	}

	/** Checks the code last sent to this mobile and uses it up. */
	private void verify(Map<String, String> q, String mobile) throws EstateServer.Failure {
		if (!EstateServer.need(q, "verify_code").equals(codes.get(mobile))) {
			throw new EstateServer.Failure("验证码错误");
		}
		codes.remove(mobile);
	}

	private Object login(Map<String, String> q) throws EstateServer.Failure {
		String mobile = EstateServer.need(q, "mobile");
		verify(q, mobile);
		JsonObject m = memberByMobile(mobile);
		if (m == null) {
			m = new JsonObject();
			int id = members().size() + 1;
			m.addProperty("user_id", id);
			m.addProperty("mobile", mobile);
			m.addProperty("xiaoqu_id", 0);
			m.addProperty("xiaoqu_family_id", 0);
			m.addProperty("head_image", "");
			JsonObject push = new JsonObject();
			push.addProperty("alias", "user_" + id);
			push.add("tag", new JsonArray());
			m.add("push", push);
			JsonObject pref = new JsonObject();
			pref.addProperty("id", id);
			pref.addProperty("user_id", id);
			for (String k : new String[] { "receive_message", "receive_topic", "receive_radio" }) {
				pref.addProperty(k, 1);
			}
			pref.addProperty("not_disturb", 0);
			m.add("push_preference", pref);
			members().add(m);
		}
		return m;
	}

	private Object info(Map<String, String> q) throws EstateServer.Failure {
		return user(q);
	}

	/** The config of the app: the seed's config with the estates' ids and names. */
	private Object config(Map<String, String> q) {
		JsonObject r = s.data.getAsJsonObject("config").deepCopy();
		JsonArray list = new JsonArray();
		for (JsonElement e : s.data.getAsJsonArray("estates")) {
			JsonObject x = new JsonObject();
			x.add("xiaoqu_id", e.getAsJsonObject().get("xiaoqu_id"));
			x.add("xiaoqu_name", e.getAsJsonObject().get("xiaoqu_name"));
			list.add(x);
		}
		r.add("xiaoqu_info", list);
		// the installer is served here
		JsonObject version = r.getAsJsonObject("version");
		version.addProperty("url", s.base + version.get("url").getAsString());
		return r;
	}

	/** One estate as the seed holds it: its houses (family), shops, modules... */
	private Object estate(Map<String, String> q) throws EstateServer.Failure {
		JsonObject e = estate(Integer.parseInt(EstateServer.need(q, "xiaoqu_id")));
		if (e == null) {
			throw new EstateServer.Failure("小区不存在");
		}
		return e;
	}

	private Object complete(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = user(q);
		String[] house = house(EstateServer.need(q, "xiaoqu_family_id"));
		house[4] = EstateServer.need(q, "owner_name");
		m.addProperty("owner_name", house[4]);
		m.addProperty("nickname", EstateServer.need(q, "nickname"));
		m.addProperty("referee", q.getOrDefault("referee", ""));
		addFamily(m, house);
		setHouse(m, house);
		return m;
	}

	private Object bindMobile(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = user(q);
		String mobile = EstateServer.need(q, "mobile");
		verify(q, mobile);
		if (memberByMobile(mobile) != null) {
			throw new EstateServer.Failure("该手机号已绑定");
		}
		m.addProperty("mobile", mobile);
		return m;
	}

	/** Multipart: each part (image1.., aduio) is stored and answered with its id under the part's name. */
	private Object upload(Map<String, String> q) throws EstateServer.Failure {
		JsonObject r = new JsonObject();
		for (Map.Entry<String, String> part : q.entrySet()) {
			if (part.getKey().startsWith("image") || part.getKey().equals("aduio")) {
				String id = "f" + (files.size() + 1);
				files.put(id, part.getValue());
				r.addProperty(part.getKey(), id);
			}
		}
		if (r.size() == 0) {
			throw new EstateServer.Failure("没有上传文件");
		}
		return r;
	}

	/** The address that serves an uploaded file. */
	String url(String id) {
		return s.base + "/1.0/other/file/get?id=" + id;
	}

	private Object headImage(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = user(q);
		String image = EstateServer.need(q, "head_image");
		for (String id : image.split("\\|")) {
			if (!files.containsKey(id)) {
				throw new EstateServer.Failure("图片不存在");
			}
		}
		m.addProperty("head_image", url(image));
		return m;
	}

	/** update_info names the field changed; the profile screen's older twin sends none and changes the head image. */
	private Object modify(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = user(q);
		String field = q.getOrDefault("update_info", "");
		if (field.equals("nick_name")) {
			m.addProperty("nickname", EstateServer.need(q, "nickname"));
		} else if (field.equals("owner_name")) {
			m.addProperty("owner_name", EstateServer.need(q, "owner_name"));
		} else {
			m.addProperty("head_image", url(EstateServer.need(q, "head_image")));
		}
		return m;
	}

	private Object pushPreference(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = user(q);
		JsonObject pref = m.getAsJsonObject("push_preference");
		for (String k : new String[] { "receive_radio", "receive_message", "receive_topic", "not_disturb" }) {
			pref.addProperty(k, Integer.parseInt(EstateServer.need(q, k)));
		}
		pref.addProperty("updated_at", String.valueOf(System.currentTimeMillis() / 1000));
		return m;
	}

	/** Binds a house (type 0) or a shop (type 1) of an estate to the member; the first house becomes the current one. */
	private Object familyAdd(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = user(q);
		String id = EstateServer.need(q, "xiaoqu_family_id");
		if ("1".equals(EstateServer.need(q, "xiaoqu_family_id_type"))) {
			String[] shop = shop(EstateServer.need(q, "xiaoqu_id"), id);
			JsonArray shops = list(m, "shops");
			if (find(shops, id) != null) {
				throw new EstateServer.Failure("该商铺已绑定");
			}
			JsonObject f = new JsonObject();
			f.addProperty("id", Integer.parseInt(id));
			f.addProperty("xiaoqu_id", shop[0]);
			f.addProperty("room_num", shop[1]);
			f.addProperty("owner_name_1", shop[2]);
			shops.add(f);
			return m;
		}
		String[] house = house(id);
		if (!house[0].equals(EstateServer.need(q, "xiaoqu_id"))) {
			throw new EstateServer.Failure("房屋不在该小区");
		}
		if (find(list(m, "familys"), id) != null) {
			throw new EstateServer.Failure("该房屋已绑定");
		}
		house[4] = q.getOrDefault("owner_name", house[4]);
		addFamily(m, house);
		if (m.get("xiaoqu_family_id").getAsInt() == 0) {
			setHouse(m, house);
		}
		return m;
	}

	/** The member's current house (type 0) or shop (type 1), one of those bound. */
	private Object familyChange(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = user(q);
		String id = EstateServer.need(q, "xiaoqu_family_id");
		String type = EstateServer.need(q, "xiaoqu_family_id_type");
		JsonObject f = find(list(m, type.equals("1") ? "shops" : "familys"), id);
		if (f == null) {
			throw new EstateServer.Failure("未绑定该房屋");
		}
		if (type.equals("1")) {
			m.add("shop", f);
			m.addProperty("xiaoqu_id", f.get("xiaoqu_id").getAsInt());
			m.addProperty("xiaoqu_family_id", f.get("id").getAsInt());
		} else {
			setHouse(m, house(id));
		}
		m.addProperty("xiaoqu_family_id_type", Integer.parseInt(type));
		return m;
	}

	/** The installer of the version the config offers. */
	private Object apk(Map<String, String> q) {
		return s.data.getAsJsonObject("config").getAsJsonObject("version");
	}

	/** {xiaoqu_id, building, room, xiaoqu_family_id, first owner} of an estate's house. */
	private String[] house(String id) throws EstateServer.Failure {
		for (JsonElement e : s.data.getAsJsonArray("estates")) {
			JsonObject estate = e.getAsJsonObject();
			for (JsonElement b : list(estate, "family")) {
				for (Map.Entry<String, JsonElement> h : b.getAsJsonObject().entrySet()) {
					JsonObject room = h.getValue().getAsJsonObject();
					if (room.get("xiaoqu_family_id").getAsString().equals(id)) {
						return new String[] { estate.get("xiaoqu_id").getAsString(), h.getKey(), room.get("room").getAsString(), id,
								room.getAsJsonArray("owner_name").get(0).getAsString() };
					}
				}
			}
		}
		throw new EstateServer.Failure("房屋不存在");
	}

	/** {xiaoqu_id, room_name, owner_name} of an estate's shop. */
	private String[] shop(String estateId, String id) throws EstateServer.Failure {
		JsonObject estate = estate(Integer.parseInt(estateId));
		for (JsonElement e : estate == null ? new JsonArray() : list(estate, "shop")) {
			for (JsonElement v : e.getAsJsonObject().asMap().values()) {
				JsonObject shop = v.getAsJsonObject();
				if (shop.get("xiaoqu_store_id").getAsString().equals(id)) {
					return new String[] { estateId, shop.get("room_name").getAsString(), shop.get("owner_name").getAsString() };
				}
			}
		}
		throw new EstateServer.Failure("商铺不存在");
	}

	private void addFamily(JsonObject m, String[] house) {
		if (find(list(m, "familys"), house[3]) == null) {
			JsonObject f = new JsonObject();
			f.addProperty("id", Integer.parseInt(house[3]));
			f.addProperty("xiaoqu_id", house[0]);
			f.addProperty("floor", house[1]);
			f.addProperty("room", house[2]);
			f.addProperty("owner_name", house[4]);
			list(m, "familys").add(f);
		}
	}

	private void setHouse(JsonObject m, String[] house) {
		JsonObject room = new JsonObject();
		room.addProperty("id", Integer.parseInt(house[3]));
		room.addProperty("xiaoqu_id", Integer.parseInt(house[0]));
		room.add("xiaoqu_name", estate(Integer.parseInt(house[0])).get("xiaoqu_name"));
		room.addProperty("floor", house[1]);
		room.addProperty("room", house[2]);
		room.addProperty("owner_name", house[4]);
		m.add("room", room);
		m.addProperty("xiaoqu_id", Integer.parseInt(house[0]));
		m.addProperty("xiaoqu_family_id", Integer.parseInt(house[3]));
	}

	private static JsonArray list(JsonObject o, String name) {
		if (!o.has(name)) {
			o.add(name, new JsonArray());
		}
		return o.getAsJsonArray(name);
	}

	private static JsonObject find(JsonArray list, String id) {
		for (JsonElement e : list) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	JsonObject estate(int id) {
		for (JsonElement e : s.data.getAsJsonArray("estates")) {
			if (e.getAsJsonObject().get("xiaoqu_id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The member named by user_id. */
	private JsonObject user(Map<String, String> q) throws EstateServer.Failure {
		JsonObject m = member(EstateServer.need(q, "user_id"));
		if (m == null) {
			throw new EstateServer.Failure("用户不存在");
		}
		return m;
	}

	JsonArray members() {
		return s.data.getAsJsonArray("members");
	}

	public JsonObject member(String userId) {
		for (JsonElement e : members()) {
			if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	JsonObject memberByMobile(String mobile) {
		for (JsonElement e : members()) {
			if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
