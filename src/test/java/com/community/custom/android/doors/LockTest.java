/*
 * Tests the door screens against the test server, with locks made reachable through the static
 * BlueLockPub.locksInReach list, which is cleared after each test. An open attempt writes an
 * SQL_BlueToothLog row on the device. The next visit to the door screen, or leaving the one-key
 * screen, uploads those rows to server.doors.logs and empties the table. Keys arrive with the
 * device list and are kept in SQL_BlueToothKey; applying for a device adds one more.
 */
package com.community.custom.android.doors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.utils.init.SimpleUrlGoTo;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_AccessLock;
import com.community.custom.android.activity.Activity_OpenLock;
import com.community.custom.android.activity.Activity_OpenLock_Hide;
import com.community.custom.android.activity.Activity_OpenLock_Hide_NoDialog;
import com.community.custom.android.activity.Activity_Testbluetooth;
import com.community.custom.android.activity.Activity_VisitorAuthority;
import com.community.custom.android.activity.BaseApplication;
import com.community.custom.android.sqllite.bean.SQL_BlueToothKey;
import com.community.custom.android.sqllite.bean.SQL_BlueToothLog;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.pub.BlueLockPub;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageSink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Bluetooth door screen (xq://openlock): devices and keys, applying, opening, the open log. */
public class LockTest extends AppTest {
	@Before
	public void bluetoothAndLocationOn() {
		logIn(1);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
	}

	@After
	public void noLockInReach() {
		// The list is static, so without clearing it a lock added in one test would still be in
		// reach in the next.
		BlueLockPub.locksInReach.clear();
	}

	/** Follows a link from a screen as the app's menus and banners do; returns the screen it opened. */
	static <T extends Activity> T link(String url, Class<T> screen) {
		// A bare activity is the screen that follows the link, and the activity it starts is
		// returned.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		SimpleUrlGoTo.changUrlGoto(from, url);
		return next(from, screen);
	}

	/** The door screen with its device list loaded (and the member's keys stored). */
	static Activity_OpenLock doorScreen() {
		Activity_OpenLock a = link("xq://openlock", Activity_OpenLock.class);
		// The seed lists two devices; populateItems lays out the rows so getChildAt and the text
		// search can find them.
		waitFor(() -> a.listView.getAdapter() != null && a.listView.getAdapter().getCount() == 2);
		shadowOf(a.listView).populateItems();
		return a;
	}

	/** Puts a lock in reach: the seed's device 1 (1栋大门) with this password. */
	static void lockInReach(String password) {
		LEDevice d = new LEDevice();
		d.setDeviceId("D0001");
		d.setDeviceAddr("AA:BB:CC:00:00:01");
		d.setDevicePsw(password);
		// -40 dBm is a strong signal, so this lock counts as close by.
		d.setRssi(-40);
		BlueLockPub.locksInReach.add(d);
	}

	static List<SQL_BlueToothLog> openLogs() {
		return BaseApplication.Companion.getDb().findAll(SQL_BlueToothLog.class);
	}

	static void idle(long ms) {
		// Advances the main looper's clock by `ms`, running every task due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void devicesAreListedAndOneIsApplied() {
		Activity_OpenLock a = doorScreen();
		assertEquals("1栋大门", ((TextView) a.listView.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		// The member holds one valid key before applying and two after.
		assertEquals(1, SQL_BlueToothKey.getALLValidKey().size());
		shadowOf(a.listView).findItemContainingText("地库门").performClick();
		waitFor(() -> "申请成功".equals(toast()));
		waitFor(() -> SQL_BlueToothKey.getALLValidKey().size() == 2);
		assertEquals(2, server.doors.keys().size());
	}

	@Test
	public void rightKeyOpensTheDoorAndTheLogIsUploadedOnTheNextVisit() {
		lockInReach("123456");
		doorScreen().iv_open.performClick();
		waitFor(() -> "1栋大门开门成功".equals(toast()));
		assertEquals(1, openLogs().size());
		// An open_result of "1" marks a success, while the wrong-key test expects "0".
		assertEquals("1", openLogs().get(0).open_result);

		int uploaded = server.doors.logs.size();
		// Opening the door screen again uploads the stored log and empties the table.
		doorScreen();
		waitFor(() -> openLogs().isEmpty());
		JsonObject sent = server.doors.logs.get(uploaded).getAsJsonObject();
		// The upload names the server's device id "1", not the lock's D0001.
		assertEquals("1", sent.get("device_id").getAsString());
		assertEquals("1", sent.get("open_result").getAsString());
		assertEquals(1, sent.get("user_id").getAsInt());
	}

	@Test
	public void wrongKeyIsLoggedOnceAsAFailure() {
		lockInReach("000000");
		Activity_OpenLock a = doorScreen();
		a.iv_open.performClick();
		waitFor(() -> !openLogs().isEmpty());
		// Sixteen seconds of looper time lets any retry or timeout run, and still only one log
		// exists.
		idle(16000);
		assertEquals(1, openLogs().size());
		assertEquals("0", openLogs().get(0).open_result);
		assertEquals(-6, openLogs().get(0).fail_reason);
	}

	/** Opening from a device row (estates with row opening): the row still draws after the tap. */
	@Test
	public void rowOpensItsDoorAndRedraws() {
		// Moves the logged-in member to estate 15 before the screen loads its devices.
		logIn(1).setXiaoqu_id(15);
		lockInReach("123456");
		Activity_OpenLock a = doorScreen();
		View row = a.listView.getChildAt(0);
		row.performClick();
		waitFor(() -> "1栋大门开门成功".equals(toast()));
		// Redraws row 0 with the tapped row as its recycled view; the test passes as long as this
		// call returns without throwing.
		a.listView.getAdapter().getView(0, row, a.listView);
	}

	@Test
	public void bluetoothOffAsksToTurnItOn() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		Activity_OpenLock a = doorScreen();
		a.iv_open.performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// A dialog asks to turn Bluetooth on, and its button opens the system Bluetooth settings.
		assertTrue(((TextView) dialog.findViewById(R.id.text)).getText().toString().startsWith("打开蓝牙"));
		dialog.findViewById(R.id.btn_submit).performClick();
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		// No open was attempted, so nothing was logged.
		assertTrue(openLogs().isEmpty());
	}

	/** One-key opening with no screen of its own: the stored keys, the lock's answer, the log sent on leaving. */
	@Test
	public void oneKeyOpenWithoutAScreenLogsAndUploads() {
		lockInReach("123456");
		// The door screen is loaded first so the keys the hidden screen uses are stored.
		doorScreen();
		int uploaded = server.doors.logs.size();
		ActivityController<Activity_OpenLock_Hide> c = Robolectric.buildActivity(Activity_OpenLock_Hide.class).setup();
		waitFor(c.get()::isFinishing);
		assertEquals("1", openLogs().get(0).open_result);
		// Leaving the screen uploads the log: the server count rises by one, and the local table
		// empties.
		c.pause().stop().destroy();
		waitFor(() -> server.doors.logs.size() == uploaded + 1 && openLogs().isEmpty());
	}

	@Test
	public void oneKeyOpenWithAWrongKeySendsTheFailure() {
		lockInReach("000000");
		doorScreen();
		List<Integer> sent = new ArrayList<>();
		TaskMessageSink sink = new TaskMessageSink() {
			@Override
			public void receiver(Task task) {
				// Records the id of each task message sent while the sink is registered.
				sent.add(task.getTaskID());
			}
		};
		sink.register();
		Activity_OpenLock_Hide_NoDialog a = Robolectric.buildActivity(Activity_OpenLock_Hide_NoDialog.class).setup().get();
		// Runs 3.1 seconds of looper time so the open attempt can fail before the screen finishes.
		idle(3100);
		waitFor(a::isFinishing);
		// The sink is dropped before the assert, so later messages are not recorded.
		sink.destroy();
		// Exactly one message is sent, and it is the failure, with no success before it.
		assertEquals(List.of(TaskMessage.OPEN_DOOR_FAILED), sent);
		assertEquals(-6, openLogs().get(0).fail_reason);
	}

	@Test
	public void sdkTestScreenLeadsToVisitorPasses() {
		Activity_Testbluetooth a = Robolectric.buildActivity(Activity_Testbluetooth.class).setup().get();
		// The Bluetooth test screen opens with this title and a button that leads to visitor
		// passes.
		assertEquals("手机开门", a.action_bar_title.getText().toString());
		a.findViewById(R.id.tv_visit).performClick();
		next(a, Activity_VisitorAuthority.class);
	}

	/** The network door (xq://accesslock): the estate's doors, one opened by the server. */
	@Test
	public void networkDoorOpensThroughTheServer() {
		Activity_AccessLock a = link("xq://accesslock", Activity_AccessLock.class);
		waitFor(() -> a.listview.getAdapter() != null);
		// The estate has one network door.
		assertEquals(1, a.listview.getAdapter().getCount());
		shadowOf(a.listview).populateItems();
		shadowOf(a.listview).clickFirstItemContainingText("1栋单元门");
		waitFor(() -> "开门成功".equals(toast()));
		// The server records the opened device along with the member's building and room.
		JsonObject o = server.doors.opened.get(0).getAsJsonObject();
		assertEquals("A1001", o.get("deviceId").getAsString());
		assertEquals("1栋", o.get("floor").getAsString());
		assertEquals("101", o.get("room").getAsString());
	}
}
