/*
 * Hosts the inspection statistics fragment in a plain activity and checks that it loads the
 * bulletin for the day picked. A copy of the first seeded bulletin is dated yesterday. Today
 * therefore starts with empty figures, and picking yesterday in the date dialog fills them in.
 */
package com.community.custom.android.complaints;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.community.custom.android.activity.fragment.Fragment_Inspection;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StatisticsTest extends ComplaintsBase {
	/** Nothing in the app hosts the statistics page: it is shown in a plain activity. */
	@Test
	public void showsTheEstatesFiguresOfTheDayPicked() {
		member(51);
		Calendar day = Calendar.getInstance();
		// Yesterday, the date given to the copied bulletin and later picked in the dialog.
		day.add(Calendar.DAY_OF_MONTH, -1);
		// Copied with deepCopy so the seeded bulletin keeps its own date.
		JsonObject bulletin = server.data.getAsJsonArray("statistical_bulletins").get(0).getAsJsonObject().deepCopy();
		bulletin.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
		server.data.getAsJsonArray("statistical_bulletins").add(bulletin);

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment_Inspection f = new Fragment_Inspection();
		// Added with commitNow so the fragment's views exist before the asserts below.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), text(f.tv_date));
		// today has no bulletin yet: nothing is shown
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(f.tv_statistical_security));

		f.iv_date.performClick();
		// The date dialog appears only after the looper has run.
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// Confirming the dialog sets the date label and asks the server for that day's bulletin.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(day.getTime()), text(f.tv_date));
		waitFor(() -> text(f.tv_statistical_security).length() > 0);
		// These figures are the seeded bulletin's own values, carried over by the copy.
		assertEquals("100%", text(f.tv_statistical_security));
		assertEquals("46%", text(f.tv_statistical_sanitation));
		assertEquals("12/14", text(f.tv_community_security_desc));
		assertEquals("1待处理", text(f.tv_community_security_number));
		assertEquals("643434元", text(f.tv_community_property_payment_arrears_gold));
		assertEquals("57%", text(f.tv_community_parking_payment_parking_rate));
		// 2.5 of 4: two flags, a half one, an empty one
		assertEquals(4, f.psv_community_security.getChildCount());
	}
}
