package com.community.custom.android.fees;

import static com.community.custom.android.AppTest.next;
import static com.community.custom.android.AppTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.project.utils.init.SimpleUrlGoTo;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_PayType_Select;
import com.google.gson.JsonObject;


import org.robolectric.Robolectric;

import server.EstateServer;

/** What this area's tests do: follow a link, read a screen and its rows, pay as a paying member would. */
final class Fees {
	private Fees() {
	}

	/** The screen a link (a home tile, a banner, a push) opens from a plain screen. */
	static <T extends Activity> T open(String link, Class<T> type) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		SimpleUrlGoTo.changUrlGoto(from, link);
		return next(from, type);
	}

	/** The screen this one starts once the server has answered. */
	static <T extends Activity> T started(Activity from, Class<T> type) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, type);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Row i of a list as its adapter draws it (without the list's header). */
	static View row(ListView list, int i) {
		ListAdapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a.getView(i, null, list);
	}

	static int rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
	}

	/** Pays on the payment screen with Alipay, set to paid: the provider's notice reaches the server first. */
	static void payPaid(EstateServer server, Activity_PayType_Select p) {
		AppTest.alipayPays();
		// WeChat is row 0, Alipay row 1
		shadowOf((ListView) p.findViewById(R.id.list)).performItemClick(1);
		waitFor(p::isFinishing);
	}

	/** A member like seed member 1 with only the shop 501 (current, type 1), as the server shows it. */
	static int shopMember(EstateServer server, int id) throws Exception {
		JsonObject m = server.users.member("1").deepCopy();
		m.addProperty("user_id", id);
		m.remove("room");
		m.remove("familys");
		m.addProperty("xiaoqu_family_id", 501);
		m.addProperty("xiaoqu_family_id_type", 1);
		JsonObject shop = m.getAsJsonArray("shops").get(0).getAsJsonObject();
		shop.addProperty("fee_to_date", server.fees.fee("501", "1").get("fee_to_date").getAsString());
		m.add("shop", shop);
		server.data.getAsJsonArray("members").add(m);
		return id;
	}
}
