/*
 * Checks the screens that list paid fees: the house list with its paging, the shop list that the
 * same link opens for a shop-only member, and the parking records reached from the car list. Each
 * test first seeds or picks server data, then logs in and opens the screen. It waits for the rows
 * to arrive before comparing their rendered text.
 */
package com.community.custom.android.fees;

import static com.community.custom.android.fees.Fees.open;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_FeeList_Car;
import com.community.custom.android.activity.Activity_ParkPay_List;
import com.community.custom.android.activity.Activity_Property_Details;
import com.community.custom.android.activity.Activity_ShopProperty_Details;
import com.community.custom.android.views.pulltorefresh.PullToRefreshBase;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The records of what was paid: the house's and the shop's (xq://wuyePayList), the parking's (from the cars). */
public class FeeRecordsTest extends AppTest {
	@Test
	public void houseRecordsComeAPageAtATime() {
		// the seed's waived payment of the house and 11 later ones: 12 in all
		for (int i = 1; i <= 11; i++) {
			// Copies the third seeded record so each new one keeps its other fields; deepCopy
			// leaves the seed record itself untouched.
			JsonObject r = server.data.getAsJsonArray("fee_records").get(2).getAsJsonObject().deepCopy();
			// The dates run from 2026-01-01 to 2026-01-11; the newest, the 11th, is expected to be
			// listed first.
			r.addProperty("fee_time", String.format("2026-01-%02d", i));
			r.addProperty("pay_type", "现金");
			server.data.getAsJsonArray("fee_records").add(r);
		}
		logIn(1);
		Activity_Property_Details d = open("xq://wuyePayList", Activity_Property_Details.class);
		assertEquals("2026-06-30", text(d, R.id.tv_time));
		PullToRefreshListView pull = d.findViewById(R.id.listview);
		ListView list = pull.getRefreshableView();
		// The first page holds 10 of the 12 records.
		waitFor(() -> rows(list) == 10);
		assertEquals("2026-01-11", text(row(list, 0), R.id.tv_time));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.remark).getVisibility());
		// a pull-up adds the next page under the first
		pull.refresh(PullToRefreshBase.Mode.PULL_FROM_END);
		waitFor(() -> rows(list) == 12);
		assertEquals("2026-01-11", text(row(list, 0), R.id.tv_time));
		// The last row is the seeded waived payment, the only one expected to show its remark.
		View waived = row(list, 11);
		assertEquals("减免", text(waived, R.id.tv_paymode));
		assertEquals(View.VISIBLE, waived.findViewById(R.id.remark).getVisibility());
		assertEquals("业委会减免", text(waived, R.id.tv_remark));
	}

	@Test
	public void aShopMembersLinkShowsTheShopsRecords() throws Exception {
		// shopMember adds member 72 with only shop 501, so the same link is expected to open the
		// shop records instead of the house ones.
		logIn(Fees.shopMember(server, 72));
		Activity_ShopProperty_Details d = open("xq://wuyePayList", Activity_ShopProperty_Details.class);
		assertEquals("2026-03-31", text(d, R.id.tv_time));
		assertEquals("便利店", text(d, R.id.tv_address));
		ListView list = ((PullToRefreshListView) d.findViewById(R.id.lv_home_item)).getRefreshableView();
		waitFor(() -> rows(list) == 1);
		View r = row(list, 0);
		assertEquals("商铺物业费", text(r, R.id.tv_project));
		assertEquals("2025-10-01至2026-03-31", text(r, R.id.tv_valid));
		assertEquals("720.00", text(r, R.id.tv_gold));
	}

	@Test
	public void parkingRecordsOpenFromTheCars() {
		logIn(1);
		Activity_ParkPay_List cars = open("xq://payParking", Activity_ParkPay_List.class);
		// The car list's action bar button is the entry point to the parking records.
		cars.findViewById(R.id.action_bar_text).performClick();
		Activity_FeeList_Car f = started(cars, Activity_FeeList_Car.class);
		assertEquals("阳光花园 101 1栋", text(f, R.id.tv_text));
		ListView list = ((PullToRefreshListView) f.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> rows(list) == 1);
		View r = row(list, 0);
		assertEquals("停车费", text(r, R.id.tv_project));
		assertEquals("2025-12-01至2026-05-31", text(r, R.id.tv_valid));
		assertEquals("2100.00", text(r, R.id.tv_gold));
		assertEquals("粤B12345", text(r, R.id.tv_remark));
	}
}
