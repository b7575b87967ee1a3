/*
 * Sends JPush broadcasts into the app the way the library delivers them, and checks how the
 * receiver reacts. It looks at red points, stored messages, the alert dialog and which screen an
 * opened notification starts. extras builds the extras JSON with every flag at 0 except the named
 * ones, about builds a message's content, push wraps them in an Intent for this package and drains
 * the main looper, and opened checks the next started screen. The JPushInterface static fields
 * alias, tags and stopped are read and set as the push registration state. Each test clears
 * DataShare first and drops TaskMessageCenter observers after.
 */
package com.community.custom.android.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.project.android.share.DataShare;
import app.project.data.constant.HttpValue;

import cn.jpush.android.api.JPushInterface;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Announcement_Detail;
import com.community.custom.android.activity.Activity_Announcement_Main;
import com.community.custom.android.activity.Activity_Clean_Details;
import com.community.custom.android.activity.Activity_Complaint;
import com.community.custom.android.activity.Activity_Express_List;
import com.community.custom.android.activity.Activity_Login;
import com.community.custom.android.activity.Activity_Main;
import com.community.custom.android.activity.Activity_Message_Page;
import com.community.custom.android.activity.Activity_Repairs_Detail;
import com.community.custom.android.activity.Activity_ShowVersion;
import com.community.custom.android.activity.Activity_WashCar_Details;
import com.community.custom.android.activity.Dialog_PopUpBox;
import com.community.custom.android.activity.Square_bell_topic;
import com.community.custom.android.sqllite.bean.SQLHelper_Message;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Pushes as JPush delivers them: broadcasts to the receiver the manifest registers. */
public class PushTest extends AppTest {

	/** A push's extras as the server sends them: every flag present, 0 unless set here. */
	static JsonObject extras(String... flags) {
		JsonObject e = new JsonObject();
		// All ten flags are written as 0 first, so every key is present even when no flag is
		// named.
		for (String f : new String[] { "is_topic", "is_announcement", "flush_express", "flush_complaint_finish", "red_dot_message",
				"red_dot_radio", "red_dot_topic", "red_dot_express", "red_dot_evaluate", "red_dot_complaint" }) {
			e.addProperty(f, 0);
		}
		for (String f : flags) {
			// A named flag overwrites its 0 with 1, since addProperty replaces an existing member.
			e.addProperty(f, 1);
		}
		e.addProperty("is_alert", "0");
		e.addProperty("link", "");
		// The empty content array is a default; tests replace it with add("content", about(...)).
		e.add("content", new com.google.gson.JsonArray());
		return e;
	}

	/** The content of a message push about a service order of the estate's office (company 3). */
	static JsonObject about(int messageId, String serviceType, String serviceId) {
		JsonObject c = new JsonObject();
		c.addProperty("message_id", messageId);
		c.addProperty("title", "报修已完成");
		c.addProperty("content", "师傅已上门维修完毕");
		c.addProperty("link", "");
		c.addProperty("icon_link", "");
		c.addProperty("show_time", "2024-06-05 12:00:00");
		// company_id is the string "3"; the message page opened for it later carries the same "3"
		// as its id extra.
		c.addProperty("company_id", "3");
		c.addProperty("company_name", "物业服务中心");
		// In the opened-push test, type "1" with id "9" leads to the car wash screen, "2" to the
		// repair detail and "3" to the clean detail.
		c.addProperty("service_type", serviceType);
		c.addProperty("service_id", serviceId);
		return c;
	}

	/** Stored values outlive a test's application here: each test starts as a fresh install. */
	@Before
	public void freshInstall() {
		DataShare.clear();
	}

	/** The screens of a test end with it: their message sinks stop (the next application registers its own). */
	@After
	public void closeScreens() {
		TaskMessageCenter.getInstance().deleteObservers();
	}

	/** Logs the seed member in on the login screen with the code the server sent. */
	static Activity_Login logInByPhone() {
		Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
		((EditText) login.findViewById(R.id.mobileEtId)).setText("13800000001");
		login.findViewById(R.id.codeBtnId).performClick();
		// Sending the code is asynchronous, so this waits until the server has recorded one for
		// the number.
		waitFor(() -> server.users.smsCode("13800000001") != null);
		((EditText) login.findViewById(R.id.codeEtId)).setText(server.users.smsCode("13800000001"));
		// the screen drops a second tap within 500 ms
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			// Wraps the checked exception because the helper declares none.
			throw new RuntimeException(e);
		}
		login.findViewById(R.id.loginBtnId).performClick();
		return login;
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Delivers a push broadcast as JPush does (extras null: a push without them). */
	static void push(String action, JsonObject extras, String alert) {
		// The package name as both category and target package sends the broadcast to this app's
		// manifest receiver only.
		Intent i = new Intent(action).addCategory(app().getPackageName()).setPackage(app().getPackageName());
		i.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
		if (extras != null) {
			i.putExtra(JPushInterface.EXTRA_EXTRA, extras.toString());
		}
		if (alert != null) {
			i.putExtra(JPushInterface.EXTRA_ALERT, alert);
		}
		app().sendBroadcast(i);
		// Draining the main looper runs the receiver and the work it posts before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen an opened push started last, checked by class. */
	static Intent opened(JsonObject extras, Class<?> screen) {
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, extras, "通知");
		// Reads and removes one started intent, or gets null when nothing started.
		Intent i = shadowOf(app()).getNextStartedActivity();
		// Comparing against null for a missing start makes the failure an assertion message rather
		// than a NullPointerException.
		assertEquals(screen.getName(), i == null ? null : i.getComponent().getClassName());
		return i;
	}

	static String shown(Activity_Main main, int id) {
		TextView v = main.findViewById(id);
		// A hidden badge reads as "", so callers can assert that it is hidden and its count in one
		// comparison.
		return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
	}

	@Test
	public void receivedPushesRaiseTheRedPointsStoreTheMessageAndShowTheAlert() {
		logIn(1);
		Activity_Main main = MessageTest.messageTab(2);
		// The seed leaves 3 unread messages before any push.
		assertEquals("3", shown(main, R.id.tv_message_count));
		// the app is the one in front
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app(), Activity_Main.class);
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

		// a new message on the server: the push says so, the app pulls it
		JsonObject stored = about(39, "0", "0");
		stored.addProperty("user_id", 1);
		stored.addProperty("show_time", "2024-06-04 09:00:00");
		server.data.getAsJsonArray("messages").add(stored);
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras("red_dot_message"), "你有一条新消息");
		// The pull is asynchronous, so this waits until message 39 is the store's last id; the
		// count then rises from 3 to 4.
		waitFor(() -> SQLHelper_Message.getLastID() == 39);
		assertEquals("4", shown(main, R.id.tv_message_count));
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras("red_dot_radio"), "小区发布了新公告");
		// A notice notification raises the notice badge from nothing to 1.
		assertEquals("1", shown(main, R.id.tv_notice_count));
		// Received notifications start no screen.
		assertNull(shadowOf(app()).getNextStartedActivity());

		JsonObject message = extras();
		message.addProperty("is_alert", "1");
		message.add("content", about(40, "2", "15"));
		// A message push carries its own content: message 40 becomes company 3's newest stored
		// message and inbox row 0. Because is_alert is "1", it also starts the pop-up screen with
		// the alert text.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, message, "您的报修已完成");
		assertEquals(40, SQLHelper_Message.getUnDelList(3).get(0).message_id);
		assertEquals("师傅已上门维修完毕", MessageTest.text(MessageTest.row(MessageTest.inbox(main), 0), R.id.tv_context));
		Intent alert = shadowOf(app()).getNextStartedActivity();
		// Builds the pop-up screen from the intent the push started, so its text and button can be
		// checked.
		Dialog_PopUpBox box = Robolectric.buildActivity(Dialog_PopUpBox.class, alert).setup().get();
		assertEquals("您的报修已完成", ((TextView) box.findViewById(R.id.text)).getText().toString());
		box.findViewById(R.id.btn_submit).performClick();
		assertTrue(box.isFinishing());
	}

	@Test
	public void openedPushesReachTheirScreens() {
		logIn(1);
		opened(extras("flush_complaint_finish"), Activity_Complaint.class);
		opened(extras("flush_express"), Activity_Express_List.class);
		// Flag-only pushes open their screens directly; the topic screen gets type 2.
		assertEquals(2, opened(extras("is_topic"), Square_bell_topic.class).getIntExtra("type", 0));

		JsonObject wash = extras();
		wash.add("content", about(41, "1", "9"));
		// Type "1" passes its service id as an int extra, while the clean and repair types below
		// pass theirs as strings.
		assertEquals(9, opened(wash, Activity_WashCar_Details.class).getIntExtra("car_wash_id", 0));
		JsonObject clean = extras();
		clean.add("content", about(42, "3", "12"));
		assertEquals("12", opened(clean, Activity_Clean_Details.class).getStringExtra("id"));
		JsonObject repair = extras();
		repair.add("content", about(43, "2", "15"));
		assertEquals("15", opened(repair, Activity_Repairs_Detail.class).getStringExtra("id"));

		JsonObject other = extras();
		other.add("content", about(44, "0", "0"));
		other.addProperty("link", "xq://noticeList");
		// the company's messages, and over them the push's link
		opened(other, Activity_Announcement_Main.class);
		// Two screens start for this push: the one opened returns is the link's notice list, and
		// this next one is the company's message page, with the company id and name as extras.
		Intent page = shadowOf(app()).getNextStartedActivity();
		assertEquals(Activity_Message_Page.class.getName(), page.getComponent().getClassName());
		assertEquals("3", page.getStringExtra("id"));
		assertEquals("物业服务中心", page.getStringExtra("title"));
	}

	@Test
	public void openedNoticePushShowsTheNoticeAndItsRedPointOnTheMainScreen() {
		logIn(1);
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		// A received notice push raises the stored notice count before the notification is opened.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extras("red_dot_radio"), "小区发布了新公告");
		JsonObject notice = extras("is_announcement");
		notice.addProperty("link", "xq://noticeDetail?id=7");
		Intent i = opened(notice, Activity_Announcement_Detail.class);
		// The detail URL is the notice info address followed by the id 7 taken from the link and
		// "&appellation=1".
		assertEquals(HttpValue.getInstatce().getHttp_Radio_info() + "7&appellation=1", i.getStringExtra("url"));
		// After one received and one opened notice push, the stored notice count reads 2.
		assertEquals("2", DataShare.get(DataShare.Data.pro_redPoint_gonggao_count, "0"));

		Activity_Announcement_Detail d = Robolectric.buildActivity(Activity_Announcement_Detail.class, i).setup().get();
		assertEquals(i.getStringExtra("url"), NoticeTest.loadedUrl(d));
		// Showing the notice clears the main screen's notice badge.
		assertEquals("", shown(main, R.id.tv_notice_count));
	}

	@Test
	public void pushWithoutExtrasOpensNothing() {
		logIn(1);
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, "通知");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null, "通知");
		// Without extras, neither an opened nor a received notification starts a screen.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void logInResumesPushWithTheMembersAliasAndTagsAndLogOutDeletesThem() {
		// as an app start without a member leaves it (this test's start may have found the last test's member)
		JPushInterface.stopped = true;
		logInByPhone();
		// Alias and tags are set last after the log in, so this waits for the tags.
		waitFor(() -> JPushInterface.tags != null);
		assertFalse(JPushInterface.stopped);
		assertEquals("user_1", JPushInterface.alias);
		// The tags name the member's estate 1 and family 101.
		assertEquals(new HashSet<>(Arrays.asList("xiaoqu_1", "family_101")), JPushInterface.tags);

		// The "goto" extra of 2 opens the main screen on the page that holds the settings row.
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class, new Intent().putExtra("goto", 2)).setup().get();
		main.findViewById(R.id.rl_setting).performClick();
		Activity_ShowVersion settings = next(main, Activity_ShowVersion.class);
		settings.findViewById(R.id.rl_exit).performClick();
		// Confirming the exit dialog logs out: alias and tags are cleared and the login screen
		// starts.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
		assertNull(JPushInterface.alias);
		assertNull(JPushInterface.tags);
		assertEquals(Activity_Login.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}
}
