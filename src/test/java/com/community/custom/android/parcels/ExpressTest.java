package com.community.custom.android.parcels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Express_List;
import com.community.custom.android.activity.Activity_Express_ServiceAgreement;
import com.community.custom.android.activity.Activity_Express_addnum;
import com.community.custom.android.activity.Activity_Express_addphone;
import com.community.custom.android.activity.Activity_Express_history;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Parcels kept for the member, reached by xq://express (the Me page's parcels row follows it). */
public class ExpressTest extends AppTest {

	@Before
	public void member() {
		// Marks member 1 as having agreed, so the link opens the list; the agreement test removes
		// this first.
		logIn(1);
		server.main.expressAgreed.add("1");
	}

	static Activity_Express_List list() {
		return Parcels.open("xq://express", Activity_Express_List.class);
	}

	static ListView rows(Activity_Express_List l) {
		return ((PullToRefreshListView) l.findViewById(R.id.listView)).getRefreshableView();
	}

	static Activity_Express_addnum numbers() {
		Activity_Express_List l = list();
		l.action_bar_text.performClick();
		return AppTest.next(l, Activity_Express_addnum.class);
	}

	@Test
	public void agreementIsAskedUntilAgreedThenTheListOpens() {
		server.main.expressAgreed.remove("1");
		Activity_Express_ServiceAgreement g = Parcels.open("xq://express", Activity_Express_ServiceAgreement.class);
		// the button waits for the page
		g.findViewById(R.id.btn_submit).performClick();
		// Polls until 300 ms of wall time have passed, then checks that the early tap started
		// nothing and recorded no agreement.
		long until = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > until);
		assertNull(shadowOf(g).peekNextStartedActivity());
		assertFalse(server.main.expressAgreed.contains("1"));
		WebView page = (WebView) ((ViewGroup) g.findViewById(R.id.webView)).getChildAt(0);
		// Calling the web view's chrome client with a title, as when the page has loaded, lets the
		// button act.
		shadowOf(page).getWebChromeClient().onReceivedTitle(page, "使用说明");
		g.findViewById(R.id.btn_submit).performClick();
		// This tap starts the list, records the agreement on the server and finishes the agreement
		// screen.
		started(g, Activity_Express_List.class);
		assertTrue(server.main.expressAgreed.contains("1"));
		assertTrue(g.isFinishing());
		// agreed: the link opens the list
		list();
	}

	@Test
	public void pendingParcelsOfMyNumbersShowWithAllTheirPhotos() {
		Activity_Express_List l = list();
		View r = rowWith(rows(l), "SF1000001");
		assertEquals("6201", text(r, R.id.tv_code));
		assertEquals("阳光花园1栋101", text(r, R.id.tv_express_adress));
		assertEquals("未取件", text(r, R.id.tv_status));
		// three photos: two shown, the gallery holds all three
		assertEquals(View.VISIBLE, r.findViewById(R.id.sl_02).getVisibility());
		// Tapping img_01 opens a dialog whose pager holds all three photos and starts at index 1.
		r.findViewById(R.id.img_01).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		ViewPager pager = (ViewPager) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// a parcel for a number that is not the member's
		assertNull(row(rows(l), "EMS1000004"));
	}

	@Test
	public void historyShowsPickedUpParcels() {
		Activity_Express_List l = list();
		l.findViewById(R.id.btn_history).performClick();
		Activity_Express_history h = AppTest.next(l, Activity_Express_history.class);
		ListView rows = ((PullToRefreshListView) h.findViewById(R.id.listview)).getRefreshableView();
		View r = rowWith(rows, "ZT1000003");
		assertEquals("已取件", text(r, R.id.tv_status));
		assertEquals("2026-12-10 19:05:00", text(r, R.id.tv_getexpress_time));
		// A parcel still waiting for pickup does not show in the history.
		assertNull(row(rows, "SF1000001"));
	}

	@Test
	public void numbersAreListedAndDeletedButNotTheLoginOne() {
		Activity_Express_addnum n = numbers();
		assertEquals("13800000001", n.express_dephone.getText().toString());
		View mine = rowWith(n.listview_express, "13800000001");
		View other = rowWith(n.listview_express, "13900000002");
		mine.findViewById(R.id.express_addnum_delete).performClick();
		// The popup's callphone view confirms; for the login number the only result is a toast.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.callphone).performClick();
		assertEquals("登陆手机不允许删除", toast());

		other.findViewById(R.id.express_addnum_delete).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.callphone).performClick();
		waitFor(() -> "删除成功".equals(toast()));
		for (JsonElement e : server.parcels.receivers()) {
			// The other number is gone from the server's receivers, then from the list once it
			// reloads.
			assertFalse("13900000002".equals(e.getAsJsonObject().get("mobile").getAsString()));
		}
		waitFor(() -> row(n.listview_express, "13900000002") == null);
		rowWith(n.listview_express, "13800000001");
	}

	@Test
	public void numberIsAddedWithItsSmsCodeAndItsParcelsShow() {
		Activity_Express_addnum n = numbers();
		n.btn_addnum.performClick();
		Activity_Express_addphone p = AppTest.next(n, Activity_Express_addphone.class);
		p.mobileEtId.setText("13700000004");
		// Sending with an empty code field is refused at once, with no server call to wait for.
		p.loginBtnId.performClick();
		assertEquals("验证码不能为空", toast());
		p.codeBtnId.performClick();
		waitFor(() -> server.users.smsCode("13700000004") != null);
		String code = server.users.smsCode("13700000004");
		// Whichever of 0000 and 1111 differs from the real code is wrong, whatever the server
		// sent.
		p.codeEtId.setText("0000".equals(code) ? "1111" : "0000");
		p.loginBtnId.performClick();
		waitFor(() -> "验证码错误".equals(toast()));
		assertFalse(p.isFinishing());

		p.codeEtId.setText(code);
		p.loginBtnId.performClick();
		waitFor(p::isFinishing);
		JsonElement added = null;
		// The right code finishes the screen; the loop keeps the last receiver with this number.
		for (JsonElement e : server.parcels.receivers()) {
			if ("13700000004".equals(e.getAsJsonObject().get("mobile").getAsString())) {
				added = e;
			}
		}
		try {
			assertEquals(1, added.getAsJsonObject().get("user_id").getAsInt());
			// the numbers' list reloads; the number's parcel is now the member's
			rowWith(n.listview_express, "13700000004");
			rowWith(rows(list()), "EMS1000004");
		} finally {
			// The new receiver is taken off the server even when an assertion fails.
			server.parcels.receivers().remove(added);
		}
	}
}
