/*
 * Checks the Me page's house and shop management. houses opens Activity_Main with goto 2, taps the
 * 我的房屋 row and reaches Activity_House_Main. The tests switch the current house and add a house or
 * a shop through Activity_House_Shop_Add and its pick dialogs. They then compare the screen's rows
 * with member 1's record in server.users, which bound searches by list name and id.
 */
package com.community.custom.android.user;

import static com.community.custom.android.user.Screens.dialog;
import static com.community.custom.android.user.Screens.find;
import static com.community.custom.android.user.Screens.popup;
import static com.community.custom.android.user.Screens.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_House_Main;
import com.community.custom.android.activity.Activity_House_Shop_Add;
import com.community.custom.android.activity.Activity_Main;
import com.community.custom.android.activity.Dialog_FamilyPick;
import com.community.custom.android.activity.Dialog_Select_Shops;
import com.community.custom.android.activity.Dialog_Select_Xiaoqu;
import com.community.custom.android.utils.MemoryCache;
import com.ecloud.pulltozoomview.PullToZoomListViewEx;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 14 to 16: my houses and shops, reached from the Me page's row, the current one, adding one. */
public class HouseTest extends AppTest {
	/** The member logged in taps "我的房屋" on the Me page. */
	static Activity_House_Main houses() {
		logIn(1);
		// With goto 2 the main screen opens on the Me page, where list_me is found right after
		// setup.
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class, new Intent().putExtra("goto", 2)).setup().get();
		// The Me list sits inside the pull-to-zoom view, so its rows are looked up in the root
		// view.
		tapItem(((PullToZoomListViewEx) main.findViewById(R.id.list_me)).getPullRootView(), "我的房屋");
		return next(main, Activity_House_Main.class);
	}

	/** The house or shop of the member's list with this id, or null. */
	static JsonObject bound(String list, String id) {
		// Ids are compared as strings and the first match is returned; an id missing from the list
		// gives null, which the assertNotNull checks rely on.
		for (JsonElement e : server.users.member("1").getAsJsonArray(list)) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void anotherHouseBecomesTheCurrentOne() {
		Activity_House_Main houses = houses();
		ListView list = houses.findViewById(R.id.lv_xiaoqu);
		// The iv_image tick is visible only on the current house's row, 101 before the change.
		assertEquals(View.VISIBLE, rowWith(list, "阳光花园 1栋 101").findViewById(R.id.iv_image).getVisibility());
		assertEquals(View.INVISIBLE, rowWith(list, "阳光花园 2栋 301").findViewById(R.id.iv_image).getVisibility());
		rowWith(list, "阳光花园 2栋 301").performClick();
		// The row opens a confirm popup, and its callphone button sets the default house.
		popup().getContentView().findViewById(R.id.callphone).performClick();
		waitFor(() -> "设置默认房屋成功".equals(toast()));
		// The chosen house's family id, 201, is now on the server and on the cached member.
		assertEquals(201, server.users.member("1").get("xiaoqu_family_id").getAsInt());
		assertEquals(201, MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id());
		// The tick on the new row is waited for, and then the old row's tick is checked hidden.
		waitFor(() -> rowWith(list, "阳光花园 2栋 301").findViewById(R.id.iv_image).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, rowWith(list, "阳光花园 1栋 101").findViewById(R.id.iv_image).getVisibility());
	}

	@Test
	public void houseIsAdded() {
		Activity_House_Main houses = houses();
		houses.findViewById(R.id.tv_family_add).performClick();
		Activity_House_Shop_Add add = next(houses, Activity_House_Shop_Add.class);
		add.findViewById(R.id.rl_select_xiaoqu).performClick();
		tapItem((ExpandableListView) dialog(Dialog_Select_Xiaoqu.class).findViewById(R.id.elist), "阳光花园");
		add.findViewById(R.id.action_bar_text).performClick();
		// Confirming with only the estate picked is refused with a toast.
		assertEquals("请选择房号", toast());
		add.findViewById(R.id.rl_select_louhao).performClick();
		GridView grid = dialog(Dialog_FamilyPick.class).findViewById(R.id.gv_view);
		tapItem(grid, "1栋");
		tapItem(grid, "1层");
		tapItem(grid, "102");
		// The picked building and room show together, as 1栋 102.
		waitFor(() -> "1栋 102".equals(((android.widget.TextView) add.findViewById(R.id.tv_louhao)).getText().toString()));
		((EditText) add.findViewById(R.id.et_username)).setText("陈静");
		add.findViewById(R.id.action_bar_text).performClick();
		waitFor(add::isFinishing);
		assertEquals("新建房屋成功", toast());
		// The new house is stored under id 102 with the owner name that was typed.
		assertEquals("陈静", bound("familys", "102").get("owner_name").getAsString());
		assertNotNull(rowWith((ListView) houses.findViewById(R.id.lv_xiaoqu), "阳光花园 1栋 102"));
	}

	@Test
	public void shopIsAdded() {
		Activity_House_Main houses = houses();
		houses.findViewById(R.id.tv_shop_add).performClick();
		Activity_House_Shop_Add add = next(houses, Activity_House_Shop_Add.class);
		// On the shop path rl_select_louhao opens the shop dialog instead of the room grid, and no
		// estate row is tapped.
		add.findViewById(R.id.rl_select_louhao).performClick();
		tapItem((ExpandableListView) dialog(Dialog_Select_Shops.class).findViewById(R.id.elist), "花店");
		waitFor(() -> "花店".equals(((android.widget.TextView) add.findViewById(R.id.tv_louhao)).getText().toString()));
		add.findViewById(R.id.action_bar_text).performClick();
		waitFor(add::isFinishing);
		// The picked shop is stored on member 1 with id 502, and its row lists the estate, the
		// shop and the owner.
		assertNotNull(bound("shops", "502"));
		assertNotNull(rowWith((ListView) houses.findViewById(R.id.lv_shop), "阳光花园 花店 孙丽"));
	}
}
