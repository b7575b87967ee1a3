/*
 * Drives the member's message screens through Robolectric against the test server's seeded data
 * and checks what each screen shows. The static helpers build the main screen on its message tab,
 * find the inbox list inside the attached Fragment_Message, and open a sender's
 * Activity_Message_Page by tapping its row. PushTest reuses these helpers. Data goes from the
 * server's "messages" array into the inbox, then into a sender's page, then on to the order or
 * notice screen a row names. Each test starts by clearing DataShare and ends by dropping
 * TaskMessageCenter observers, so stored values and screen listeners don't carry into the next
 * test.
 */
package com.community.custom.android.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.project.android.share.DataShare;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Announcement_Main;
import com.community.custom.android.activity.Activity_Login;
import com.community.custom.android.activity.Activity_Main;
import com.community.custom.android.activity.Activity_Message_Page;
import com.community.custom.android.activity.Activity_Repairs_Detail;
import com.community.custom.android.activity.Activity_WashCar_Details;
import com.community.custom.android.activity.fragment.Fragment_Message;
import com.community.custom.android.sqllite.bean.SQLHelper_Message;
import com.community.custom.android.views.pulltorefresh.PullToRefreshBase;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The member's messages: one row a sender on the main screen's message tab, a sender's messages, the order a message is about. */
public class MessageTest extends AppTest {

	/** The main screen on its message tab, once the member's messages are pulled (two senders in the seed). */
	static Activity_Main messageTab(int senders) {
		// setup() takes the activity through create, start and resume, so its views exist before
		// the tab is clicked.
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		main.findViewById(R.id.tab_message).performClick();
		// The messages arrive asynchronously, so this polls until the inbox shows the expected
		// number of sender rows instead of reading it at once.
		waitFor(() -> rows(inbox(main)) == senders);
		return main;
	}

	static ListView inbox(Activity_Main main) {
		// Searches the fragments attached to the main screen; the first Fragment_Message found
		// supplies the list.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof Fragment_Message) {
				// listview is the pull-to-refresh wrapper; the inner ListView is the one whose
				// rows the tests read and click.
				return ((Fragment_Message) f).listview.getRefreshableView();
			}
		}
		// Failing here, rather than returning null, makes a missing message tab fail at the lookup
		// and not at a later null dereference.
		throw new AssertionError("no message page");
	}

	static ListView list(Activity_Message_Page p) {
		return ((PullToRefreshListView) p.findViewById(R.id.lv_list)).getRefreshableView();
	}

	static void tap(ListView list, int i) {
		// Position and id are passed as i + 1, one past the row index, because position 0 of the
		// list is its header row.
		list.performItemClick(row(list, i), i + 1, i + 1);
	}

	static Activity_Message_Page open(Activity_Main main, int sender) {
		tap(inbox(main), sender);
		// The tap starts the sender's page, which is returned so the caller can read its list.
		return next(main, Activity_Message_Page.class);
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

	@Test
	public void senderRowOpensItsMessagesWhichOpenTheirOrderOrLink() {
		// Member 1 is the seed member whose messages come from two senders.
		logIn(1);
		Activity_Main main = messageTab(2);
		ListView inbox = inbox(main);
		assertEquals("洗车服务", text(row(inbox, 0), R.id.tv_type));
		View office = row(inbox, 1);
		assertEquals("物业服务中心", text(office, R.id.tv_type));
		assertEquals("地下车库周六维护", text(office, R.id.tv_context));
		assertEquals("06-02 10:00", text(office, R.id.tv_time));
		// The service centre has 2 unread messages, and the main screen's total below is 3, so the
		// car wash sender holds the third.
		assertEquals("2", text(office, R.id.tv_red_count));
		assertEquals("3", ((TextView) main.findViewById(R.id.tv_message_count)).getText().toString());

		// Opening the sender marks its two unread messages read: its red badge hides and the total
		// drops from 3 to 1.
		Activity_Message_Page p = open(main, 1);
		assertEquals("物业服务中心", ((TextView) p.findViewById(R.id.titleNameTvId)).getText().toString());
		assertEquals(View.GONE, row(inbox, 1).findViewById(R.id.rl_red_count).getVisibility());
		assertEquals("1", ((TextView) main.findViewById(R.id.tv_message_count)).getText().toString());
		ListView list = list(p);
		assertEquals(2, rows(list));
		View notice = row(list, 0);
		assertEquals("停车场维护", text(notice, R.id.tv_title));
		// The action label is hidden on the plain notice row and shown on the repair row, which
		// leads to an order.
		assertEquals(View.GONE, notice.findViewById(R.id.tv_show).getVisibility());
		View repair = row(list, 1);
		assertEquals("报修已受理", text(repair, R.id.tv_title));
		assertEquals(View.VISIBLE, repair.findViewById(R.id.tv_show).getVisibility());

		tap(list, 1);
		// The repair message opens its order's detail screen with the order id 15 passed as a
		// string extra.
		Intent detail = shadowOf(p).getNextStartedActivity();
		assertEquals(Activity_Repairs_Detail.class.getName(), detail.getComponent().getClassName());
		assertEquals("15", detail.getStringExtra("id"));
		// A notice row with no order opens the estate's notice list instead.
		tap(list, 0);
		next(p, Activity_Announcement_Main.class);
	}

	@Test
	public void carWashMessageOpensTheOrderTheServerNames() {
		logIn(1);
		Activity_Message_Page p = open(messageTab(2), 0);
		tap(list(p), 0);
		// A one-element array lets the lambda keep the intent it polls, since a lambda cannot
		// assign a local variable.
		Intent[] started = new Intent[1];
		// The car wash screen starts only after a wait, because the order the row leads to is
		// named by the server's reply.
		waitFor(() -> (started[0] = shadowOf(p).getNextStartedActivity()) != null);
		assertEquals(Activity_WashCar_Details.class.getName(), started[0].getComponent().getClassName());
		// The order id arrives as an int extra; the default 0 would show it was missing.
		assertEquals(9, started[0].getIntExtra("car_wash_id", 0));
	}

	/** Adds 22 notices of the estate's service centre, 通知0..通知21; returns the messages seeded before. */
	private JsonArray twentyTwoNotices() {
		// deepCopy keeps the snapshot unchanged by the adds below; callers put it back with
		// server.data.add, which replaces the "messages" member.
		JsonArray seeded = server.data.getAsJsonArray("messages").deepCopy();
		for (int i = 0; i < 22; i++) {
			JsonObject m = new JsonObject();
			m.addProperty("message_id", 100 + i);
			m.addProperty("user_id", 1);
			m.addProperty("company_id", 3);
			m.addProperty("company_name", "物业服务中心");
			m.addProperty("service_type", 0);
			m.addProperty("service_id", 0);
			m.addProperty("title", "通知" + i);
			m.addProperty("content", "");
			m.addProperty("link", "");
			// Day i + 1, zero-padded, makes each later notice newer, so notice 21 sorts first and
			// these become the newest messages of company 3.
			m.addProperty("show_time", String.format("2024-07-%02d 08:00:00", i + 1));
			server.data.getAsJsonArray("messages").add(m);
		}
		return seeded;
	}

	@Test
	public void twentyAPageAndPullUpLoadsTheRest() {
		JsonArray seeded = twentyTwoNotices();
		logIn(1);
		Activity_Message_Page p = open(messageTab(2), 0);
		ListView list = list(p);
		// The 22 notices plus the office's 2 seeded messages make 24. Being newest, the office is
		// now inbox row 0, and its first page holds 20.
		assertEquals(20, rows(list));
		assertEquals("通知21", text(row(list, 0), R.id.tv_title));

		PullToRefreshListView pull = p.findViewById(R.id.lv_list);
		// The pull up fetches the remaining 24 − 20 = 4 and appends them, and the last row is the
		// oldest seeded message.
		pull.refresh(PullToRefreshBase.Mode.PULL_FROM_END);
		assertEquals(24, rows(list));
		assertEquals("加载了4条数据", toast());
		assertEquals("报修已受理", text(row(list, 23), R.id.tv_title));
		// Runs the first refresh's queued main-thread work before the pull down starts.
		shadowOf(Looper.getMainLooper()).idle();
		pull.refresh(PullToRefreshBase.Mode.PULL_FROM_START);
		// Pulling down reloads only the first page, so the list falls back from 24 to 20 rows.
		assertEquals(20, rows(list));
		// Puts the seeded array back so the 22 added notices don't reach later tests.
		server.data.add("messages", seeded);
	}

	@Test
	public void afterADeleteThePageStartsAgainAndPullUpBringsTheRestOnce() {
		JsonArray seeded = twentyTwoNotices();
		logIn(1);
		Activity_Message_Page p = open(messageTab(2), 0);
		ListView list = list(p);
		// The action label switches the page into edit mode, where rows show checkboxes.
		p.findViewById(R.id.tv_action).performClick();
		row(list, 0).findViewById(R.id.iv_checkbox).performClick();
		// Deleting the newest notice leaves 23 messages. The page reloads from its start with 20
		// rows, now headed by notice 20.
		p.findViewById(R.id.tv_del).performClick();
		assertEquals(20, rows(list));
		assertEquals("通知20", text(row(list, 0), R.id.tv_title));

		PullToRefreshListView pull = p.findViewById(R.id.lv_list);
		// The pull up brings the 23 − 20 = 3 remaining messages, and each appears once, so the
		// list ends at 23 rows, not more.
		pull.refresh(PullToRefreshBase.Mode.PULL_FROM_END);
		assertEquals(23, rows(list));
		assertEquals("加载了3条数据", toast());
		assertEquals("报修已受理", text(row(list, 22), R.id.tv_title));
		server.data.add("messages", seeded);
	}

	@Test
	public void selectAllAndDeleteEmptiesAndClosesThePage() {
		logIn(1);
		Activity_Main main = messageTab(2);
		Activity_Message_Page p = open(main, 1);
		p.findViewById(R.id.tv_action).performClick();
		assertEquals(View.VISIBLE, p.findViewById(R.id.rl_bottom).getVisibility());
		p.findViewById(R.id.tv_selectall).performClick();
		assertEquals("取消全选", ((TextView) p.findViewById(R.id.tv_selectall)).getText().toString());
		// Deleting every message finishes the page, removes all of company 3's undeleted messages
		// from the local store and leaves the inbox with only the car wash sender.
		p.findViewById(R.id.tv_del).performClick();
		assertTrue(p.isFinishing());
		assertTrue(SQLHelper_Message.getUnDelList(3).isEmpty());
		assertEquals(1, rows(inbox(main)));
		assertEquals("洗车服务", text(row(inbox(main), 0), R.id.tv_type));
	}

	@Test
	public void messagesPulledByTheScreensOfALogInAtOnceAreStoredOnce() {
		// This test logs in through the login screen instead of logIn(1), so the login and the
		// main screen's tab can both pull messages.
		Activity_Login login = PushTest.logInByPhone();
		waitFor(login::isFinishing);
		Activity_Main main = next(login, Activity_Main.class);
		main.findViewById(R.id.tab_message).performClick();
		// the log in's alias and tags come last, 3 s on
		waitFor(() -> cn.jpush.android.api.JPushInterface.tags != null);
		// Both pulls happened, yet the store holds company 3's two messages once each, not four
		// rows.
		assertEquals(2, SQLHelper_Message.getUnDelList(3).size());
		assertEquals(2, rows(inbox(main)));
		assertEquals("3", ((TextView) main.findViewById(R.id.tv_message_count)).getText().toString());
	}
}
