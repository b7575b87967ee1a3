package com.community.custom.android.carwash;

import android.app.Dialog;

import com.community.custom.android.AppTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** What the car-wash tests share: member 1 with the estate config loaded (as the main screen leaves it), links, popups, dialogs. */
public abstract class CarWashBase extends AppTest {
	@Before
	public void memberWithConfig() {
		logIn(1);
		loadConfig();
	}

	/** The dialog showing now that holds this view. */
	static Dialog dialog(int id) {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** What the server answers to a GET of this path and query (an order made as another screen would make it). */
	static JsonObject call(String pathAndQuery) throws Exception {
		try (InputStream in = new URL(server.base + pathAndQuery).openStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}
}
