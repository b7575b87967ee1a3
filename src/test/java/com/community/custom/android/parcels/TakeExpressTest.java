/*
 * Tests the locker parcels of member 1 through Activity_TakeExpress and its history screen. Each
 * tab shows one fragment in R.id.container; page() waits until the container holds the expected
 * type, and tab() clicks a tab while skipping the dividers. Opening a locker starts a countdown
 * screen, read through seconds(). An overdue fee or an entrust goes through a dialog to the
 * payment screen, after which the server's post state changes. The history test shrinks the
 * server's page size to follow paging and restores it in finally.
 */
package com.community.custom.android.parcels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_PayType_Select;
import com.community.custom.android.activity.Activity_TakeExpress;
import com.community.custom.android.activity.Activity_TakeExpress_History;
import com.community.custom.android.activity.Activity_Take_Express_Sucess;
import com.community.custom.android.activity.adapter.StickTabsView;
import com.community.custom.android.activity.fragment.Fragment_My_Entrust;
import com.community.custom.android.activity.fragment.Fragment_My_Entrust_History;
import com.community.custom.android.activity.fragment.Fragment_My_PickUpParts;
import com.community.custom.android.activity.fragment.Fragment_My_PickUpParts_History;
import com.community.custom.android.views.pulltorefresh.PullToRefreshBase;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Parcels in the lockers, reached by xq://takeExpress: pick up, pay the overdue fee, entrust, confirm, history. */
public class TakeExpressTest extends AppTest {

	@Before
	public void member() {
		logIn(1);
	}

	/** The page the tab shows, once it is there. */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T page(FragmentActivity a, Class<T> type) {
		// The wait ends only when the container holds a fragment of this type, so the cast that
		// follows matches it.
		waitFor(() -> type.isInstance(a.getSupportFragmentManager().findFragmentById(R.id.container)));
		return (T) a.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	static void tab(StickTabsView tabs, int i) {
		// the tabs with a divider between each two
		((ViewGroup) tabs.getChildAt(0)).getChildAt(2 * i).performClick();
	}

	static ListView pickups(Activity_TakeExpress a) {
		return page(a, Fragment_My_PickUpParts.class).listview.getRefreshableView();
	}

	/** Rows of the list, without the pull-to-refresh ends. */
	static int count(ListView rows) {
		// The wrapped adapter counts only parcels; the header and footer the list adds are not in
		// it.
		return ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount();
	}

	static int seconds(Activity_Take_Express_Sucess s) {
		return Integer.parseInt(text(s.getWindow().getDecorView(), R.id.txt_millis));
	}

	@Test
	public void openingAParcelShowsItsLockerForAMinute() {
		Activity_TakeExpress a = Parcels.open("xq://takeExpress", Activity_TakeExpress.class);
		ListView rows = pickups(a);
		View r = rowWith(rows, "YT2000011");
		assertEquals("快递公司：圆通速递", text(r, R.id.txt_exp_company));
		// Opening starts the countdown screen with the locker number, marks post 11 taken on the
		// server, and the row drops out of the reloaded list.
		r.findViewById(R.id.txt_open_cabinet).performClick();
		Activity_Take_Express_Sucess s = started(a, Activity_Take_Express_Sucess.class);
		assertEquals("7号箱已打开！请在", text(s.getWindow().getDecorView(), R.id.txt_lattice_num));
		assertEquals("taken", server.parcels.post("11").get("state").getAsString());
		waitFor(() -> row(rows, "YT2000011") == null);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		// Twenty seconds into the minute, at most 40 remain.
		assertTrue(seconds(s) <= 40);
		// open it again: another minute
		s.findViewById(R.id.btn_delegation).performClick();
		waitFor(() -> seconds(s) >= 58);
		// From about 58 s, 50 s later the screen is still open; 11 s more, 61 in all, passes zero
		// and it finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
		assertFalse(s.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertTrue(s.isFinishing());
	}

	@Test
	public void overdueParcelIsPaidForThenOpened() {
		Activity_TakeExpress a = Parcels.open("xq://takeExpress", Activity_TakeExpress.class);
		ListView rows = pickups(a);
		View r = rowWith(rows, "SF2000012");
		assertEquals("超时1天", text(r, R.id.txt_price));
		// entrusting all waits for the fee
		a.findViewById(R.id.btn_delegation).performClick();
		// The toast counts the overdue parcels, here 1.
		assertEquals("你有1个超时的快递，请先付费", toast());

		r.findViewById(R.id.txt_open_cabinet).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("温馨提示", text(d.getWindow().getDecorView(), R.id.title));
		assertTrue(text(d.getWindow().getDecorView(), R.id.tv_content).contains("1元"));
		d.findViewById(R.id.tv_submit).performClick();
		Activity_PayType_Select p = started(a, Activity_PayType_Select.class);
		Intent i = p.getIntent();
		// The payment screen gets type 25, the fee as gold and, as id, the order_id of the newest
		// trust order on the server, which has post_type 2.
		assertEquals("25", i.getStringExtra("type"));
		assertEquals("1", i.getStringExtra("gold"));
		JsonObject order = server.parcels.trusts.get(server.parcels.trusts.size() - 1).getAsJsonObject();
		assertEquals(order.get("order_id").getAsString(), i.getStringExtra("id"));
		assertEquals(2, order.get("post_type").getAsInt());

		payPaid(p);
		// After payPaid, the server holds an empty beyond_date for post 12.
		assertEquals("", server.parcels.post("12").get("beyond_date").getAsString());
		// the list reloads: no longer overdue, the locker opens
		waitFor(() -> row(rows, "SF2000012") != null && text(row(rows, "SF2000012"), R.id.txt_price).isEmpty());
		// now all may be entrusted at once: choosing, and back out of it
		Button all = a.findViewById(R.id.btn_delegation);
		// With no fee owed, entrusting all turns the screen to choosing and relabels both buttons;
		// the next click puts both labels back and the screen stays open.
		all.performClick();
		assertEquals("确认选择", all.getText().toString());
		assertEquals("取消全选", a.action_bar_text.getText().toString());
		a.findViewById(2131296262).performClick();
		assertEquals("一键委托取件", all.getText().toString());
		assertEquals("历史取件", a.action_bar_text.getText().toString());
		assertFalse(a.isFinishing());
		row(rows, "SF2000012").findViewById(R.id.txt_open_cabinet).performClick();
		Activity_Take_Express_Sucess s = started(a, Activity_Take_Express_Sucess.class);
		// The locker opens now, number 9 for this parcel, and post 12 is taken.
		assertEquals("9号箱已打开！请在", text(s.getWindow().getDecorView(), R.id.txt_lattice_num));
		assertEquals("taken", server.parcels.post("12").get("state").getAsString());
	}

	@Test
	public void entrustedParcelIsPaidAndShowsInMyEntrusts() {
		Activity_TakeExpress a = Parcels.open("xq://takeExpress", Activity_TakeExpress.class);
		ListView rows = pickups(a);
		rowWith(rows, "ZT2000013").findViewById(R.id.txt_entrust).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("委托提示", text(d.getWindow().getDecorView(), R.id.title));
		d.findViewById(R.id.tv_submit).performClick();
		Activity_PayType_Select p = started(a, Activity_PayType_Select.class);
		assertEquals("3", p.getIntent().getStringExtra("gold"));
		// Before payment the post is only waiting; paid, it is entrusted, leaves the pickups list
		// and shows on tab 1 with its price of 3.
		assertEquals("waiting", server.parcels.post("13").get("state").getAsString());

		payPaid(p);
		assertEquals("entrusted", server.parcels.post("13").get("state").getAsString());
		waitFor(() -> row(rows, "ZT2000013") == null);
		tab(a.stvTabs, 1);
		View r = rowWith(page(a, Fragment_My_Entrust.class).listview.getRefreshableView(), "ZT2000013");
		assertEquals("待分配", text(r, R.id.txt_open_cabinet));
		assertEquals("¥3", text(r, R.id.txt_price));
	}

	@Test
	public void deliveredEntrustIsConfirmed() {
		Activity_TakeExpress a = Parcels.open("xq://takeExpress", Activity_TakeExpress.class);
		tab(a.stvTabs, 1);
		ListView rows = page(a, Fragment_My_Entrust.class).listview.getRefreshableView();
		View r = rowWith(rows, "YD2000014");
		assertEquals("服务人员：周师傅   派送中", text(r, R.id.service_name));
		r.findViewById(R.id.txt_open_cabinet).performClick();
		// The row's button confirms receipt through a dialog; the server then marks post 14
		// delivered and the row leaves the list.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
		waitFor(() -> "确认收货成功".equals(toast()));
		assertEquals("delivered", server.parcels.post("14").get("state").getAsString());
		waitFor(() -> row(rows, "YD2000014") == null);
	}

	@Test
	public void historyAddsPagesAndLabelsEachDayOnce() {
		Activity_TakeExpress a = Parcels.open("xq://takeExpress", Activity_TakeExpress.class);
		// A page size of 1 makes each pull-up add exactly one row; the finally puts 10 back before
		// the entrust tab loads.
		server.parcels.pageSize = 1;
		Activity_TakeExpress_History h;
		try {
			a.action_bar_text.performClick();
			h = AppTest.next(a, Activity_TakeExpress_History.class);
			Fragment_My_PickUpParts_History f = page(h, Fragment_My_PickUpParts_History.class);
			ListView rows = f.listview.getRefreshableView();
			waitFor(() -> rows.getAdapter() != null && count(rows) == 1);
			// a pull-up adds the next page to the first
			f.listview.refresh(PullToRefreshBase.Mode.PULL_FROM_END);
			waitFor(() -> count(rows) == 2);
			// Pulls one page at a time until SF2000018 arrives, each pull waiting for exactly one
			// more row.
			while (row(rows, "SF2000018") == null) {
				int n = count(rows);
				f.listview.refresh(PullToRefreshBase.Mode.PULL_FROM_END);
				waitFor(() -> count(rows) == n + 1);
			}
			View first = row(rows, "SF2000015"), same = row(rows, "ZT2000017"), next = row(rows, "SF2000018");
			assertEquals("已取件", text(first, R.id.txt_type));
			assertEquals("26-12-13", text(first, R.id.txt_time));
			assertEquals("26-12-12", text(same, R.id.txt_time));
			// Rows on different days each show their day; next hides its label, since each day is
			// labelled only once.
			assertEquals(View.GONE, next.findViewById(R.id.txt_time).getVisibility());
		} finally {
			server.parcels.pageSize = 10;
		}
		tab(h.stvTabs, 1);
		// The entrust history lists the delivered entrust with its service person.
		View r = rowWith(page(h, Fragment_My_Entrust_History.class).listview.getRefreshableView(), "YT2000016");
		assertEquals("已送达", text(r, R.id.txt_type));
		assertEquals("服务人员：周师傅", text(r, R.id.service_name));
	}
}
