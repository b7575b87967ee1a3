/*
 * Checks where the launcher goes on its own. On a first start it shows a four-page guide dialog
 * whose last page opens login and clears the first-entry flag. On later starts without a usable
 * cached member it opens login. One server serves every test in the class: it is started before
 * the first test and stopped after the last. launch() is the shared step of building the launcher,
 * idling past its delay and taking the intent it started.
 */
package com.community.custom.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.community.custom.android.activity.Activity_FristStart;
import com.community.custom.android.activity.Activity_Login;
import com.community.custom.android.mode.CustomAppMember;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.utils.SharedPreferencesUtils;
import com.community.custom.android.views.HackyViewPager;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.EstateServer;

/** The launch screen: the guide on a first start, else login unless a member with an estate is cached. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Static so that the BeforeClass and AfterClass hooks, which JUnit requires to be static, can
	 * reach it.
	 */
	static EstateServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = EstateServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Starts the launcher, waits out its 500 ms, and returns the screen it opened (or null). */
	static Intent launch() {
		Activity_FristStart a = Robolectric.buildActivity(Activity_FristStart.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void firstStartShowsGuideAndItsLastPageOpensLogin() {
		Activity_FristStart a = Robolectric.buildActivity(Activity_FristStart.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide.isShowing());
		HackyViewPager pager = guide.findViewById(R.id.guide);
		assertEquals(4, pager.getAdapter().getCount());
		// While the guide is showing, the launcher has not started any screen yet.
		assertEquals(null, shadowOf(a).getNextStartedActivity());

		// Turning to page 3, the last of the four, is what starts login; the idle runs what the
		// page change posted to the main looper.
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Activity_Login.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertFalse(SharedPreferencesUtils.isFristEntry());

		Activity_Login login = Robolectric.buildActivity(Activity_Login.class, next).setup().get();
		assertNotNull(login.findViewById(R.id.loginBtnId));
	}

	@Test
	public void laterStartWithoutMemberOpensLogin() {
		// Marks the first start as done, so the launcher goes straight to its choice of screen
		// instead of the guide.
		SharedPreferencesUtils.setFristEntry();
		assertEquals(Activity_Login.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void memberWithoutEstateOpensLogin() {
		SharedPreferencesUtils.setFristEntry();
		CustomAppMember m = new CustomAppMember();
		m.setUser_id(7);
		MemoryCache.getInstance().setCurrentMember(m);
		// A member with user id 7 but a getHandleXiaoqu_id of 0 counts as having no estate, so the
		// launcher still opens login.
		assertEquals(0, m.getHandleXiaoqu_id());
		assertEquals(Activity_Login.class.getName(), launch().getComponent().getClassName());
	}
}
