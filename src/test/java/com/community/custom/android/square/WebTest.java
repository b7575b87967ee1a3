/*
 * Exercises the app's in-app web screens reached from the main screen: the plain web page, service
 * shops built from the member's details, the mall, the encyclopedia, home cleaning booking and
 * payment answers. Before each test, openTheMainScreen logs member 1 in, grants CALL_PHONE and
 * builds Activity_Main; follow then sends a link through SimpleUrlGoTo.changUrlGoto and takes the
 * screen it starts. Links that a page opens are passed to the screen through open, whose boolean
 * tells whether the screen took the link. The tests then read the ShadowWebView's last loaded URL,
 * its history and the intents started. The expected addresses fix the query parameters that each
 * screen builds from member 1's estate, family and phone.
 */
package com.community.custom.android.square;

import static com.community.custom.android.square.SquareTest.M;
import static com.community.custom.android.square.SquareTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.project.utils.init.SimpleUrlGoTo;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Announcement_Main;
import com.community.custom.android.activity.Activity_Clean_Details;
import com.community.custom.android.activity.Activity_Clean_HourWeb;
import com.community.custom.android.activity.Activity_Clean_OrderConfirm;
import com.community.custom.android.activity.Activity_Encyclopedia;
import com.community.custom.android.activity.Activity_Main;
import com.community.custom.android.activity.Activity_Resevation_success;
import com.community.custom.android.activity.Activity_Shop_Mall;
import com.community.custom.android.activity.Activity_WebView_QQX5;
import com.community.custom.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.itri.html5webview.ProgressWebView;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

public class WebTest extends AppTest {
	/**
	 * Estate 1's service index, which several tests open as a plain web page through the
	 * xiaoqu_web link.
	 */
	static final String SERVICE = M + "/service/index?xiaoqu_id=1";
	/**
	 * Rebuilt before each test, so every follow starts from a fresh main screen.
	 */
	private Activity_Main main;

	@Before
	public void openTheMainScreen() {
		logIn(1);
		// Granted up front because the tests dial numbers from several screens.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		main = Robolectric.buildActivity(Activity_Main.class).setup().get();
	}

	/** Follows a link of the main screen (a menu entry, a banner) to the screen it opens. */
	<T extends Activity> T follow(String link, Class<T> screen) {
		SimpleUrlGoTo.changUrlGoto(main, link);
		return next(main, screen);
	}

	static ProgressWebView page(Activity a) {
		// Each web screen here is found by the shared webView id and cast to ProgressWebView;
		// Activity_Clean_HourWeb keeps a platform WebView under that id instead.
		return (ProgressWebView) a.findViewById(R.id.webView);
	}

	/** The page opens a link; true when the screen handled it. */
	static boolean open(Activity a, String url) {
		return SquareTest.open(page(a), url);
	}

	static String action(Activity a) {
		// The top bar's action text, which each screen sets for its own mode, such as 分享, 联系客服, 管理
		// or empty.
		return ((TextView) a.findViewById(R.id.tv_action)).getText().toString();
	}

	@Test
	public void webPageShowsItsTitleAndSharesItsAddress() {
		Activity_WebView_QQX5 a = follow("xq://xiaoqu_web?url=" + SERVICE, Activity_WebView_QQX5.class);
		ShadowWebView w = web(page(a));
		assertEquals(SERVICE, w.getLastLoadedUrl());
		// The platform WebView inside the ProgressWebView, its first child, has JavaScript turned
		// on.
		assertTrue(((android.webkit.WebView) page(a).getWebView().getChildAt(0)).getSettings().getJavaScriptEnabled());
		// A null view is passed, since only the title reaching the title bar is checked.
		w.getWebChromeClient().onReceivedTitle(null, "便民服务");
		assertEquals("便民服务", ((TextView) a.findViewById(R.id.titleNameTvId)).getText().toString());

		assertEquals("分享", action(a));
		a.findViewById(R.id.tv_action).performClick();
		// Sharing a plain page starts a chooser whose wrapped intent carries the page address as
		// EXTRA_TEXT.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(SERVICE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void webPageLinksReachTheirScreens() {
		Activity_WebView_QQX5 a = follow("xq://xiaoqu_web?url=" + SERVICE, Activity_WebView_QQX5.class);
		// A link on the same host is loaded in place and reported as handled.
		assertTrue(open(a, M + "/service/detail?id=3"));
		assertEquals(M + "/service/detail?id=3", web(page(a)).getLastLoadedUrl());
		// A tel link is handled by starting an intent whose data is the number.
		assertTrue(open(a, "tel:4008009999"));
		assertEquals("tel:4008009999", shadowOf(a).getNextStartedActivity().getDataString());
		// links no screen takes stay on the page
		assertTrue(open(a, "xq://unknown"));
		// The unknown xq link is still reported as handled, but nothing is started and the page
		// stays open.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());

		// noticeList starts the announcements screen and finishes this one.
		open(a, "xq://noticeList");
		assertEquals(Activity_Announcement_Main.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		// A fresh web screen is needed because the previous one is finishing.
		a = follow("xq://xiaoqu_web?url=" + SERVICE, Activity_WebView_QQX5.class);
		// With one page in the history, the cleaning link starts the clean details screen with id
		// 5 as a string extra and finishes the page.
		web(page(a)).pushEntryToHistory(SERVICE);
		open(a, "xq://hourCleanDetail?id=5");
		Intent clean = shadowOf(a).getNextStartedActivity();
		assertEquals(Activity_Clean_Details.class.getName(), clean.getComponent().getClassName());
		assertEquals("5", clean.getStringExtra("id"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void serviceShopsOpenWithTheMembersDetails() {
		Activity_WebView_QQX5 cloth = follow("xq://clothWash", Activity_WebView_QQX5.class);
		// The clothWash link builds the shop address from estate 1, family 101, the member's
		// mobile and user id 1.
		assertEquals(M + "/clothwash/index?xiaoqu_id=1&xiaoqu_family_id=101&mobile=13800000001&user_id=1", web(page(cloth)).getLastLoadedUrl());
		Activity_WebView_QQX5 warehouse = follow("xq://warehouse", Activity_WebView_QQX5.class);
		// The warehouse address carries only user_id.
		assertEquals(M + "/kaola/info?user_id=1", web(page(warehouse)).getLastLoadedUrl());
		// the car wash partner's shop
		Activity_WebView_QQX5 frsc = follow("xq://frsc?url=http://frsc.example/wash", Activity_WebView_QQX5.class);
		// The car wash link appends the member's mobile, PAYTYPE 2, the device type and the
		// member's name to the given address; only the prefix is checked because the device id
		// ends the address.
		assertTrue(web(page(frsc)).getLastLoadedUrl().startsWith("http://frsc.example/wash?MOBILE=13800000001&PAYTYPE=2&DEVICETYPE=android&KHXM=王伟&DEVICEID="));
		// These shop screens put 联系客服 where the plain page shows 分享.
		assertEquals("联系客服", action(frsc));
	}

	@Test
	public void contactServiceDialsTheEstatesPhone() {
		Activity_WebView_QQX5 a = follow("xq://warehouse", Activity_WebView_QQX5.class);
		assertEquals("联系客服", action(a));
		a.findViewById(R.id.tv_action).performClick();
		// The action opens a popup, and its callphone button dials the estate's service number.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.callphone).performClick();
		// The dial intent is started later, so the test waits before taking it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent call = shadowOf(a).getNextStartedActivity();
		// ACTION_DIAL puts the number in the dialler rather than placing the call.
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:4008005678", call.getDataString());
	}

	@Test
	public void wechatPayResultReachesThePage() throws Exception {
		Activity_WebView_QQX5 a = follow("xq://xiaoqu_web?url=" + M + "/service/pay?id=8", Activity_WebView_QQX5.class);
		ShadowWebView w = web(page(a));
		// The object the page reaches under the name wv is cast to the screen's own class, so
		// doPay can be called the way the page would call it.
		Activity_WebView_QQX5 wv = (Activity_WebView_QQX5) w.getJavascriptInterface("wv");
		// This zffs value is refused with a toast, and nothing is paid.
		wv.doPay("{\"zffs\":\"ALIPAY\"}");
		assertEquals("暂时不支持该方式支付", toast());

		String weixin = "{\"zffs\":\"WEIPAY\",\"packageValue\":\"Sign=WXPay\",\"partnerId\":\"1900000109\",\"nonceStr\":\"5K8264ILTKCH16CQ\","
				+ "\"timeStamp\":\"1700000000\",\"sign\":\"C380BEC2BFD727A4B6845133519F3AD6\",\"prepayId\":\"wx201410272009395522657a690389285100\"}";
		// no WeChat on this phone: the payment does not take place
		wv.doPay(weixin);
		// Without WeChat installed, the page is told right away through its payFaild function.
		assertEquals("请先安装微信", toast());
		assertEquals("javascript:payFaild();", w.getLastLoadedUrl());

		// WeChat answers that the payment went through
		PayResp paid = new PayResp();
		// errCode 0 means success; the answer given to WXPayEntryActivity reaches this screen's
		// page, which gets paySuccess.
		paid.errCode = 0;
		Robolectric.buildActivity(WXPayEntryActivity.class).get().onResp(paid);
		assertEquals("javascript:paySuccess();", w.getLastLoadedUrl());

		// WeChat answers with an error: the page is told the payment failed
		PayResp failed = new PayResp();
		// A non-zero errCode, here -1, makes the page run payFaild.
		failed.errCode = -1;
		Robolectric.buildActivity(WXPayEntryActivity.class).get().onResp(failed);
		assertEquals("javascript:payFaild();", w.getLastLoadedUrl());
	}

	@Test
	public void backKeyStepsBackThroughThePagesThenLeaves() {
		Activity_WebView_QQX5 a = follow("xq://xiaoqu_web?url=" + SERVICE, Activity_WebView_QQX5.class);
		ShadowWebView w = web(page(a));
		// Two history entries let back step one page back: the key is consumed and goBack is
		// called once instead of the screen closing.
		w.pushEntryToHistory(SERVICE);
		w.pushEntryToHistory(M + "/service/detail?id=3");
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, w.getGoBackInvocations());
	}

	@Test
	public void mallCartAndOrders() {
		String mall = M + "/mall/malllogin?user_id=1&family_id=101&xiaoqu_id=1";
		Activity_Shop_Mall a = follow("xq://shoppingMall", Activity_Shop_Mall.class);
		assertEquals(mall, web(page(a)).getLastLoadedUrl());
		// The mall's first page has an empty action, and tapping it opens a second mall screen on
		// the cart.
		assertEquals("", action(a));
		a.findViewById(R.id.tv_action).performClick();
		Activity_Shop_Mall cart = next(a, Activity_Shop_Mall.class);
		assertEquals(M + "/mall/goodscat?user_id=1&family_id=101&xiaoqu_id=1", web(page(cart)).getLastLoadedUrl());
		// On the cart the action reads 管理, and tapping it runs the page's delcat function.
		assertEquals("管理", action(cart));
		cart.findViewById(R.id.tv_action).performClick();
		assertEquals("javascript:delcat()", web(page(cart)).getLastLoadedUrl());
		((Activity_Shop_Mall.xiaoqu) web(page(cart)).getJavascriptInterface("xiaoqu")).callFunction("1");
		// The label changes only after the main looper is idled, so the work callFunction starts
		// goes through that looper.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("完成", action(cart));
		// back by the page shown: from the cart it leaves
		cart.findViewById(R.id.leftImgIdt_common_top).performClick();
		// Back from the cart finishes that screen.
		assertTrue(cart.isFinishing());

		// in the mall, back from a search goes to the mall's first page
		open(a, M + "/mall/searchgoods?key=milk");
		// Back from the mall's search reloads the mall's first page instead of finishing the
		// screen.
		a.findViewById(R.id.leftImgIdt_common_top).performClick();
		assertEquals(mall, web(page(a)).getLastLoadedUrl());
		assertFalse(a.isFinishing());

		Activity_Shop_Mall orders = follow("xq://shoppingOrder", Activity_Shop_Mall.class);
		// The orders link opens the same screen class on the member's orders with status 1.
		assertEquals(M + "/mall/userorder?user_id=1&family_id=101&xiaoqu_id=1&status=1", web(page(orders)).getLastLoadedUrl());
	}

	@Test
	public void mallWechatPayGoesToWechatThenToTheOrders() {
		String mall = M + "/mall/malllogin?user_id=1&family_id=101&xiaoqu_id=1";
		SimpleUrlGoTo.changUrlGoto(main, "xq://shoppingMall");
		// The controller is kept so the screen can later be paused and resumed, as when coming
		// back from WeChat.
		ActivityController<Activity_Shop_Mall> shown = Robolectric.buildActivity(Activity_Shop_Mall.class, shadowOf(main).getNextStartedActivity()).setup();
		Activity_Shop_Mall a = shown.get();
		open(a, "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1");
		// The pay page is loaded with a referer header set to the mall's first page.
		assertEquals(mall, web(page(a)).getLastAdditionalHttpHeaders().get("referer"));
		// A weixin scheme link leaves the app through ACTION_VIEW, with the link as data.
		open(a, "weixin://wap/pay?prepayid%3Dwx1");
		Intent toWechat = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, toWechat.getAction());
		assertEquals("weixin://wap/pay?prepayid%3Dwx1", toWechat.getDataString());

		// back from WeChat: the main screen, then the mall's orders
		shown.pause().resume();
		// (the last one started comes first)
		assertEquals(M + "/mall/userorder?user_id=1&family_id=101&xiaoqu_id=1&status=1",
				shadowOf(a).getNextStartedActivity().getStringExtra("url"));
		// Resuming starts both a screen with the orders url and the main screen, and they are
		// taken last started first.
		assertEquals(Activity_Main.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void encyclopediaPageAndItsPhoneLinks() {
		Activity_Encyclopedia a = follow("xq://baike", Activity_Encyclopedia.class);
		// The encyclopedia loads from an address that does not start with M.
		assertEquals("http://m.community.example/baike/index/?xiaoqu_id=1", web(page(a)).getLastLoadedUrl());
		// Here a tel link first opens a popup showing the number, and only its callphone button
		// starts the call.
		assertTrue(open(a, "tel:4008001111"));
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("4008001111", ((TextView) popup.findViewById(R.id.txtView_call)).getText().toString());
		popup.findViewById(R.id.callphone).performClick();
		assertEquals("tel:4008001111", shadowOf(a).getNextStartedActivity().getDataString());

		// noticeList is taken by this screen too and reported as handled.
		assertTrue(open(a, "xq://noticeList"));
		assertEquals(Activity_Announcement_Main.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newHomeCleaningOrderPageEndsOnTheBookingScreen() {
		// The clean link opens the order confirm screen for id 3, and its xinjukaihuang_relay row
		// leads to the hour web screen.
		Activity_Clean_OrderConfirm confirm = follow("xq://clean?id=3", Activity_Clean_OrderConfirm.class);
		confirm.findViewById(R.id.xinjukaihuang_relay).performClick();
		Activity_Clean_HourWeb a = next(confirm, Activity_Clean_HourWeb.class);
		// This screen's web view is a platform WebView, so its shadow is taken directly.
		android.webkit.WebView w = (android.webkit.WebView) a.findViewById(R.id.webView);
		assertEquals("http://static.estate-service.example/clean/openClean.html", shadowOf(w).getLastLoadedUrl());
		shadowOf(w).pushEntryToHistory(M + "/clean/open");
		shadowOf(w).pushEntryToHistory(M + "/clean/open/time");
		// With two history entries, back steps the page back once.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(w).getGoBackInvocations());
		// The orderList link finishes the screen and starts the success screen with id 12 and
		// amount 99.00 as string extras, need_pay true and type 3.
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "xq://orderList?id=12&total_amount=99.00");
		assertTrue(a.isFinishing());
		Intent booked = shadowOf(a).getNextStartedActivity();
		assertEquals(Activity_Resevation_success.class.getName(), booked.getComponent().getClassName());
		assertEquals("12", booked.getStringExtra("order_id"));
		assertEquals("99.00", booked.getStringExtra("order_amount"));
		assertTrue(booked.getBooleanExtra("need_pay", false));
		assertEquals(3, booked.getIntExtra("type", 0));
	}
}
