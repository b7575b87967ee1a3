/*
 * Checks the leases screen, which shows the estate's rentals picture and a phone button, and the
 * member's rent bills, where an unpaid online bill can be paid. Each test logs in member 1 first.
 * It then opens the screen through its link and follows the started screens with AppTest's
 * helpers.
 */
package com.community.custom.android.fees;

import static com.community.custom.android.fees.Fees.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_HouseLease_Bill;
import com.community.custom.android.activity.Activity_Leases_Main;
import com.community.custom.android.activity.Activity_PayType_Select;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Leases (xq://rent): the estate's rentals page and phone, the member's bills. */
public class LeaseTest extends AppTest {
	@Before
	public void member() {
		logIn(1);
	}

	@Test
	public void rentalsShowTheirPictureAndTheirPhoneIsCalled() {
		Activity_Leases_Main a = open("xq://rent", Activity_Leases_Main.class);
		ImageView picture = a.findViewById(R.id.leasesIvId);
		// The image loads asynchronously, so the test waits until the loader has recorded a URI
		// for the view before reading it.
		waitFor(() -> ImageLoader.getInstance().getLoadingUriForView(picture) != null);
		// the loader's key: the address, then the size
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(picture).startsWith("http://static.estate-service.example/rent/rentals.png_"));

		a.findViewById(R.id.phoneFlId).performClick();
		// The call popup is found through the application's shadow, which records the latest popup
		// window shown.
		PopupWindow call = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("4008009999", text(call.getContentView(), R.id.txtView_call));
		// CALL_PHONE is granted before the tap, so the button is expected to start the dial intent
		// directly.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		call.getContentView().findViewById(R.id.callphone).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008009999", dial.getDataString());
	}

	@Test
	public void billsListAndAnOnlineOneIsPaid() {
		Activity_Leases_Main a = open("xq://rent", Activity_Leases_Main.class);
		a.findViewById(R.id.action_bar_text).performClick();
		Activity_HouseLease_Bill b = started(a, Activity_HouseLease_Bill.class);
		ListView list = ((PullToRefreshListView) b.findViewById(R.id.houselease_listview)).getRefreshableView();
		// Three seeded bills; only the first is both unpaid and payable online.
		waitFor(() -> rows(list) == 3);
		View unpaid = row(list, 0);
		assertEquals("6月租金", text(unpaid, R.id.text_bill_project));
		assertEquals("2500.00", text(unpaid, R.id.text_bill_money));
		assertEquals("未支付", text(unpaid, R.id.text_bill_state));
		// only an unpaid bill paid online can be paid here
		assertEquals(View.VISIBLE, unpaid.findViewById(R.id.lay_house_pay).getVisibility());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.lay_house_pay).getVisibility());
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.lay_house_pay).getVisibility());

		unpaid.findViewById(R.id.lay_house_pay).performClick();
		Activity_PayType_Select p = started(b, Activity_PayType_Select.class);
		// The payment screen receives the order type "12" and the bill id as string extras.
		assertEquals("12", p.getIntent().getStringExtra("type"));
		assertEquals("1", p.getIntent().getStringExtra("id"));
		assertEquals("2500.00元", text(p, R.id.tv_gold));
		// After payPaid completes, the bills list is expected to reload with the first bill marked
		// as paid.
		payPaid(p);
		// the bills come again, this one paid
		waitFor(() -> "已支付".equals(text(row(list, 0), R.id.text_bill_state)));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.lay_house_pay).getVisibility());
	}
}
