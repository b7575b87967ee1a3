/*
 * Drives the member's order list screens under Robolectric against the test server. Each test
 * opens screens through open(), which records their controllers, and queues undo steps in added
 * for any server data it edits; close() destroys the screens and then runs the undo steps. Pages
 * are read through page(), which finds the pager's fragment by its tag and waits for rows or the
 * empty picture. Rows are compared as the four joined texts rowWords() builds. The tests cover
 * reaching the list from the Me page, the rows per tab, the screen each row opens, paging on
 * pull-up, the tab filter, the older list screen and the empty state.
 */
package com.community.custom.android.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.*;
import com.community.custom.android.activity.fragment.Fragment_Me;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.pulltorefresh.PullToRefreshBase.Mode;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.community.custom.android.adapter.OrdersAdapter;
import com.community.custom.android.mode.CustomAppOrder;
import com.ecloud.pulltozoomview.PullToZoomListViewEx;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** My orders: the list by tab, reached from the Me page's row (xq://orderList), each row opening its order. */
public class OrderListTest extends AppTest {
	/** The screens a test opened, closed after it (their pages' sinks leave the message center). */
	private final List<ActivityController<?>> opened = new ArrayList<>();
	/** Orders a test added to the server's lists, taken out after it. */
	private final List<Runnable> added = new ArrayList<>();

	@Before
	public void member() {
		// The cache is emptied before logging in, so each test loads member 1's data afresh rather
		// than reading what an earlier test cached.
		MemoryCache.clean();
		logIn(1);
	}

	@After
	public void close() {
		// Each recorded screen is paused, stopped and destroyed in the order it was opened; the
		// undo steps in added run only after all of them.
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
		added.forEach(Runnable::run);
	}

	private <T extends Activity> T open(Class<T> type, Intent i) {
		// setup() takes the screen through create, start and resume so its views exist; the
		// controller is kept so close() can end it.
		ActivityController<T> c = Robolectric.buildActivity(type, i).setup();
		opened.add(c);
		return c.get();
	}

	/** The order list as the order link opens it. */
	private Activity_Order_List_New orders() {
		// A plain Activity is the screen the link starts from, so the order list is opened with
		// the very intent gotoOrderList builds.
		Activity from = open(Activity.class, null);
		IntentUtils.gotoOrderList(from);
		return open(Activity_Order_List_New.class, shadowOf(from).getNextStartedActivity());
	}

	/** The list of the pager's page at this position, once its first rows are in. */
	static ListView page(Activity a, int position) {
		ViewPager pager = a.findViewById(R.id.pager);
		// Waits for the pager's adapter, then the fragment at this position, then its view;
		// fragment() returns null until the pager has made that page.
		waitFor(() -> pager.getAdapter() != null && fragment(a, position) != null && fragment(a, position).getView() != null);
		ListView list = ((PullToRefreshListView) fragment(a, position).getView().findViewById(R.id.list)).getRefreshableView();
		// Returns once the page has either drawn rows or shown its empty picture iv_img, so a
		// member with no orders does not leave this waiting for rows.
		waitFor(() -> rows(list) > 0 || fragment(a, position).getView().findViewById(R.id.iv_img).getVisibility() == View.VISIBLE);
		return list;
	}

	static Fragment fragment(Activity a, int position) {
		// The tag follows the pattern FragmentPagerAdapter gives its pages:
		// android:switcher:<pager id>:<position>.
		return ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/** Row i as the page draws it: kinds, title, status, message. */
	static String rowWords(ListView list, int i) {
		// Adapter position i + 1 skips the list's header at position 0, so i counts order rows
		// from zero; each call builds a fresh view from the adapter.
		View v = list.getAdapter().getView(i + 1, null, list);
		// Empty texts keep their place: a car wash has no kinds of work, so its row starts with |.
		return text(v, R.id.tv_project_name) + "|" + text(v, R.id.tv_name) + "|" + text(v, R.id.tv_status) + "|" + text(v, R.id.tv_time);
	}

	/** Taps the first row of this title as the screen draws it: the screen it starts. */
	static Intent tap(Activity a, ListView list, String title) {
		for (int i = 0; i < rows(list); i++) {
			// Wrapping the title in | stops it from matching text inside the kinds field at the
			// start of the row; the first matching row wins.
			if (rowWords(list, i).contains("|" + title + "|")) {
				list.performItemClick(list.getAdapter().getView(i + 1, null, list), i + 1, i);
				// getNextStartedActivity takes the intent off the shadow's queue, so each later
				// tap reads only its own intent.
				return shadowOf(a).getNextStartedActivity();
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** A call to the server's endpoint (the other areas' screens store their orders so): its reply. */
	static String ask(String path) throws Exception {
		// Sends a plain GET to the test server's base URL; the reply is read whole as UTF-8, and
		// the try closes the stream.
		try (InputStream in = new URL(server.base + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void meRowListsMyOrdersByTab() {
		Activity_FristStart start = open(Activity_FristStart.class, null);
		// Runs the main looper 600 ms ahead so the start screen's delayed hand-off fires and its
		// next intent can be read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Activity_Main main = open(Activity_Main.class, shadowOf(start).getNextStartedActivity());
		main.findViewById(R.id.tab_me).performClick();
		ListView menu = ((PullToZoomListViewEx) main.findViewById(R.id.list_me)).getPullRootView();
		waitFor(() -> Fragment_Me.list.size() == 6);
		int row = 0;
		// Finds the entry by its tab_name. The loop has no bound, so if no entry has that name,
		// list.get throws once row passes the end.
		while (!"我的订单".equals(Fragment_Me.list.get(row).tab_name)) {
			row++;
		}
		// Position row + 1 skips the zoom list's header, so it lines up with the entry's index in
		// Fragment_Me.list.
		menu.performItemClick(null, row + 1, row + 1);
		Activity_Order_List_New a = open(Activity_Order_List_New.class, shadowOf(main).getNextStartedActivity());

		ListView all = page(a, 0);
		assertEquals("我的订单", text(a.getWindow().getDecorView(), R.id.titleNameTvId));
		ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertEquals("保洁", ((TextView) tabs.getChildAt(2)).getText().toString());
		// every kind the member ordered, each kind newest first; a car wash has no kinds of work
		assertEquals(8, rows(all));
		assertEquals("|洗车|已评论|留言：", rowWords(all, 0));
		assertEquals("卫生间深度清洁|保洁|待处理|留言：", rowWords(all, 1));
		assertEquals("羽绒服|洗衣|已洗完|留言：", rowWords(all, 5));
		assertEquals("迷你仓2立方米|仓储|待处理|留言：", rowWords(all, 7));

		tabs.getChildAt(2).performClick();
		ListView clean = page(a, 2);
		assertEquals(2, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
		assertEquals(3, rows(clean));
		assertEquals("厨房深度清洁|保洁|待评价|留言：", rowWords(clean, 2));
	}

	@Test
	public void eachRowOpensItsOrder() throws Exception {
		// The undo steps are queued before the requests, so @After takes the first entry off each
		// repair list even if an assertion below fails.
		added.add(() -> server.repairs.repairs.remove(0));
		added.add(() -> server.repairs.payRepairs.remove(0));
		ask("/1.0/repair/user/orders?user_id=1&repair_type_id=12&content=" + URLEncoder.encode("客厅跳闸", StandardCharsets.UTF_8));
		// repair_type_id is sent as URL-encoded JSON text; the time is encoded as well, since it
		// holds a space and a colon.
		ask("/2.0/pay/user/orders?user_id=1&repair_type_id=" + URLEncoder.encode("{\"51\":1}", StandardCharsets.UTF_8)
				+ "&repair_time=" + URLEncoder.encode("2026-12-20 09:00", StandardCharsets.UTF_8));
		Activity_Order_List_New a = orders();
		ListView all = page(a, 0);
		// Ten rows: the eight the member had, plus the two orders just requested, which show
		// second and third.
		assertEquals(10, rows(all));
		assertEquals("水电 电路跳闸|报修|待处理|客厅跳闸", rowWords(all, 1));
		assertEquals("更换水龙头|有偿维修|待处理|留言：", rowWords(all, 2));

		Intent i = tap(a, all, "洗车");
		// The car wash screen gets an int extra, car_wash_id; the table below checks the string
		// extra id for every other kind.
		assertEquals(Activity_WashCar_Details.class.getName(), i.getComponent().getClassName());
		assertEquals(9, i.getIntExtra("car_wash_id", 0));
		Object[][] table = {
			{ "报修", Activity_Repairs_Detail.class, "1" },
			{ "有偿维修", Activity_PayRepair_Details.class, "1" },
			{ "保洁", Activity_Clean_Details.class, "33" },
			{ "洗衣", Activity_WashCloth_Details.class, "43" },
			{ "仓储", Activity_WareHouse_Details.class, "51" },
		};
		for (Object[] r : table) {
			i = tap(a, all, (String) r[0]);
			assertEquals(((Class<?>) r[1]).getName(), i.getComponent().getClassName());
			// The title is the assertion message, so a failure names the kind.
			assertEquals(r[0].toString(), r[2], i.getStringExtra("id"));
		}
	}

	@Test
	public void pullingUpAddsTheNextPageWhichStaysWhenTabsTurn() {
		for (int i = 0; i < 4; i++) {
			// deepCopy keeps the new ids off the third clean order; ids 90 to 93 add four orders,
			// twelve in the All tab.
			JsonObject o = server.data.getAsJsonArray("clean_orders").get(2).getAsJsonObject().deepCopy();
			o.addProperty("id", 90 + i);
			server.data.getAsJsonArray("clean_orders").add(o);
			added.add(() -> server.data.getAsJsonArray("clean_orders").remove(o));
		}
		Activity_Order_List_New a = orders();
		ListView all = page(a, 0);
		// The first load shows 10 of the 12 orders; the pull from the end brings the last two.
		assertEquals(10, rows(all));
		PullToRefreshListView pull = fragment(a, 0).getView().findViewById(R.id.list);
		pull.refresh(Mode.PULL_FROM_END);
		waitFor(() -> rows(all) == 12);
		// the next page is empty: nothing is added, and the rows stay
		pull.refresh(Mode.PULL_FROM_END);
		// Idling 500 ms lets the empty reply arrive before the count is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(12, rows(all));

		// turning the tabs makes the next page's fragment, which leaves the pages made already as they are
		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
		page(a, 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(12, rows(all));
	}

	@Test
	public void filterMarksTheTabShownAndTurnsToTheOnePicked() {
		Activity_Order_List_New a = orders();
		page(a, 0);
		ViewPager pager = a.findViewById(R.id.pager);
		// a swipe to the last tab
		pager.setCurrentItem(2);
		page(a, 2);
		// tv_action opens the filter dialog, whose grid lists the tabs; idle() runs posted work so
		// the colours are set before they are read.
		a.findViewById(R.id.tv_action).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		GridView grid = d.findViewById(R.id.grid_tab);
		shadowOf(Looper.getMainLooper()).idle();
		// The tab shown, item 2, is drawn white; the others are grey, as item 0 shows.
		assertEquals(0xFFFFFFFF, ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.txt_item_name)).getCurrentTextColor());
		assertEquals(0xFF666666, ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.txt_item_name)).getCurrentTextColor());

		// Picking grid item 1 turns the pager to tab 1 and closes the dialog.
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(false, d.isShowing());
	}

	@Test
	public void olderListAndAdapterShowTheSameOrders() throws Exception {
		Activity_Order_List a = open(Activity_Order_List.class, null);
		ListView all = page(a, 0);
		assertEquals("我的订单", text(a.getWindow().getDecorView(), R.id.titleNameTvId));
		assertEquals(3, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals(8, rows(all));
		assertEquals("|洗车|已评论|留言：", rowWords(all, 0));

		// the older adapter draws the same rows: kind, status by the kind's code, time, message
		String reply = ask("/1.0/user/orders/list?user_id=1&page=1");
		List<CustomAppOrder> rows = new Gson().fromJson(JsonParser.parseString(reply).getAsJsonObject().get("result"),
				new TypeToken<List<CustomAppOrder>>() {}.getType());
		// The adapter is used on its own, so there is no header offset: positions 0 and 5 are the
		// same car wash and laundry rows that rowWords gives at 0 and 5.
		OrdersAdapter adapter = new OrdersAdapter(a, rows);
		View wash = adapter.getView(0, null, all);
		assertEquals("洗车", text(wash, R.id.orderNameTvId));
		assertEquals("已评论", text(wash, R.id.orderTypeTvId));
		assertEquals("2026-12-10 09:00", text(wash, R.id.orderTimeTvId));
		View clothes = adapter.getView(5, null, all);
		assertEquals("洗衣", text(clothes, R.id.orderNameTvId));
		assertEquals("已洗完", text(clothes, R.id.orderTypeTvId));
	}

	@Test
	public void aMemberWithoutOrdersSeesTheEmptyPicture() {
		// A copy of member 1 with user_id 61 gives a member with no orders; deepCopy leaves member
		// 1's record as it is.
		JsonObject m = server.users.member("1").deepCopy();
		m.addProperty("user_id", 61);
		server.data.getAsJsonArray("members").add(m);
		added.add(() -> server.data.getAsJsonArray("members").remove(m));
		// The cache is emptied again so member 1's orders cannot show for member 61.
		MemoryCache.clean();
		logIn(61);
		Activity_Order_List_New a = orders();
		ListView all = page(a, 0);
		// page() returned because the empty picture showed; the list view itself is gone.
		assertEquals(0, rows(all));
		assertEquals(View.VISIBLE, fragment(a, 0).getView().findViewById(R.id.iv_img).getVisibility());
		assertEquals(View.GONE, fragment(a, 0).getView().findViewById(R.id.list).getVisibility());
	}
}
