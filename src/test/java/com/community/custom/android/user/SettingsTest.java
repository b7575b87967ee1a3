/*
 * Covers the settings screen reached from the Me page, and the older settings screen that nothing
 * starts. settings() logs in member 1, opens the Me page and taps the settings row; it keeps the
 * main activity in a field, so the logout test can check that both screens close. The tests cover
 * the version check and update download, the push switch, logout, the about pages and clearing the
 * cache. Each check reads one of these: the Robolectric record of started activities and services,
 * the server's stored data, or the member and config in MemoryCache.
 */
package com.community.custom.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Login;
import com.community.custom.android.activity.Activity_Main;
import com.community.custom.android.activity.Activity_SetInformation;
import com.community.custom.android.activity.Activity_Set_about;
import com.community.custom.android.activity.Activity_Setting;
import com.community.custom.android.activity.Activity_ShowVersion;
import com.community.custom.android.activity.Activity_WebView_QQX5;
import com.community.custom.android.activity.Dialog_ApkUpdata;
import com.community.custom.android.activity.Service_ApkUpdata;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 9 to 13 and 18: the settings reached from the Me page, and their older twin. */
public class SettingsTest extends AppTest {
	/**
	 * It is set by settings() and read only by the logout test, which checks that the main screen
	 * closes as well.
	 */
	private Activity_Main main;

	/** The member logged in, on the Me page, taps the settings row. */
	Activity_ShowVersion settings() {
		logIn(1);
		main = Robolectric.buildActivity(Activity_Main.class, new Intent().putExtra("goto", 2)).setup().get();
		main.findViewById(R.id.rl_setting).performClick();
		return next(main, Activity_ShowVersion.class);
	}

	@Test
	public void versionRowSaysTheVersionIsTheLatest() {
		Activity_ShowVersion settings = settings();
		// The version row shows the app's version name after the "official version" label and a
		// space.
		assertEquals("正式版本 " + GlobalUtils.getVersionName(), text(settings, R.id.tv_version));
		settings.findViewById(R.id.rl_version).performClick();
		waitFor(() -> "已经是最新版本".equals(toast()));
		// The cached config says there is no update, which matches the "already the latest
		// version" toast.
		assertEquals(0, MemoryCache.getInstance().getXiaoquConfigInfo().result.version.is_update);
	}

	@Test
	public void pushPreferenceIsFlipped() {
		Activity_ShowVersion settings = settings();
		settings.findViewById(R.id.rl_information).performClick();
		Activity_SetInformation push = next(settings, Activity_SetInformation.class);
		ImageView radio = push.findViewById(R.id.annou_tbn);
		// Push starts on, shown by the switch_btn drawable; after the tap it must become
		// switchhui_btn.
		assertEquals(R.drawable.switch_btn, shadowOf(radio.getBackground()).getCreatedFromResId());
		radio.performClick();
		waitFor(() -> server.users.member("1").getAsJsonObject("push_preference").get("receive_radio").getAsInt() == 0);
		waitFor(() -> shadowOf(radio.getBackground()).getCreatedFromResId() == R.drawable.switchhui_btn);
		// Only the tapped preference changes: receive_message keeps its 1 on the server.
		assertEquals(1, server.users.member("1").getAsJsonObject("push_preference").get("receive_message").getAsInt());
	}

	@Test
	public void logoutForgetsTheMemberAndOpensLogin() {
		Activity_ShowVersion settings = settings();
		settings.findViewById(R.id.rl_exit).performClick();
		// The confirm dialog is read as soon as the exit row is tapped, so it must show during
		// that tap.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定退出登录吗?", dialogText(confirm, R.id.text));
		confirm.findViewById(R.id.btn_submit).performClick();
		// Confirming closes both the settings screen and the main screen, empties the member cache
		// and starts login.
		assertTrue(settings.isFinishing());
		assertTrue(main.isFinishing());
		assertNull(MemoryCache.getInstance().getCurrentMember());
		assertEquals(Activity_Login.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * It reads the text of a TextView inside a dialog by its id.
	 */
	static String dialogText(Dialog d, int id) {
		return ((android.widget.TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutOpensTheAboutAndAgreementPages() {
		Activity_ShowVersion settings = settings();
		settings.findViewById(R.id.rl_about).performClick();
		Activity_Set_about about = next(settings, Activity_Set_about.class);
		about.findViewById(R.id.rl_about_we).performClick();
		Intent page = shadowOf(about).getNextStartedActivity();
		assertEquals(Activity_WebView_QQX5.class.getName(), page.getComponent().getClassName());
		// The about page's URL carries the app's version name as a query value.
		assertEquals("http://m.app.example/about?version=" + GlobalUtils.getVersionName(), page.getStringExtra("url"));
		about.findViewById(R.id.rl_about_xieyi).performClick();
		assertEquals("http://static.app.example/user/agreement.html", shadowOf(about).getNextStartedActivity().getStringExtra("url"));
	}

	/** The version row finds a new version: the prompt offers it and the installer is downloaded from the server. */
	@Test
	public void newVersionIsOfferedAndDownloaded() throws IOException {
		// the config an earlier test cached in the statics is dropped: the main screen fetches it at its start
		MemoryCache.getInstance().data_config_info = null;
		Activity_ShowVersion settings = settings();
		// Waits until the main screen has fetched the config again, before the server's copy is
		// edited below.
		waitFor(() -> MemoryCache.getInstance().getXiaoquConfigInfo() != null);
		JsonObject version = server.data.getAsJsonObject("config").getAsJsonObject("version");
		// An is_update of 1 and a description are put in the server's config, so the prompt must
		// show that description.
		version.addProperty("is_update", 1);
		version.addProperty("description", "修复了已知问题");
		// No activity may be waiting at this point, so the next one read below comes from the
		// version tap.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		settings.findViewById(R.id.rl_version).performClick();
		// peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity can
		// take it on the next line.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Dialog_ApkUpdata.class.getName(), prompt.getComponent().getClassName());
		// The prompt is an activity, so it is built from the started intent to read its text and
		// tap its button.
		Dialog_ApkUpdata dialog = Robolectric.buildActivity(Dialog_ApkUpdata.class, prompt).setup().get();
		assertEquals("修复了已知问题", ((android.widget.TextView) dialog.findViewById(R.id.text)).getText().toString());
		dialog.findViewById(R.id.btn_submit).performClick();
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Started services whose class name ends in "AndroidService" are skipped until the update
		// service turns up.
		while (download.getComponent().getClassName().endsWith("AndroidService")) {
			download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		assertEquals(Service_ApkUpdata.class.getName(), download.getComponent().getClassName());
		assertEquals(server.base + "/download/app.apk", download.getStringExtra("url"));
		// The service is started by hand with start id 1, since Robolectric only records the start
		// request.
		Robolectric.buildService(Service_ApkUpdata.class, download).create().startCommand(0, 1);
		AtomicReference<Intent> install = new AtomicReference<>();
		waitFor(() -> {
			// All started activities are taken from the queue on each poll, and the ACTION_VIEW
			// one among them is kept as the install request.
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				if (Intent.ACTION_VIEW.equals(i.getAction())) {
					install.set(i);
				}
			}
			return install.get() != null;
		});
		assertEquals("application/vnd.android.package-archive", install.get().getType());
		File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
		// The downloaded file must contain the description, which ties it to the server's answer
		// for this test.
		assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).contains("修复了已知问题"));
	}

	/** The older settings screen, which nothing starts, clears the cache. */
	@Test
	public void olderSettingsScreenClearsTheCache() throws IOException {
		logIn(1);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 2048 bytes are written, which the cache row shows as 2048 / 1024 = "2.00KB".
		Files.write(new File(GlobalUtils.getCacheDirectory(), "image.cache").toPath(), new byte[2048]);
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		// Opening with 1 starts the older Activity_Setting screen, as the next line expects.
		IntentUtils.entrySetting(main, 1);
		Activity_Setting setting = next(main, Activity_Setting.class);
		android.view.View cache = setting.findViewById(R.id.cacheICId);
		waitFor(() -> "2.00KB".equals(((android.widget.TextView) cache.findViewById(R.id.rightItemTvId)).getText().toString()));
		cache.performClick();
		// After the tap, the row falls to "0KB" and the file is gone, but the screen stays open.
		waitFor(() -> "0KB".equals(((android.widget.TextView) cache.findViewById(R.id.rightItemTvId)).getText().toString()));
		waitFor(() -> !new File(GlobalUtils.getCacheDirectory(), "image.cache").exists());
		assertFalse(setting.isFinishing());
		// its version row offers the new version that the estate's config names
		waitFor(() -> MemoryCache.getInstance().getXiaoquConfigInfo() != null);
		// Here the update flag is set on the cached config itself, not on the server as in the
		// test above.
		MemoryCache.getInstance().getXiaoquConfigInfo().result.version.is_update = 1;
		setting.findViewById(R.id.versionICId).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// The older screen's version row starts the same update prompt activity.
		assertEquals(Dialog_ApkUpdata.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
