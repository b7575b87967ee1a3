package com.community.custom.android.main;

import static com.community.custom.android.main.MainScreenTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import app.project.android.share.DataShare;
import app.project.data.constant.HttpValue;
import app.project.utils.init.SimpleUrlGoTo;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.*;
import com.community.custom.android.activity.fragment.Activity_CourierCabinets;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Links xq://... (menus, banners, pushes, web pages) through SimpleUrlGoTo to their screens. */
public class LinkRoutingTest extends AppTest {
	@After
	public void closeMain() {
		MainScreenTest.close();
	}

	/** Follows the link from the main screen and returns the screen it started (null: none). */
	static Intent follow(Activity_Main a, String link) {
		// The start is read and consumed from the main screen's shadow, so each call sees only the
		// screen its own link started.
		SimpleUrlGoTo.changUrlGoto(a, link);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void eachKeyOpensItsOwnScreen() {
		Activity_Main a = start(1);
		HttpValue v = HttpValue.getInstatce();
		// The member query that the mall links expect for member 1 in house 101 of estate 1.
		String member = "?user_id=1&family_id=101&xiaoqu_id=1";
		// link, screen, then extras: name, value...
		Object[][] table = {
			{ "xq://frsc?url=http://m.estate-service.example/frsc", Activity_WebView_QQX5.class, "url", "http://m.estate-service.example/frsc", "isFRSC", true },
			{ "xq://xiaoqu_web?url=http://m.estate-service.example/web", Activity_WebView_QQX5.class, "url", "http://m.estate-service.example/web" },
			{ "xq://noticeList", Activity_Announcement_Main.class },
			{ "xq://noticeDetail?id=5", Activity_WebView_QQX5.class, "url", v.getHttp_Radio_info() + "5&appellation=1" },
			{ "xq://carWash", Activity_WashCar_Main.class, "mode", null },
			{ "xq://carWashTickectPay", Activity_WashCar_PayTicket.class },
			{ "xq://carwashSingle", Activity_WashCar_Main.class, "mode", "0" },
			{ "xq://carwashCycle", Activity_WashCar_Main.class, "mode", "1" },
			{ "xq://baike", Activity_Encyclopedia.class },
			{ "xq://rent", Activity_Leases_Main.class },
			{ "xq://clean", Activity_Clean_Main.class },
			{ "xq://clean?id=1", Activity_Clean_OrderConfirm.class, "clean_type", "1", "title", "普通保洁" },
			{ "xq://payParking", Activity_ParkPay_List.class },
			{ "xq://payrepair", Activity_PayRepair_Explain.class },
			{ "xq://orderDetail?id=3&type=1", Activity_WashCar_Details.class, "car_wash_id", 3 },
			{ "xq://orderDetail?id=3&type=2", Activity_Repairs_Detail.class, "id", "3" },
			{ "xq://orderDetail?id=3&type=4", Activity_Clean_Details.class, "id", "3" },
			{ "xq://orderList", Activity_Order_List_New.class },
			{ "xq://clothWashDetail?id=7", Activity_WashCloth_Details.class, "id", "7" },
			{ "xq://wuyePayList", Activity_Property_Details.class },
			{ "xq://wuyePay", Activity_Property_Main.class },
			{ "xq://evaluate", Activity_Evaluate_Main.class },
			{ "xq://myhouse", Activity_House_Main.class },
			{ "xq://clothWash", Activity_WebView_QQX5.class, "url", v.getWeb_afu_clothwash() + "?xiaoqu_id=1&xiaoqu_family_id=101&mobile=13800000001&user_id=1" },
			{ "xq://warehouse", Activity_WebView_QQX5.class, "url", v.getWeb_afu_kaolaInfo() + "?user_id=1" },
			{ "xq://xiaoqu_topic_detail?id=9", Activity_Topic_Detail.class, "id", "9" },
			{ "xq://complaint", Activity_Complaint.class },
			{ "xq://complaint?id=4", Activity_Complaint_details.class, "id", "4" },
			{ "xq://complaintList", Activity_Complaint.class },
			{ "xq://accesslock", Activity_AccessLock.class },
			{ "xq://openlock", Activity_OpenLock.class },
			{ "xq://takeExpress", Activity_TakeExpress.class },
			{ "xq://courierCabinets", Activity_CourierCabinets.class },
			{ "xq://shoppingMall", Activity_Shop_Mall.class, "url", v.shop_mail + member },
			{ "xq://shoppingOrder", Activity_Shop_Mall.class, "url", v.mall_userorder + member + "&status=1" },
			{ "http://m.estate-service.example/page", Activity_WebView_QQX5.class, "url", "http://m.estate-service.example/page" },
		};
		// Each row is: link, expected class, then extras as name and value pairs from index 2; a
		// null value means the extra must be absent, as with plain carWash's "mode".
		for (Object[] row : table) {
			String link = (String) row[0];
			Intent i = follow(a, link);
			// When no screen started, the class comparison fails with the link as its message,
			// before any extra is read.
			assertEquals(link, ((Class<?>) row[1]).getName(), i == null ? null : i.getComponent().getClassName());
			for (int k = 2; k < row.length; k += 2) {
				// With extras at all absent, every expected value is compared with null.
				assertEquals(link + " " + row[k], row[k + 1], i.getExtras() == null ? null : i.getExtras().get((String) row[k]));
			}
		}

		// the shop's orders over the main screen's home page (the latest start comes first)
		assertEquals(v.mall_userorder + member + "&status=1", follow(a, "xq://popAndPushMailOrder").getStringExtra("url"));
		// The link also starts the main screen on its home page (goto 0), read second because the
		// shop page is read first.
		assertEquals(0, shadowOf(a).getNextStartedActivity().getIntExtra("goto", -1));
		// another app's page when that app is not installed
		Intent view = follow(a, "xq://blts?url=http://m.estate-service.example/blts");
		// Is expected to fall back to viewing the page's URL, because the other app is not
		// installed.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://m.estate-service.example/blts", view.getDataString());
		// This link is expected to start no screen.
		assertNull(follow(a, "xq://suggest"));
		// repairs: the kind of repair is picked first
		assertNull(follow(a, "xq://repair"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_Repair_TypeList);
		// parcels: the agreement, asked of the server
		SimpleUrlGoTo.changUrlGoto(a, "xq://express");
		// The express link waits for the server's answer, so the start has to be awaited.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(Activity_Express_ServiceAgreement.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aLinkWithAnEmptyValueKeepsItsOtherValues() {
		Activity_Main a = start(1);
		// An empty "from" value must not drop the values after it, so id is still parsed as the
		// int 3.
		Intent i = follow(a, "xq://orderDetail?from=&id=3&type=1");
		assertEquals(Activity_WashCar_Details.class.getName(), i.getComponent().getClassName());
		assertEquals(3, i.getIntExtra("car_wash_id", 0));
	}

	@Test
	public void telDialsOnceCallsAreAllowed() {
		Activity_Main a = start(1);
		// The permission is granted first so that tel() starts the dial intent.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		SimpleUrlGoTo.tel(a, "tel:4000000000");
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void aModuleWithoutAHouseAsksToBindOne() {
		// a member of estate 1 without a house, the estate picked at log in
		DataShare.save(DataShare.Data.pro_temp_user_xiaoquid.name(), "1");
		Activity_Main a = start(MainScreenTest.member(90, false));
		assertNull(follow(a, "xq://carWash"));
		Dialog bind = ShadowDialog.getLatestDialog();
		assertTrue(bind instanceof Dialog_Confirm_Muit && bind.isShowing());
		assertEquals("你还没有绑定房屋或者商铺", ((TextView) bind.findViewById(R.id.title)).getText().toString());
		// The first choice binds a house, which is passed as type "0".
		bind.findViewById(R.id.tv_item0).performClick();
		assertEquals("0", MainScreenTest.started(Activity_House_Shop_Add.class).getStringExtra("type"));

		// the head of the Me page too
		a.findViewById(R.id.civ_head).performClick();
		// The Me page's head opens a new bind dialog, not the one already shown, and still starts
		// no screen.
		assertTrue(ShadowDialog.getLatestDialog() != bind && ShadowDialog.getLatestDialog() instanceof Dialog_Confirm_Muit);
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
