/*
 * Checks the family's car list and the renewal of a monthly parking card. cars() opens the list
 * and waits for its four rows. card() taps one car row, follows the started card screen and waits
 * for the months gallery. Each test then reads the totals and pay dates computed for the chosen
 * month count, or pays through the payment screen and checks the server's records.
 */
package com.community.custom.android.fees;

import static com.community.custom.android.fees.Fees.idle;
import static com.community.custom.android.fees.Fees.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_FeeList_Car;
import com.community.custom.android.activity.Activity_ParkPay_List;
import com.community.custom.android.activity.Activity_ParkPay_Main;
import com.community.custom.android.activity.Activity_PayType_Select;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

/** The family's cars (xq://payParking) and renewing a monthly card. */
public class ParkingTest extends AppTest {
	@Before
	public void member() {
		// Runs before each test; every car and fee comes from member 1's seeded family.
		logIn(1);
	}

	/** The cars' screen once they have come. */
	static Activity_ParkPay_List cars() {
		Activity_ParkPay_List a = open("xq://payParking", Activity_ParkPay_List.class);
		ListView list = a.findViewById(R.id.list_park);
		// Four rows: two space-kind headers, each followed by one car.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		return a;
	}

	/** The card screen of the car in this row of the list. */
	static Activity_ParkPay_Main card(int position) {
		Activity_ParkPay_List a = cars();
		// rl_car is the tappable car part of a row; header rows hide it, so the car rows are
		// positions 1 and 3.
		row((ListView) a.findViewById(R.id.list_park), position).findViewById(R.id.rl_car).performClick();
		Activity_ParkPay_Main m = started(a, Activity_ParkPay_Main.class);
		Gallery g = m.findViewById(R.id.gl_number);
		waitFor(() -> g.getAdapter() != null);
		// Running the main looper lets the gallery's posted selection callback fill in the totals
		// before the caller reads them.
		idle();
		return m;
	}

	@Test
	public void carsShowUnderTheirKindOfSpace() {
		ListView list = cars().findViewById(R.id.list_park);
		assertEquals("固定车位", text(row(list, 0), R.id.tv_title));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.rl_car).getVisibility());
		View space = row(list, 1);
		assertEquals(View.GONE, space.findViewById(R.id.tv_title).getVisibility());
		assertEquals("车位号 : B2-018", text(space, R.id.tv_car_id));
		assertEquals("粤B12345", text(space, R.id.tv_car_number));
		assertEquals("2026年05月31日到期", text(space, R.id.tv_time));
		assertEquals("非固定车位", text(row(list, 2), R.id.tv_title));
		assertEquals("粤B67890", text(row(list, 3), R.id.tv_car_number));
		assertEquals(View.GONE, row(list, 3).findViewById(R.id.tv_car_id).getVisibility());
	}

	@Test
	public void renewingACardMovesItsDateAndOpensTheRecords() throws Exception {
		// Position 3 is the car under the non-fixed spaces.
		Activity_ParkPay_Main m = card(3);
		assertEquals("交费车牌 : 粤B67890", text(m, R.id.tv_pay_carnum));
		assertEquals("已交费至2026-04-30", text(m, R.id.tv_pay_expire));
		// 6 months unless another count is chosen
		assertEquals("6个月共计900.00元", text(m, R.id.tv_show));
		// The period starts the day after the paid-to date of 2026-04-30 and covers 6 months,
		// ending 2026-10-31; 900.00 over 6 months is 150.00 a month.
		assertEquals("交费周期 ：2026-05-01至2026-10-31", text(m, R.id.tv_jiaofei));
		EditText title = m.findViewById(R.id.park_xiaoqu);
		waitFor(() -> "阳光花园 1栋 101".equals(title.getText().toString()));
		m.findViewById(R.id.btn_pay).performClick();
		Activity_PayType_Select p = started(m, Activity_PayType_Select.class);
		assertEquals("16", p.getIntent().getStringExtra("type"));
		assertEquals("900.00元", text(p, R.id.tv_gold));
		// The order is looked up on the server by the id passed to the payment screen, so its
		// parking id and months can be checked.
		JsonObject order = server.fees.order(p.getIntent().getStringExtra("id"));
		assertEquals("44", order.get("parking_id").getAsString());
		assertEquals(6, order.get("months").getAsInt());

		payPaid(p);
		// The second parking_cars record belongs to this car; paying moves its date from
		// 2026-04-30 to the end of the paid period.
		assertEquals("2026-10-31", server.data.getAsJsonArray("parking_cars").get(1).getAsJsonObject().get("fee_to_date").getAsString());
		started(p, Activity_FeeList_Car.class);
	}

	@Test
	public void monthsPastTheContractCannotBePaid() {
		Activity_ParkPay_Main m = card(1);
		Gallery g = m.findViewById(R.id.gl_number);
		// the contract ends 2026-12-31: 7 months from June fit, 8 do not
		g.setSelection(6);
		idle();
		assertEquals("7个月共计2450.00元", text(m, R.id.tv_show));
		assertTrue(m.findViewById(R.id.btn_pay).isEnabled());
		// Index 7 means 8 months, which runs past the contract, so the total is replaced by a
		// warning and the pay button is disabled.
		g.setSelection(7);
		idle();
		assertEquals("交费月数超过合同期", text(m, R.id.tv_show));
		assertFalse(m.findViewById(R.id.btn_pay).isEnabled());
	}
}
