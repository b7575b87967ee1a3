package com.community.custom.android.complaints;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.community.custom.android.AppTest;
import com.community.custom.android.repairs.RepairsBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What the complaint and evaluation tests share: members, links, rows, photos, a microphone. */
public abstract class ComplaintsBase extends AppTest {
	/** A member like seed member 1 (estate 1, house 101) under a user id of its own, logged in. */
	static int member(int id) {
		if (server.users.member(String.valueOf(id)) == null) {
			JsonObject m = server.users.member("1").deepCopy();
			m.addProperty("user_id", id);
			server.data.getAsJsonArray("members").add(m);
		}
		logIn(id);
		return id;
	}

	/** What the server answers to a GET of this path and query (a complaint made as another screen would make it). */
	static JsonObject call(String pathAndQuery) throws Exception {
		try (InputStream in = new URL(server.base + pathAndQuery).openStream()) {
			JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			assertEquals(reply.toString(), "success", reply.get("status").getAsString());
			return reply.getAsJsonObject("result");
		}
	}

	/** A complaint of this member, submitted as the complaint screen submits it. */
	static JsonObject complaint(int userId, String query) throws Exception {
		return call("/2.0/complaint/orders?user_id=" + userId + "&phone=13800000001&" + query);
	}

	/** Holds the record button while a second of a 440 Hz tone comes from the microphone. */
	static void record(View button) {
		RepairsBase.microphone();
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		SystemClock.sleep(300);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

}
