/*
 * Logs in as member 1, follows the mailbox link and opens the box twice in a row. It checks that
 * the server logs both tries: the first with code 0 and the household's floor and room, the second
 * refused with a too-often toast. Finally it checks that the log screen lists the failed try and
 * the first try's time.
 */
package com.community.custom.android.parcels;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_CourierCabinets_Log;
import com.community.custom.android.activity.fragment.Activity_CourierCabinets;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

/** The household's mailbox, reached by xq://courierCabinets, and its log. */
public class CourierCabinetsTest extends AppTest {

	@Before
	public void member() {
		logIn(1);
	}

	@Test
	public void mailboxOpensOnceThenSaysTooOftenAndTheLogShowsBoth() {
		Activity_CourierCabinets a = Parcels.open("xq://courierCabinets", Activity_CourierCabinets.class);
		// logged is the log's size before the tap, so get(logged) is the entry this tap adds.
		int logged = server.parcels.mailboxLogs().size();
		a.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "开锁成功".equals(toast()));
		JsonObject log = server.parcels.mailboxLogs().get(logged).getAsJsonObject();
		assertEquals("0", log.get("code").getAsString());
		assertEquals("1栋", log.get("floor").getAsString());
		assertEquals("101", log.get("room").getAsString());
		// at once again: the server's code 4
		a.findViewById(R.id.civ_button).performClick();
		waitFor(() -> "太频繁操作快递柜".equals(toast()));
		// Two entries were added: the refused second try is logged as well.
		assertEquals(logged + 2, server.parcels.mailboxLogs().size());

		a.action_bar_text.performClick();
		Activity_CourierCabinets_Log l = AppTest.next(a, Activity_CourierCabinets_Log.class);
		ListView rows = l.listview.getRefreshableView();
		View failed = rowWith(rows, "失败");
		assertEquals("王先生", text(failed, R.id.tv_name));
		assertEquals(log.get("createTime").getAsString(), text(rowWith(rows, log.get("createTime").getAsString()), R.id.tv_time));
		assertEquals(View.GONE, l.rl_empty_bg.getVisibility());
	}
}
