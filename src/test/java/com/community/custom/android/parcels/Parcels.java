package com.community.custom.android.parcels;

import static com.community.custom.android.AppTest.next;
import static com.community.custom.android.AppTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.project.utils.init.SimpleUrlGoTo;

import com.alipay.sdk.app.PayTask;
import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_PayType_Select;


import org.robolectric.Robolectric;

import server.EstateServer;

/** What this area's tests do: follow a link, read a list's rows, pay as a paying member would. */
final class Parcels {
	private Parcels() {
	}

	/** The screen a link (Me page row, banner, push) opens from a plain screen, once the server has answered. */
	static <T extends Activity> T open(String link, Class<T> type) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		SimpleUrlGoTo.changUrlGoto(from, link);
		return started(from, type);
	}

	/** The screen this one starts once the server has answered. */
	static <T extends Activity> T started(Activity from, Class<T> type) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, type);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The drawn row holding this text, or null. */
	static View row(ListView list, String text) {
		shadowOf(list).populateItems();
		return shadowOf(list).findItemContainingText(text);
	}

	/** Waits for the row holding this text. */
	static View rowWith(ListView list, String text) {
		waitFor(() -> row(list, text) != null);
		return row(list, text);
	}

	/** Pays on the payment screen with Alipay, set to paid: the provider's notice reaches the server first. */
	static void payPaid(EstateServer server, Activity_PayType_Select p) {
		AppTest.alipayPays();
		try {
			// WeChat is row 0, Alipay row 1
			shadowOf((ListView) p.findViewById(R.id.list)).performItemClick(1);
			waitFor(p::isFinishing);
		} finally {
			PayTask.answer = PayTask.UNPAID;
		}
	}
}
