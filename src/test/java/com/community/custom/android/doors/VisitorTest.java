/*
 * Checks the visitor-pass flow that the door screen reaches. Each test logs in member 1 and opens
 * the passes list through the openlock link. It then drives the screens against the fake `server`
 * and compares the screens started with the visitor records the server has stored. passes() is the
 * shared entry point. rows() is called again inside each wait, so the list's child views are
 * rebuilt from whatever data the adapter holds at that moment.
 */
package com.community.custom.android.doors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_OpenLock;
import com.community.custom.android.activity.Activity_VisitorAdd;
import com.community.custom.android.activity.Activity_VisitorAuthority;
import com.community.custom.android.activity.Activity_VisitorShare;
import com.community.custom.android.activity.Dialog_Share_Activity;
import com.google.gson.JsonObject;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;

/** Visitor passes, reached from the door screen (xq://openlock). */
public class VisitorTest extends AppTest {
	/**
	 * Prefix of a pass's share page: the visitor id is appended, so visitor 1's link is this
	 * prefix followed by "1".
	 */
	static final String PASS_PAGE = "http://m.estate-service.example/visitorQRCode/index?visit_id=";

	/**
	 * Runs before every test, so each screen opens with a member logged in.
	 */
	@Before
	public void member() {
		logIn(1);
	}

	/** The passes screen as the door screen's visitor button opens it, with its list loaded. */
	static Activity_VisitorAuthority passes() {
		// Goes through the door screen's visitor button rather than starting the passes screen
		// directly, so the navigation path is covered too.
		Activity_OpenLock door = LockTest.link("xq://openlock", Activity_OpenLock.class);
		door.iv_authorize.performClick();
		Activity_VisitorAuthority a = next(door, Activity_VisitorAuthority.class);
		// The list loads asynchronously, so callers wait until a seeded visitor's row exists
		// instead of acting on an empty list.
		waitFor(() -> shadowOf(rows(a)).findItemContainingText("李明") != null);
		return a;
	}

	static ListView rows(Activity_VisitorAuthority a) {
		ListView l = a.listView.getRefreshableView();
		// Robolectric does not lay out list rows on its own; populateItems builds the child views
		// from the adapter so row lookups and findViewById can reach them.
		shadowOf(l).populateItems();
		return l;
	}

	@Test
	public void passIsSharedAndCancelled() {
		Activity_VisitorAuthority a = passes();
		// The name with its gender suffix picks out the seeded male visitor's row, the one the
		// server holds as visitor id 1.
		View row = shadowOf(rows(a)).findItemContainingText("李明(男)");
		row.findViewById(R.id.txt_share).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(Dialog_Share_Activity.class.getName(), share.getComponent().getClassName());
		assertEquals(PASS_PAGE + "1", share.getStringExtra("url"));

		// Cancelling asks for confirmation in a popup; that popup's callphone view acts as its
		// confirm button.
		row.findViewById(R.id.txt_delect).performClick();
		popup().getContentView().findViewById(R.id.callphone).performClick();
		waitFor(() -> "取消成功".equals(toast()));
		// The cancel is expected to leave status 2 on the server's first visitor record.
		assertEquals(2, server.doors.visitors().get(0).getAsJsonObject().get("status").getAsInt());
		// Once the list reloads, the cancelled pass's row is expected to hide its share button.
		waitFor(() -> shadowOf(rows(a)).findItemContainingText("李明(男)").findViewById(R.id.txt_share).getVisibility() == View.GONE);
	}

	@Test
	public void addedVisitorGetsThePassPage() {
		Activity_VisitorAuthority list = passes();
		list.action_bar_text.performClick();
		Activity_VisitorAdd a = next(list, Activity_VisitorAdd.class);
		// The count taken before submitting is also the index the new record will get; with 3
		// stored visitors, the new one sits at index 3.
		int stored = server.doors.visitors().size();
		((EditText) a.findViewById(R.id.edt_male)).setText("陈红");
		a.btn_female.performClick();
		a.findViewById(R.id.txt_day).performClick();
		((WheelView) popup().getContentView().findViewById(R.id.empty)).setCurrentItem(2);
		popup().getContentView().findViewById(R.id.sureTvId).performClick();
		a.action_bar_text.performClick();

		// The submit request is asynchronous; the start of the share page shows that the server
		// has stored the visitor.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		JsonObject v = server.doors.visitors().get(stored).getAsJsonObject();
		assertEquals("陈红", v.get("name").getAsString());
		assertEquals(2, v.get("gender").getAsInt());
		assertEquals(3, v.get("days").getAsInt());
		Activity_VisitorShare page = next(a, Activity_VisitorShare.class);
		// The progress wrapper holds the real WebView as its first child, and that child's shadow
		// records the URL it last loaded.
		android.webkit.WebView web = (android.webkit.WebView) page.webView.getWebView().getChildAt(0);
		assertEquals(PASS_PAGE + v.get("id").getAsString(), shadowOf(web).getLastLoadedUrl());
		// the passes screen reloads on the app's 804
		waitFor(() -> shadowOf(rows(list)).findItemContainingText("陈红(女)") != null);
	}

	@Test
	public void emptyNameShowsTheCodesMessage() {
		Activity_VisitorAuthority list = passes();
		list.action_bar_text.performClick();
		Activity_VisitorAdd a = next(list, Activity_VisitorAdd.class);
		int stored = server.doors.visitors().size();
		// With the name field left empty, the submit must stop before any request: no screen
		// starts and the server's count stays the same.
		a.action_bar_text.performClick();
		assertEquals("请输入访客姓名", toast());
		assertTrue(shadowOf(a).getNextStartedActivity() == null);
		assertEquals(stored, server.doors.visitors().size());
	}
}
