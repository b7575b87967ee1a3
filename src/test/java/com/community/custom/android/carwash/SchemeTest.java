/*
 * Drives the recurring-wash schemes page of the car-wash screen against the server's
 * carwash_schemes data. The tests list, switch off and delete a scheme, add one through the empty
 * form, and edit one from its row. The helpers find the schemes fragment, read its private
 * adapter, build row views and look schemes up on the server by id, so each test can act on the
 * screen and then assert on the stored JSON. The list ends with an add row after the scheme rows.
 * A scheme's days are stored as a seven-digit array whose index is the dialog's day index plus
 * one, wrapping at seven.
 */
package com.community.custom.android.carwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_WashCar_Main;
import com.community.custom.android.activity.Activity_WashCar_Scheme;
import com.community.custom.android.activity.fragment.Fragment_WashCar_PageView2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class SchemeTest extends CarWashBase {
	/** The schemes page of the car-wash screen, opened by its link, once the list has come. */
	static Fragment_WashCar_PageView2 schemes(Activity_WashCar_Main a) {
		// The fragment is attached after the screen opens, so this first waits until one exists
		// with a view; the loop below then finds that same instance.
		waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof Fragment_WashCar_PageView2 && f.getView() != null));
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof Fragment_WashCar_PageView2) {
				Fragment_WashCar_PageView2 page = (Fragment_WashCar_PageView2) f;
				// More than one row means at least one scheme has arrived, because the add row is
				// always present.
				waitFor(() -> rows(page).getCount() > 1);
				return page;
			}
		}
		throw new AssertionError();
	}

	static BaseAdapter rows(Fragment_WashCar_PageView2 page) {
		// The adapter is a private field of the fragment and is read by reflection; the return as
		// BaseAdapter relies on the method's generic return type.
		return ReflectionHelpers.getField(page, "adapter");
	}

	static View row(Fragment_WashCar_PageView2 page, int i) {
		// A null convertView makes the adapter build a fresh row on each call, so after the data
		// changes a row must be fetched again rather than reused.
		return rows(page).getView(i, null, new FrameLayout(page.getActivity()));
	}

	static JsonObject scheme(int id) {
		for (com.google.gson.JsonElement e : server.data.getAsJsonArray("carwash_schemes")) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		// Null means the server holds no scheme with that id, which is how deletion is checked.
		return null;
	}

	/** Ticks these days (0 Monday ... 6 Sunday) in the days dialog and confirms. */
	static void pickDays(Activity_WashCar_Scheme s, int... days) {
		s.findViewById(R.id.rl_cardate).performClick();
		// The days row opens an AlertDialog with a seven-item list, taken here as the latest alert
		// dialog.
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// the rows as the list shows them, each with its tick
		for (int i = 0; i < 7; i++) {
			d.getListView().getAdapter().getView(i, null, d.getListView());
		}
		for (int day : days) {
			// Each click toggles a day, so a day that is already ticked gets unticked, as
			// editsASchemeFromItsRow does with day 0.
			shadowOf(d).clickOnItem(day);
		}
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the dialog hands the button on through the main looper
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsSwitchesAndDeletesSchemes() throws Exception {
		// a scheme that is on, as the scheme screen stores it
		int id = call("/2.0/carwash/scheme?user_id=1&scheme_id=&status=2&car_model=1&license_plate_number=" + URLEncoder.encode("京E33333", "UTF-8")
				+ "&car_location_id=21&scheme=" + URLEncoder.encode("[1,0,0,0,0,0,1]", "UTF-8")).getAsJsonObject("result").get("id").getAsInt();
		Activity_WashCar_Main a = next(link("xq://carwashCycle"), Activity_WashCar_Main.class);
		Fragment_WashCar_PageView2 page = schemes(a);
		// The scheme just created is the last scheme row, directly above the add row at count - 1.
		int last = rows(page).getCount() - 2;
		View r = row(page, last);
		assertEquals("京E33333", text(r.findViewById(R.id.tv_carnumber)));
		assertEquals("东门-01 中型车", text(r.findViewById(R.id.tv_address)));
		assertEquals("星期六,日", text(r.findViewById(R.id.tv_date)));
		r.findViewById(R.id.rl_onoff).performClick();
		// Switching the row moves the server's status for this scheme from 2 to 1.
		waitFor(() -> scheme(id).get("status").getAsInt() == 1);
		row(page, last).findViewById(R.id.rl_delete).performClick();
		popup().getContentView().findViewById(R.id.callphone).performClick();
		waitFor(() -> "删除洗车方案成功".equals(toast()));
		assertEquals(null, scheme(id));
		// Deleting removes one row, so the count drops from last + 2 to last + 1.
		waitFor(() -> rows(page).getCount() == last + 1);
	}

	@Test
	public void addsASchemeForACarEnteredBefore() {
		Activity_WashCar_Main a = next(link("xq://carwashCycle"), Activity_WashCar_Main.class);
		Fragment_WashCar_PageView2 page = schemes(a);
		int count = rows(page).getCount();
		// the add row opens the empty form from its icon and from beside it
		row(page, count - 1).performClick();
		// Both the row click and its icon start an intent without a data extra.
		assertFalse(shadowOf(a).getNextStartedActivity().hasExtra("data"));
		row(page, count - 1).findViewById(R.id.iv_addnew).performClick();
		Intent add = shadowOf(a).getNextStartedActivity();
		assertFalse(add.hasExtra("data"));
		Activity_WashCar_Scheme s = Robolectric.buildActivity(Activity_WashCar_Scheme.class, add).setup().get();
		s.findViewById(R.id.btn_submit).performClick();
		// Submitting before any address is chosen is refused with a toast.
		assertEquals("请选择地址", toast());
		s.findViewById(R.id.rl_address).performClick();
		// Confirming the place popup unchanged picks its first place, which the server later
		// stores as car_location_id 11.
		popup().getContentView().findViewById(R.id.sureTvId).performClick();
		// a medium car entered as new, then picked from the history
		s.findViewById(R.id.rl_carnumber).performClick();
		dialog(R.id.tv_newcar).findViewById(R.id.tv_newcar).performClick();
		Dialog d = dialog(R.id.et_carnumber);
		((EditText) d.findViewById(R.id.et_carnumber)).setText("京D22222");
		d.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> !d.isShowing());
		s.findViewById(R.id.rl_carnumber).performClick();
		GridView cars = dialog(R.id.gv_car_historical).findViewById(R.id.gv_car_historical);
		// Row 1 of the history grid is the car just entered; the form then shows its plate with a
		// model label.
		cars.getAdapter().getView(1, null, cars).performClick();
		waitFor(() -> "京D22222  中型车".equals(text(s.findViewById(R.id.tv_carnumber))));
		// Ticks day 1 and day 6 in dialog order, that is Tuesday and Sunday.
		pickDays(s, 1, 6);
		assertEquals("星期二,日", text(s.findViewById(R.id.tv_cardate)));
		s.findViewById(R.id.btn_submit).performClick();
		waitFor(s::isFinishing);
		JsonArray all = server.data.getAsJsonArray("carwash_schemes");
		JsonObject c = all.get(all.size() - 1).getAsJsonObject();
		assertEquals("京D22222", c.get("license_plate_number").getAsString());
		assertEquals("1", c.get("car_model").getAsString());
		assertEquals("11", c.get("car_location_id").getAsString());
		// The stored index is the dialog index plus one, wrapping at seven: Tuesday 1 becomes 2
		// and Sunday 6 becomes 0, giving [1,0,1,0,0,0,0].
		assertEquals("[1,0,1,0,0,0,0]", c.get("scheme").getAsString());
		// A scheme added through the form is saved with status 1.
		assertEquals(1, c.get("status").getAsInt());
	}

	@Test
	public void editsASchemeFromItsRow() {
		Activity_WashCar_Main a = next(link("xq://carwashCycle"), Activity_WashCar_Main.class);
		Fragment_WashCar_PageView2 page = schemes(a);
		// Row 0 is scheme 1 of the server data, and clicking it opens the scheme form filled from
		// that scheme.
		row(page, 0).performClick();
		Activity_WashCar_Scheme s = next(a, Activity_WashCar_Scheme.class);
		assertEquals("京B54321 小型车", text(s.findViewById(R.id.tv_carnumber)));
		assertEquals("B1-002", text(s.findViewById(R.id.tv_address)));
		assertEquals("星期一,三,六", text(s.findViewById(R.id.tv_cardate)));
		// Unticking day 0 leaves the other two days. They are stored at indexes 3 and 6, which are
		// dialog days 2 and 5.
		pickDays(s, 0);
		assertEquals("星期三,六", text(s.findViewById(R.id.tv_cardate)));
		s.findViewById(R.id.btn_submit).performClick();
		waitFor(s::isFinishing);
		JsonObject c = scheme(1);
		assertEquals("[0,0,0,1,0,0,1]", c.get("scheme").getAsString());
		// The fields left untouched in the form keep their values: model 2 and location 12.
		assertEquals("2", c.get("car_model").getAsString());
		assertEquals("12", c.get("car_location_id").getAsString());
	}
}
