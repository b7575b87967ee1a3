package com.community.custom.android.repairs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Repairs_Main;
import com.community.custom.android.activity.Activity_Repairs_family_tab;
import com.community.custom.android.views.MultiTablesView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** What the repair tests share: a member with the estate config loaded, links, the type dialogs, popups, photos, a microphone. */
@Config(shadows = RepairsBase.NoSdkSandbox.class)
public abstract class RepairsBase extends AppTest {
	/** The repair tabs host their pages with LocalActivityManager; Robolectric's package manager cannot say whether one is an SDK sandbox's. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	@Before
	public void memberWithConfig() {
		logIn(1);
		loadConfig();
	}

	/** The bytes of a file the server hands out at this address (an order's photo or voice note). */
	static byte[] file(String url) {
		return server.users.files.get(url.substring(url.indexOf("id=") + 3)).getBytes(StandardCharsets.ISO_8859_1);
	}

	/** What the server answers to a GET of this path and query (an order made as another screen would make it). */
	static JsonObject call(String pathAndQuery) throws Exception {
		try (InputStream in = new URL(server.base + pathAndQuery).openStream()) {
			JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			assertEquals(reply.toString(), "success", reply.get("status").getAsString());
			return reply.getAsJsonObject("result");
		}
	}

	/** The order the server stored last. */
	static JsonObject last(JsonArray orders) {
		return orders.get(orders.size() - 1).getAsJsonObject();
	}

	/** The type dialog's column i, once the types have come. */
	static ListView column(Dialog d, int i, int listId) {
		MultiTablesView tables = d.findViewById(R.id.mtv_view);
		waitFor(() -> tables.getViews().size() > i);
		return ((RelativeLayout) tables.getViews().get(i)).getChildAt(0).findViewById(listId);
	}

	/** Picks rows of the type dialog column by column, then its confirm. */
	static Dialog pickType(int listId, int... rows) {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_action)).getText().length() > 0);
		Dialog d = ShadowDialog.getLatestDialog();
		for (int i = 0; i < rows.length; i++) {
			ListView lv = column(d, i, listId);
			waitFor(() -> lv.getAdapter().getCount() > 0);
			lv.performItemClick(null, rows[i], 0);
		}
		d.findViewById(R.id.tv_action).performClick();
		return d;
	}

	/** The page of the repair tabs: "A" the own home, "B" a public place. */
	static Activity_Repairs_Main page(Activity_Repairs_family_tab a, String id) {
		LocalActivityManager manager = ReflectionHelpers.getField(a, "manager");
		return (Activity_Repairs_Main) manager.getActivity(id);
	}

	/** A second of a 440 Hz tone, then nothing, as the microphone would give it once the member has allowed it. */
	public static void microphone() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int given;

			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				if (given >= 8000) {
					SystemClock.sleep(5);
					return 0;
				}
				for (int i = 0; i < size; i++, given++) {
					buffer[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * given / 8000));
				}
				return size;
			}
		});
	}

}
