package com.community.custom.android.fees;

import static com.community.custom.android.AppTest.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.community.custom.android.AppTest;
import com.google.gson.JsonObject;

import server.EstateServer;

/** What this area's tests do: follow a link, let the main looper run, make a member with a shop. */
final class Fees {
	private Fees() {
	}

	/** The screen a link (a home tile, a banner, a push) opens from a plain screen. */
	static <T extends Activity> T open(String link, Class<T> type) {
		return next(AppTest.link(link), type);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A member like seed member 1 with only the shop 501 (current, type 1), as the server shows it. */
	static int shopMember(EstateServer server, int id) throws Exception {
		JsonObject m = server.users.member("1").deepCopy();
		m.addProperty("user_id", id);
		m.remove("room");
		m.remove("familys");
		m.addProperty("xiaoqu_family_id", 501);
		m.addProperty("xiaoqu_family_id_type", 1);
		JsonObject shop = m.getAsJsonArray("shops").get(0).getAsJsonObject();
		shop.addProperty("fee_to_date", server.fees.fee("501", "1").get("fee_to_date").getAsString());
		m.add("shop", shop);
		server.data.getAsJsonArray("members").add(m);
		return id;
	}
}
