/*
 * Covers a new member choosing an estate after login and then completing the registration with a
 * house. pickEstate logs a mobile in and taps an estate in the Dialog_Select_Xiaoqu list;
 * registerScreen builds on it and reaches Activity_Register_Complete through a banner carrying the
 * myhouse link. pickHouse then fills in the estate and, when a building is given, the building,
 * floor and room through their dialogs. The tests check the member state kept in DataShare and
 * MemoryCache and the member record in server.users.
 */
package com.community.custom.android.user;

import static com.community.custom.android.user.Screens.dialog;
import static com.community.custom.android.user.Screens.popup;
import static com.community.custom.android.user.Screens.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.GridView;

import app.project.android.share.DataShare;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Login;
import com.community.custom.android.activity.Activity_Main;
import com.community.custom.android.activity.Activity_Register_Complete;
import com.community.custom.android.activity.Dialog_Choose_adress;
import com.community.custom.android.activity.Dialog_FamilyPick;
import com.community.custom.android.activity.Dialog_Select_Xiaoqu;
import com.community.custom.android.activity.fragment.Fragment_Me;
import com.community.custom.android.adapter.BarberGalleryAdapter;
import com.community.custom.android.request.Data_Banner_list;
import com.community.custom.android.utils.MemoryCache;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 2 and 3: a new member picks an estate, then completes the registration with a house. */
public class EstateTest extends AppTest {
	/** Logs a new member in and picks this estate in the list that login shows. */
	static Activity_Login pickEstate(String mobile, String estate) {
		Activity_Login login = LoginTest.logInWith(mobile, null);
		Dialog_Select_Xiaoqu picker = dialog(Dialog_Select_Xiaoqu.class);
		tapItem((ExpandableListView) picker.findViewById(R.id.elist), estate);
		return login;
	}

	@Test
	public void memberWithoutEstatePicksOneAndGoesToTheMainScreen() {
		Activity_Login login = pickEstate("13900000002", "北湖小区");
		// Picking the estate starts the main screen, and the login screen finishes after that.
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(Activity_Main.class.getName(), main.getComponent().getClassName());
		waitFor(login::isFinishing);
		// The picked estate's id, 2 here, is saved both in DataShare as a string and on the cached
		// member.
		assertEquals("2", DataShare.get(DataShare.Data.pro_temp_user_xiaoquid));
		assertEquals(2, MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id());
		// the main screen shows the estate's tiles and its Me menu
		ActivityController<Activity_Main> screen = Robolectric.buildActivity(Activity_Main.class, main).setup();
		GridView tiles = screen.get().findViewById(R.id.gv_icons);
		// The tiles arrive after loading, and 20 is the count this estate's grid is expected to
		// reach.
		waitFor(() -> tiles.getAdapter() != null && tiles.getCount() == 20);
		screen.get().findViewById(R.id.tab_me).performClick();
		// Fragment_Me.list is static, so its six entries are read from the class after the Me tab
		// is shown.
		waitFor(() -> Fragment_Me.list.size() == 6);
		// The main screen is taken down at the end of the test.
		screen.pause().stop().destroy();
	}

	/** The home page's banner sends a member without a house to complete the registration. */
	static Activity_Register_Complete registerScreen(String mobile) {
		pickEstate(mobile, "阳光花园");
		// A plain Activity hosts the Gallery, since only the banner adapter's click is tested.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		Gallery gallery = new Gallery(home);
		// The adapter is not kept, so its constructor has to hook the gallery's item click; the
		// single banner carries the myhouse link.
		new BarberGalleryAdapter(home, new Gson().fromJson("{\"result\":[{\"link\":\"xq://myhouse\"}]}", Data_Banner_list.class), gallery);
		gallery.performItemClick(null, 0, 0);
		return next(home, Activity_Register_Complete.class);
	}

	static void pickHouse(Activity_Register_Complete screen, String estate, String building, String floor, String room) {
		screen.findViewById(R.id.communityNameTvId).performClick();
		// The address dialog has two fixed buttons: complete_one for 阳光花园 and complete_two for any
		// other estate name.
		dialog(Dialog_Choose_adress.class).findViewById(estate.equals("阳光花园") ? R.id.complete_one : R.id.complete_two).performClick();
		// A null building stops after the estate; anotherEstateDropsTheRoomPicked uses this to
		// leave the room unpicked.
		if (building == null) {
			return;
		}
		screen.findViewById(R.id.room_lay).performClick();
		// Building, floor and room are tapped in turn in the same grid, whose items change after
		// each tap.
		GridView grid = dialog(Dialog_FamilyPick.class).findViewById(R.id.gv_view);
		tapItem(grid, building);
		tapItem(grid, floor);
		tapItem(grid, room);
		waitFor(() -> room.equals(((android.widget.TextView) screen.findViewById(R.id.roomTvnum)).getText().toString()));
	}

	@Test
	public void newMemberCompletesTheRegistrationWithAHouse() {
		Activity_Register_Complete screen = registerScreen("13900000003");
		pickHouse(screen, "阳光花园", "1栋", "1层", "102");
		((EditText) screen.findViewById(R.id.usernameEtId)).setText("李娜");
		screen.findViewById(R.id.register_down).performClick();
		// Completing opens a popup form for a nickname, and its register button sends the request.
		View form = popup().getContentView();
		((EditText) form.findViewById(R.id.et_name)).setText("娜娜");
		form.findViewById(R.id.registerBtnId).performClick();
		waitFor(screen::isFinishing);
		JsonObject member = server.users.member(String.valueOf(MemoryCache.getInstance().getCurrentMember().getUser_id()));
		// Room 102 is stored as xiaoqu_family_id 102 both on the server and on the cached member.
		assertEquals(102, member.get("xiaoqu_family_id").getAsInt());
		assertEquals("娜娜", member.get("nickname").getAsString());
		assertEquals(102, MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id());
		assertEquals(Activity_Main.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/** A room picked in one estate is dropped when another estate is picked: the form asks for a room again. */
	@Test
	public void anotherEstateDropsTheRoomPicked() {
		Activity_Register_Complete screen = registerScreen("13900000004");
		pickHouse(screen, "阳光花园", "1栋", "1层", "102");
		// Picking the second estate without a room clears the room picked before, so register only
		// shows a toast.
		pickHouse(screen, "东湖小区", null, null, null);
		((EditText) screen.findViewById(R.id.usernameEtId)).setText("吴敏");
		screen.findViewById(R.id.register_down).performClick();
		assertEquals("请选择房间号", toast());
		assertFalse(screen.isFinishing());
	}
}
