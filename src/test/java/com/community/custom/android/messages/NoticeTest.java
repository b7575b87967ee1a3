/*
 * Tests the estate's notice list reached from the home screen's tiles. It checks the first page,
 * paging by pulls, opening a notice's web page, the prompt for a member without a house, the
 * notice red point and the upload of usage rows. openNotices finds the tile by its image path,
 * clicks it and waits for the first page. The row, tap and rows helpers read the list through its
 * adapter with an offset for the header row. PushTest reuses loadedUrl. Each test clears DataShare
 * first and drops TaskMessageCenter observers after.
 */
package com.community.custom.android.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.project.android.share.DataShare;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Announcement_Detail;
import com.community.custom.android.activity.Activity_Announcement_Main;
import com.community.custom.android.activity.Activity_Main;
import com.community.custom.android.mode.CustomAppSource;
import com.community.custom.android.sqllite.bean.SQLHelper_Statistics;
import com.community.custom.android.views.pulltorefresh.PullToRefreshBase;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.itri.html5webview.ProgressWebView;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The estate's notices: the list a page at a time, a notice's page, the notice red point. */
public class NoticeTest extends AppTest {

	/** The notice list opened by the home page's notice tile, with its first page shown. */
	static Activity_Announcement_Main openNotices(Activity_Main main) {
		GridView tiles = main.findViewById(R.id.gv_icons);
		// The tiles load asynchronously, so this waits until the grid has an adapter with at least
		// one tile.
		waitFor(() -> tiles.getAdapter() != null && tiles.getCount() > 0);
		for (int i = 0; i < tiles.getCount(); i++) {
			// The notice tile is found by its image path, not by position, so tile order does not
			// matter; every matching tile is clicked.
			if (((CustomAppSource) tiles.getItemAtPosition(i)).getSource_url().endsWith("/notice.png")) {
				tiles.performItemClick(null, i, i);
			}
		}
		Activity_Announcement_Main a = next(main, Activity_Announcement_Main.class);
		// The adapter's count includes two non-notice positions, so a count above 2 means at least
		// one notice has arrived.
		waitFor(() -> list(a).getAdapter().getCount() > 2);
		return a;
	}

	static ListView list(Activity_Announcement_Main a) {
		return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
	}

	/** Row i as the list's adapter draws it (recycling the given row); the header row comes first. */
	static View row(Activity_Announcement_Main a, int i, View recycled) {
		// Calls the adapter directly at position i + 1; passing an earlier row as the recycled
		// view exercises the adapter's reuse path.
		return list(a).getAdapter().getView(i + 1, recycled, list(a));
	}

	static String title(View row) {
		return ((TextView) row.findViewById(R.id.text)).getText().toString();
	}

	static void tap(Activity_Announcement_Main a, View row, int i) {
		list(a).performItemClick(row, i + 1, i + 1);
	}

	static int rows(Activity_Announcement_Main a) {
		// Subtracts the header and the one other non-notice position, leaving the count of
		// notices.
		return list(a).getAdapter().getCount() - 2;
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
	public void noticeFromTheMainScreenOpensItsPageAndClearsTheRedPoint() {
		logIn(1);
		// A stored count of 2 makes the main screen show the notice badge before the list is
		// opened.
		DataShare.save(DataShare.Data.pro_redPoint_gonggao_count, "2");
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		TextView count = main.findViewById(R.id.tv_notice_count);
		assertEquals(View.VISIBLE, count.getVisibility());

		Activity_Announcement_Main a = openNotices(main);
		// Opening the list hides the badge.
		assertEquals(View.GONE, count.getVisibility());
		// The seed supplies five notices on the first page.
		assertEquals(5, rows(a));
		assertEquals("端午节快乐", title(row(a, 0, null)));
		View row = row(a, 1, null);
		assertEquals("物业费调整说明", title(row));

		// Tapping the second notice opens its detail page, which loads the notice's link with the
		// appellation parameter added.
		tap(a, row, 1);
		Activity_Announcement_Detail d = next(a, Activity_Announcement_Detail.class);
		assertEquals("http://m.estate-service.example/announcement/info?id=6&appellation=1", loadedUrl(d));
	}

	static String loadedUrl(Activity_Announcement_Detail d) {
		ProgressWebView p = d.findViewById(R.id.webView);
		// The ProgressWebView holds the real WebView as its first child, and that WebView's shadow
		// reports the last URL it loaded.
		return shadowOf((WebView) p.getWebView().getChildAt(0)).getLastLoadedUrl();
	}

	@Test
	public void pullUpAppendsTheNextPageAndPullDownReloadsTheFirst() {
		logIn(1);
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		Activity_Announcement_Main a = openNotices(main);
		PullToRefreshListView pull = a.findViewById(R.id.listview);

		pull.refresh(PullToRefreshBase.Mode.PULL_FROM_END);
		// A pull up adds the one notice left after the first page, making six.
		waitFor(() -> rows(a) == 6);
		assertEquals("春节物业值班安排", title(row(a, 5, null)));

		JsonObject n = new JsonObject();
		n.addProperty("id", 8);
		n.addProperty("xiaoqu_id", 1);
		n.addProperty("title", "夏季用电提醒");
		n.addProperty("show_time", "2024-07-01");
		n.addProperty("link", "http://m.estate-service.example/announcement/info?id=8");
		// Adds a newer notice to the server's "radios" array, which the next pull down picks up.
		server.data.getAsJsonArray("radios").add(n);
		pull.refresh(PullToRefreshBase.Mode.PULL_FROM_START);
		waitFor(() -> "夏季用电提醒".equals(title(row(a, 0, null))));
		// The first page still holds five, so the new notice heads it and the oldest of the five
		// moves off the page.
		assertEquals(5, rows(a));
	}

	@Test
	public void rowWithoutLinkOpensNothingEvenOnARecycledRow() {
		logIn(1);
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		Activity_Announcement_Main a = openNotices(main);
		// Row 0 is drawn into the view that row 1 used, so a link left over from row 1 would make
		// the tap open a page.
		View row = row(a, 0, row(a, 1, null));
		assertEquals("端午节快乐", title(row));
		tap(a, row, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void memberWithoutHouseIsAskedToBindOne() {
		// Setting the family id to 0 leaves the member with no bound house.
		logIn(1).setXiaoqu_family_id(0);
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		Activity_Announcement_Main a = openNotices(main);
		// Tapping a notice then shows the binding dialog and starts no screen.
		tap(a, row(a, 1, null), 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(((TextView) dialog.findViewById(R.id.title)).getText().toString().contains("你还没有绑定房屋或者商铺"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aScreenShownUploadsTheUsageRowsAndDropsThemOnceStored() {
		logIn(1);
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		openNotices(main);
		// Waits until the server has received a view row for the notice list, then until the local
		// statistics table is empty.
		waitFor(() -> server.messages.statistics.toString().contains("\"type\":\"view\",\"class\":\"Activity_Announcement_Main\""));
		waitFor(() -> SQLHelper_Statistics.findAllStatistice().isEmpty());
	}
}
