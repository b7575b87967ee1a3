// Stand-in server: the main screen's banners and the parcels agreement of the Me page (estate info and config: UserApi).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MainApi {
	private final EstateServer s;
	/** The members who agreed to the parcels agreement. */
	public final Set<String> expressAgreed = new HashSet<>();

	MainApi(EstateServer s) {
		this.s = s;
		s.on("/1.0/other/banner/list", this::banners);
		s.on("/2.0/express/user/agreement", this::agreement);
	}

	/** The estate's banners: {image, link}. */
	private Object banners(Map<String, String> q) throws EstateServer.Failure {
		String estate = EstateServer.need(q, "xiaoqu_id");
		JsonArray r = new JsonArray();
		for (JsonElement e : s.data.getAsJsonArray("banners")) {
			if (e.getAsJsonObject().get("xiaoqu_id").getAsString().equals(estate)) {
				r.add(e);
			}
		}
		return r;
	}

	/** agree=1 records the member's consent; the reply tells whether the member agreed. */
	private Object agreement(Map<String, String> q) throws EstateServer.Failure {
		String user = EstateServer.need(q, "user_id");
		if (s.users.member(user) == null) {
			throw new EstateServer.Failure("用户不存在");
		}
		if ("1".equals(q.get("agree"))) {
			expressAgreed.add(user);
		}
		JsonObject r = new JsonObject();
		r.addProperty("is_agreed", expressAgreed.contains(user) ? "1" : "0");
		r.addProperty("user_id", Integer.parseInt(user));
		return r;
	}
}
