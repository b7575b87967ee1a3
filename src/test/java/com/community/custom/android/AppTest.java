package com.community.custom.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.project.utils.init.SimpleUrlGoTo;

import com.alipay.sdk.app.PayTask;
import com.community.custom.android.activity.Activity_PayType_Select;
import com.community.custom.android.mode.CustomAppMember;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.utils.SharedPreferencesUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jaltafen.utils.android.task.async.AndroidService;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.EstateServer;

/** What the tests share: the stand-in server, the app's task service as Android runs it, and waiting for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static EstateServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = EstateServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Robolectric records startService without running it: the task service the application started is run here. */
	@Before
	public void startTaskService() {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (started != null) {
			Robolectric.buildService(AndroidService.class, started).create().startCommand(0, 1);
		}
		SharedPreferencesUtils.setFristEntry();
	}

	/** The Alipay stand-in answers unpaid again after each test. */
	@After
	public void unpaidAgain() {
		PayTask.answer = PayTask.UNPAID;
	}

	/** Runs the main looper until the condition holds (replies come from the server on pool threads). */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; last toast: " + toast());
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The text of the last toast, the app's own (DebugToast's view) or a plain one. */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null) {
			return null;
		}
		if (t.getView() != null) {
			return ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Caches the seed member with this user id as a log in leaves it. */
	public static CustomAppMember logIn(int userId) {
		CustomAppMember m = new Gson().fromJson(server.users.member(String.valueOf(userId)), CustomAppMember.class);
		MemoryCache.getInstance().setCurrentMember(m);
		return m;
	}

	/** The screen that this one started, created as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null || !expected.getName().equals(i.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " but was " + i);
		}
		return Robolectric.buildActivity(expected, i).setup().get();
	}

	/** A plain screen (a home tile, a banner, a push) that has followed this link. */
	public static Activity link(String url) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		SimpleUrlGoTo.changUrlGoto(from, url);
		return from;
	}

	/** Waits for the estate config, as the main screen leaves it loaded. */
	public static void loadConfig() {
		boolean[] loaded = new boolean[1];
		MemoryCache.getInstance().getXiaoquConfigInfo(c -> loaded[0] = c != null);
		waitFor(() -> loaded[0]);
	}

	/** The screen this one starts once the server has answered. */
	public static <T extends Activity> T started(Activity from, Class<T> type) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, type);
	}

	/** The Alipay stand-in set to paid, as only the tests may: the provider's notice reaches the server first. */
	public static void alipayPays() {
		PayTask.answer = info -> {
			Matcher m = Pattern.compile("out_trade_no=\"([^\"]+)\"").matcher(info);
			m.find();
			try {
				server.pay.providerNotify(m.group(1));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return "resultStatus={9000};memo={};result={}";
		};
	}

	/** Pays on the payment screen with Alipay, set to paid: the provider's notice reaches the server first. */
	public static void payPaid(Activity_PayType_Select p) {
		alipayPays();
		// WeChat is row 0, Alipay row 1
		shadowOf((ListView) p.findViewById(R.id.list)).performItemClick(1);
		waitFor(p::isFinishing);
	}

	/** The words a view shows. */
	public static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	public static String text(View root, int id) {
		return text(root.findViewById(id));
	}

	public static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	/** Row i of a list as its adapter draws it (without the list's headers). */
	public static View row(ListView list, int i) {
		ListAdapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a.getView(i, null, list);
	}

	public static int rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a == null ? 0 : a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
	}

	/** The drawn row holding this text, or null. */
	public static View row(ListView list, String text) {
		shadowOf(list).populateItems();
		return shadowOf(list).findItemContainingText(text);
	}

	/** Waits for the row holding this text. */
	public static View rowWith(ListView list, String text) {
		waitFor(() -> row(list, text) != null);
		return row(list, text);
	}

	/** The popup showing now (a confirmation, a picker). */
	public static PopupWindow popup() {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** A photo as the gallery hands it back. */
	public static Uri photo(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return Uri.fromFile(f);
	}

	/** Taps the photo grid's add tile, chooses the gallery and gives back these photos. */
	public static void addPhotos(Activity a, int gridId, Uri... photos) {
		GridView grid = a.findViewById(gridId);
		shadowOf(Looper.getMainLooper()).idle();
		grid.getChildAt(grid.getChildCount() - 1).performClick();
		((ViewGroup) popup().getContentView().findViewById(R.id.popupLLId)).getChildAt(1).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Intent data = new Intent();
		data.setClipData(ClipData.newRawUri("photo", photos[0]));
		for (int i = 1; i < photos.length; i++) {
			data.getClipData().addItem(new ClipData.Item(photos[i]));
		}
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, data);
	}
}
