/*
 * Checks the main screen and its four pages, starting the way the app does after a log in.
 * launch() clears the memory cache, logs the member in and runs the launch screen for 600 ms to
 * capture the intent it starts. open() then builds the main screen from that intent. The static
 * controller `main` and the `addedTo`/`added` lists are shared by every test. close(), run after
 * each test, destroys the screen and removes the added server entries in the order they were
 * added. Tests push refreshes through TaskMessageCenter and run the main looper before checking
 * the views.
 */
package com.community.custom.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.android.share.DataShare;
import app.project.data.constant.HttpValue;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Announcement_Main;
import com.community.custom.android.activity.Activity_Express_List;
import com.community.custom.android.activity.Activity_Express_ServiceAgreement;
import com.community.custom.android.activity.Activity_FristStart;
import com.community.custom.android.activity.Activity_House_Main;
import com.community.custom.android.activity.Activity_Main;
import com.community.custom.android.activity.Activity_Message_Page;
import com.community.custom.android.activity.Activity_Modify_User;
import com.community.custom.android.activity.Activity_PayRepair_Explain;
import com.community.custom.android.activity.Activity_ShowVersion;
import com.community.custom.android.activity.Activity_WashCar_Main;
import com.community.custom.android.activity.Dialog_ApkUpdata;
import com.community.custom.android.activity.Square_bell_topic;
import com.community.custom.android.activity.adapter.ActionAdapterItem;
import com.community.custom.android.activity.fragment.Fragment_Home;
import com.community.custom.android.activity.fragment.Fragment_Me;
import com.community.custom.android.activity.fragment.Fragment_Message;
import com.community.custom.android.request.Data_Banner_list;
import com.community.custom.android.request.Data_Message_Notice_List;
import com.community.custom.android.sqllite.bean.SQLHelper_Message;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.ecloud.pulltozoomview.PullToZoomListViewEx;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.itri.html5webview.ProgressWebView;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen and its four pages, from a start with a cached member. */
public class MainScreenTest extends AppTest {
	/**
	 * Holds the running main screen so close() can end its lifecycle; it is null when no screen is
	 * open.
	 */
	static ActivityController<Activity_Main> main;

	/** Starts the app as after a log in of this member: the launch screen opens the main screen. */
	static Activity_Main start(int userId) {
		return open(launch(userId));
	}

	/** The launch screen with this member cached: the start of the main screen it asks for. */
	static Intent launch(int userId) {
		// Clears what an earlier test cached (member, banners, config), so this start loads
		// everything fresh.
		MemoryCache.clean();
		logIn(userId);
		Activity_FristStart a = Robolectric.buildActivity(Activity_FristStart.class).setup().get();
		// Moving the clock 600 ms lets the launch screen's delayed start of the main screen run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Activity_Main.class.getName(), i.getComponent().getClassName());
		return i;
	}

	static Activity_Main open(Intent i) {
		// setup() runs create, start and resume, so the pages exist before the caller looks for
		// them.
		main = Robolectric.buildActivity(Activity_Main.class, i).setup();
		return main.get();
	}

	static <T extends Fragment> T page(Activity_Main a, Class<T> type) {
		// Returns the first fragment of this type in the manager's list, or fails the test if
		// there is none.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The next screen started, which must be of this class. */
	static Intent started(Class<?> expected) {
		// Reads from the application's shadow, which sees starts from any screen or dialog, and
		// consumes the start it reads.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(expected.getName(), i == null ? null : i.getComponent().getClassName());
		return i;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What a test added to the server's data: the list and the entry, taken out after it. */
	static final List<String> addedTo = new ArrayList<>();
	/**
	 * Parallel to addedTo: entry i in addedTo names the server array that added[i] went into.
	 */
	static final List<JsonObject> added = new ArrayList<>();

	static JsonObject add(String list, JsonObject o) {
		server.data.getAsJsonArray(list).add(o);
		addedTo.add(list);
		added.add(o);
		return o;
	}

	/** A member like seed member 1 (estate 1, house 101 unless without one) under a user id of its own, so without messages. */
	static int member(int id, boolean house) {
		// A deep copy leaves member 1 untouched; only the copy gets the new id.
		JsonObject m = server.users.member("1").deepCopy();
		m.addProperty("user_id", id);
		if (!house) {
			// Without a house, the family id becomes 0 and the room object is removed.
			m.addProperty("xiaoqu_family_id", 0);
			m.remove("room");
		}
		add("members", m);
		return id;
	}

	@After
	public void closeMain() {
		close();
	}

	/** Closes the main screen (its pages' sinks leave the message center) and takes out what was added. */
	static void close() {
		if (main != null) {
			main.pause().stop().destroy();
			// Reset so a later close(), such as the second one from LinkRoutingTest's own @After,
			// skips the teardown.
			main = null;
		}
		for (int i = 0; i < added.size(); i++) {
			// Removes each entry from the array it was added to; JsonArray.remove drops the first
			// element equal to it.
			server.data.getAsJsonArray(addedTo.get(i)).remove(added.get(i));
		}
		addedTo.clear();
		added.clear();
	}

	@Test
	public void opensOnHomeAndGotoOrATabPicksThePage() {
		Activity_Main a = start(1);
		assertTrue(page(a, Fragment_Home.class).isVisible());
		assertFalse(page(a, Fragment_Me.class).isVisible());

		// newIntent with goto 2 is expected to switch to the Me page without building a new
		// screen.
		main.newIntent(new Intent(a, Activity_Main.class).putExtra("goto", 2));
		idle();
		assertTrue(page(a, Fragment_Me.class).isVisible());
		assertFalse(page(a, Fragment_Home.class).isVisible());

		a.findViewById(R.id.tab_message).performClick();
		idle();
		assertTrue(page(a, Fragment_Message.class).isVisible());
		assertFalse(page(a, Fragment_Me.class).isVisible());
	}

	@Test
	public void countsGoToMeAndFinishArriveAsMessages() {
		Activity_Main a = start(member(51, true));
		// The message count is stored under a key ending in the user id, here 51.
		DataShare.save(DataShare.Data.pro_message_count.name() + 51, "3");
		TaskMessageCenter.send(TaskMessage.UPDATA_MESSAGE_COUNT);
		idle();
		TextView messages = a.findViewById(R.id.tv_message_count);
		assertEquals(View.VISIBLE, messages.getVisibility());
		assertEquals("3", messages.getText().toString());
		DataShare.save(DataShare.Data.pro_message_count.name() + 51, "0");
		TaskMessageCenter.send(TaskMessage.UPDATA_MESSAGE_COUNT);
		idle();
		assertEquals(View.GONE, messages.getVisibility());

		// the order list's back: close this screen, open a new one on the Me page
		TaskMessageCenter.send(TaskMessage.GOTO_FINISH_Main);
		TaskMessageCenter.send(TaskMessage.GOTO_MAIN_ME);
		idle();
		assertTrue(a.isFinishing());
		// The new main screen is expected to start on the Me page (goto 2).
		assertEquals(2, started(Activity_Main.class).getIntExtra("goto", -1));
	}

	@Test
	public void homeShowsTheEstatesBannersAndTilesThatOpenTheirScreens() {
		Activity_Main a = start(1);
		Gallery gallery = a.findViewById(R.id.gallery_banner);
		waitFor(() -> gallery.getAdapter() != null);
		assertEquals(View.VISIBLE, gallery.getVisibility());
		assertEquals("xq://noticeList", ((Data_Banner_list.Result) gallery.getAdapter().getItem(0)).link);
		// a tap on the second banner follows its link
		gallery.performItemClick(null, 1, 1);
		assertEquals("0", started(Activity_WashCar_Main.class).getStringExtra("mode"));

		// each tile shows its name under its picture, which the server serves
		GridView tiles = a.findViewById(R.id.gv_icons);
		// Waits until all 21 tiles have arrived from the server.
		waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() == 21);
		// Waits until the first tile's picture has been downloaded and decoded into a bitmap.
		waitFor(() -> ((ImageView) tiles.getChildAt(0).findViewById(R.id.iconIvId)).getDrawable() instanceof BitmapDrawable);
		tapTile(tiles, "小区公告");
		started(Activity_Announcement_Main.class);
		tapTile(tiles, "有偿维修");
		started(Activity_PayRepair_Explain.class);
		// the estate has not opened its suggestions yet
		tapTile(tiles, "意见反馈");
		assertEquals("当前功能尚未开启", toast());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	/** Taps the home tile that shows this name. */
	static void tapTile(GridView tiles, String name) {
		for (int i = 0; i < tiles.getCount(); i++) {
			// A view is built from the adapter for each position, so tiles the grid has not laid
			// out are found too.
			TextView shown = tiles.getAdapter().getView(i, null, tiles).findViewById(R.id.nameTvId);
			// Tiles whose name is hidden are skipped; the match is on the exact shown name.
			if (shown.getVisibility() == View.VISIBLE && name.equals(shown.getText().toString())) {
				tiles.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no tile " + name);
	}

	@Test
	public void meShowsTheMemberAndTheEstatesMenu() {
		Activity_Main a = start(1);
		a.findViewById(R.id.tab_me).performClick();
		idle();
		assertEquals("王先生", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("13800000001", ((TextView) a.findViewById(R.id.tv_phone)).getText().toString());
		ListView menu = ((PullToZoomListViewEx) a.findViewById(R.id.list_me)).getPullRootView();
		// two groups of two rows, each after a divider
		waitFor(() -> Fragment_Me.list.size() == 6);
		int house = row("我的房屋"), suggest = row("意见反馈");
		// the list's header is its row 0
		menu.performItemClick(null, house + 1, house + 1);
		started(Activity_House_Main.class);
		menu.performItemClick(null, suggest + 1, suggest + 1);
		assertEquals("当前功能尚未开启", toast());

		a.findViewById(R.id.rl_setting).performClick();
		started(Activity_ShowVersion.class);
		a.findViewById(R.id.civ_head).performClick();
		started(Activity_Modify_User.class);

		// parcels: the agreement first, the list once agreed
		a.findViewById(R.id.rl_myexpress).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		started(Activity_Express_ServiceAgreement.class);
		// Marks member 1 as having agreed on the server; the finally block undoes it so other
		// tests still see the agreement first.
		server.main.expressAgreed.add("1");
		try {
			a.findViewById(R.id.rl_myexpress).performClick();
			waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
			started(Activity_Express_List.class);
		} finally {
			server.main.expressAgreed.remove("1");
		}
	}

	static int row(String name) {
		// Returns the first entry with this name; the index does not count the list header.
		for (int i = 0; i < Fragment_Me.list.size(); i++) {
			ActionAdapterItem item = Fragment_Me.list.get(i);
			if (name.equals(item.tab_name)) {
				return i;
			}
		}
		throw new AssertionError("no row " + name);
	}

	@Test
	public void squareLoadsTheTopicsOfTheMemberAndOpensTopicsAndBell() {
		Activity_Main a = start(1);
		ProgressWebView web = a.findViewById(R.id.webView_square);
		// The square page is expected to load the topic index for user 1 with class 0.
		assertEquals(HttpValue.getInstatce().web_topic_index + "?user_id=1&class=0",
				shadowOf((android.webkit.WebView) web.getWebView().getChildAt(0)).getLastLoadedUrl());

		a.findViewById(R.id.iv_topic).performClick();
		assertEquals(1, started(Square_bell_topic.class).getIntExtra("type", -1));
		a.findViewById(R.id.square_bell).performClick();
		assertEquals(2, started(Square_bell_topic.class).getIntExtra("type", -1));

		assertEquals(View.GONE, a.findViewById(R.id.square_redbell).getVisibility());
		// A stored square flag of "1", followed by the SQUARE_INFOR message, is expected to show
		// the red bell.
		DataShare.save(DataShare.Data.pro_square_info.name(), "1");
		TaskMessageCenter.send(TaskMessage.SQUARE_INFOR);
		idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.square_redbell).getVisibility());
	}

	/** A message to this member on the server, from this company. */
	static JsonObject message(int user, int id, int company, String time) {
		JsonObject m = new JsonObject();
		m.addProperty("message_id", id);
		m.addProperty("user_id", user);
		m.addProperty("company_id", company);
		m.addProperty("company_name", "公司" + company);
		m.addProperty("title", "标题" + id);
		m.addProperty("content", "内容" + id);
		m.addProperty("show_time", time);
		// Added through add(), so close() removes the message after the test.
		return add("messages", m);
	}

	/** Stores this message of the server in the app, as an earlier pull did. */
	static void pulledBefore(JsonObject message) {
		JsonArray result = new JsonArray();
		result.add(message);
		JsonObject reply = new JsonObject();
		reply.add("result", result);
		// Saved through the same helper that stores a pulled reply, so the app treats this message
		// as already fetched.
		SQLHelper_Message.saveDataMessageNoticeList(new Gson().fromJson(reply, Data_Message_Notice_List.class));
	}

	@Test
	public void messagesShowARowASenderWithUnreadCountsAndPullNewOnes() {
		JsonObject company = JsonParser.parseString("{\"id\": 91, \"icon\": \"http://static.estate-service.example/company/91.png\", \"name\": \"公司91\"}").getAsJsonObject();
		add("companies", company);
		int user = member(52, true);
		// Company 91 sends 101, which was pulled before, and 102; company 92 sends 103. That gives
		// 2 rows, with 91 on top because 07-03 is the latest time.
		JsonObject first = message(user, 101, 91, "2024-07-01 09:00:00");
		message(user, 102, 91, "2024-07-03 09:00:00");
		message(user, 103, 92, "2024-07-02 09:00:00");
		// The intent is captured before the first message is stored, and the screen opens only
		// after that.
		Intent i = launch(user);
		pulledBefore(first);
		DataShare.save(DataShare.Data.pro_message_count.name() + user, "0");

		Activity_Main a = open(i);
		Fragment_Message page = page(a, Fragment_Message.class);
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		Fragment_Message.MessageAdapter rows = (Fragment_Message.MessageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Waits for both rows and for company 91's icon URL in the page's map.
		waitFor(() -> rows.getCount() == 2 && page.map.containsKey("91"));
		View newest = rows.getView(0, null, list);
		assertEquals("公司91", ((TextView) newest.findViewById(R.id.tv_type)).getText().toString());
		assertEquals("07-03 09:00", ((TextView) newest.findViewById(R.id.tv_time)).getText().toString());
		assertEquals("2", ((TextView) newest.findViewById(R.id.tv_red_count)).getText().toString());
		assertEquals("http://static.estate-service.example/company/91.png", page.map.get("91"));
		// the two new ones count on the message tab
		waitFor(() -> "2".equals(((TextView) a.findViewById(R.id.tv_message_count)).getText().toString()));

		// the list's header is its row 0
		list.performItemClick(null, 1, 1);
		Intent opened = started(Activity_Message_Page.class);
		assertEquals("91", opened.getStringExtra("id"));
		assertEquals("公司91", opened.getStringExtra("title"));
		idle();
		// After the row is opened, its unread badge is expected to be hidden.
		assertEquals(View.GONE, rows.getView(0, null, list).findViewById(R.id.tv_red_count).getVisibility());
	}

	@Test
	public void refreshesFillTheCachesAndTheScreens() {
		int user = member(53, true);
		Activity_Main a = start(user);
		// 1 at the start: banners (100 -> 101) and config (3 -> 103)
		waitFor(() -> MemoryCache.getInstance().getBannerList() != null && MemoryCache.getInstance().data_config_info != null);
		assertEquals(2, MemoryCache.getInstance().getBannerList().result.size());
		assertEquals("阳光花园", MemoryCache.getInstance().getXiaoquConfigInfoXiaoquName(1));

		// 2: the estate's info, kept as the server sent it
		DataShare.save(DataShare.Data.pro_xiaoquinfo.name(), "");
		TaskMessageCenter.send(TaskMessage.UPDATA_XIAOQU_INFO);
		waitFor(() -> DataShare.get(DataShare.Data.pro_xiaoquinfo, "").contains("\"family\""));

		// 45: the member anew, then 46 redraws the Me page
		server.users.member("" + user).addProperty("nickname", "老王");
		TaskMessageCenter.send(TaskMessage.UPDATA_USER);
		waitFor(() -> "老王".equals(((TextView) a.findViewById(R.id.tv_name)).getText().toString()));
		assertEquals("老王", MemoryCache.getInstance().getCurrentMember().getNickname());

		// 701: notices newer than the last stored one are stored and counted (102)
		pulledBefore(message(user, 201, 93, "2024-08-01 09:00:00"));
		DataShare.save(DataShare.Data.pro_message_count.name() + user, "0");
		message(user, 202, 93, "2024-08-02 09:00:00");
		TaskMessageCenter.send(TaskMessage.UPDATA_MESSAGE_UPDATA);
		waitFor(() -> "1".equals(((TextView) a.findViewById(R.id.tv_message_count)).getText().toString()));
		assertEquals(2, SQLHelper_Message.getUnDelList(93).size());
	}

	@Test
	public void aConfigOfferingANewVersionOpensTheUpdateDialog() {
		JsonObject version = server.data.getAsJsonObject("config").getAsJsonObject("version");
		// Setting is_update to 1 makes the start show the update dialog; the finally block resets
		// it because this config is shared server data.
		version.addProperty("is_update", 1);
		version.addProperty("description", "修复了一些问题");
		try {
			start(1);
			waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			assertEquals("修复了一些问题", started(Dialog_ApkUpdata.class).getStringExtra("data"));
		} finally {
			version.addProperty("is_update", 0);
		}
	}
}
