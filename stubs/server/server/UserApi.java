// Stand-in server: log in, SMS codes and members.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class UserApi {
	private final EstateServer s;
	private final Map<String, String> codes = new HashMap<>();
	private final Random random = new Random();

	UserApi(EstateServer s) {
		this.s = s;
		s.on("/1.0/other/verify/code", this::code);
		s.on("/2.0/user/login", this::login);
		s.on("/1.0/user/info", this::info);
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

	private Object login(Map<String, String> q) throws EstateServer.Failure {
		String mobile = EstateServer.need(q, "mobile");
		String code = EstateServer.need(q, "verify_code");
		if (!code.equals(codes.get(mobile))) {
			throw new EstateServer.Failure("验证码错误");
		}
		codes.remove(mobile);
		JsonObject m = memberByMobile(mobile);
		if (m == null) {
			m = new JsonObject();
			m.addProperty("user_id", members().size() + 1);
			m.addProperty("mobile", mobile);
			m.addProperty("xiaoqu_id", 0);
			m.addProperty("xiaoqu_family_id", 0);
			members().add(m);
		}
		return m;
	}

	private Object info(Map<String, String> q) throws EstateServer.Failure {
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
