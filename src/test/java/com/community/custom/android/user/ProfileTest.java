/*
 * Covers the profile screen reached from the Me page's head, and each of its edits: the head
 * image, the nickname, the owner name and the bound mobile. Each test starts from profile(), which
 * logs in member 1 and taps the head. It then drives the screen and checks the change in two
 * places: the server's stored member, read fresh through member1(), and the member in MemoryCache.
 * The failure cases check that a toast appears, that the edit screen stays open and that the
 * server keeps the old value.
 */
package com.community.custom.android.user;

import static com.community.custom.android.user.Screens.find;
import static com.community.custom.android.user.Screens.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Change_Nick;
import com.community.custom.android.activity.Activity_Change_OwnerName;
import com.community.custom.android.activity.Activity_Main;
import com.community.custom.android.activity.Activity_Modify_User;
import com.community.custom.android.activity.Activity_RegisterBindMobile;
import com.community.custom.android.activity.Activity_UserChange;
import com.community.custom.android.utils.MemoryCache;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 4 to 8: the profile, reached from the Me page's head, and what it changes. */
public class ProfileTest extends AppTest {
	/** The member logged in, on the Me page, taps the head. */
	static Activity_Modify_User profile() {
		// Member 1 is the one whose server record member1() reads back in every test here.
		logIn(1);
		// The "goto" extra 2 opens the main screen on its Me page, where the head view is.
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class, new Intent().putExtra("goto", 2)).setup().get();
		main.findViewById(R.id.civ_head).performClick();
		return next(main, Activity_Modify_User.class);
	}

	static JsonObject member1() {
		// It is called inside the waitFor lambdas, so each poll reads the server's record again
		// and sees an update once it lands.
		return server.users.member("1");
	}

	@Test
	public void profileShowsTheMember() {
		Activity_Modify_User profile = profile();
		// The fields fill in after a load, so the test waits on the estate name before reading the
		// rest.
		waitFor(() -> text(profile, R.id.tv_xiaoqu).equals("阳光花园"));
		assertEquals(member1().get("nickname").getAsString(), text(profile, R.id.tv_name));
		assertEquals(member1().get("mobile").getAsString(), text(profile, R.id.tv_mobile));
		// The room line is expected as the building, a space, then the room.
		assertEquals("1栋 101", text(profile, R.id.tv_room));
		assertEquals(member1().get("owner_name").getAsString(), text(profile, R.id.tv_username));
		// its older twin, which nothing starts, shows the same member
		Activity_UserChange twin = Robolectric.buildActivity(Activity_UserChange.class).setup().get();
		waitFor(() -> text(twin, R.id.tv_xiaoqu).equals("阳光花园"));
		assertEquals("1栋 101", text(twin, R.id.tv_room));
	}

	@Test
	public void headImageIsUploadedAndShown() throws IOException {
		Activity_Modify_User profile = profile();
		profile.findViewById(R.id.rl_head).performClick();
		// The head row opens a popup, and the "choose from album" entry starts a picker for a
		// result.
		find(popup().getContentView(), "从相册选择").performClick();
		// The picker's intent is kept so the result below can be delivered against that same
		// request.
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		File photo = new File(profile.getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 64 by 64 JPEG is written, so the width checked at the end ties the shown picture
			// to this upload.
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		waitFor(() -> !member1().get("head_image").getAsString().isEmpty());
		String url = member1().get("head_image").getAsString();
		// The file id is the part of the URL after "id="; for a URL ending "?id=7" it is "7". The
		// stored content must begin with the JPEG start marker.
		assertTrue(server.users.files.get(url.substring(url.indexOf("id=") + 3)).startsWith("\u00ff\u00d8"));
		waitFor(() -> url.equals(MemoryCache.getInstance().getCurrentMember().getHead_image()));
		// the picture is fetched from the server and shown
		waitFor(() -> profile.civ_head.getDrawable() instanceof BitmapDrawable);
		// A width of 64 shows that the drawable is the uploaded picture fetched back.
		assertEquals(64, ((BitmapDrawable) profile.civ_head.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void nicknameIsChanged() {
		Activity_Modify_User profile = profile();
		profile.findViewById(R.id.rl_name).performClick();
		Activity_Change_Nick nick = next(profile, Activity_Change_Nick.class);
		((EditText) nick.findViewById(R.id.chang_nick_edt)).setText("老王");
		// The action bar's text acts as the save button on this screen.
		nick.findViewById(R.id.action_bar_text).performClick();
		waitFor(nick::isFinishing);
		assertEquals("老王", member1().get("nickname").getAsString());
		assertEquals("老王", MemoryCache.getInstance().getCurrentMember().getNickname());
		// After saving, the nickname screen starts the profile screen again.
		assertEquals(Activity_Modify_User.class.getName(), shadowOf(nick).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyNicknameIsNotSent() {
		Activity_Modify_User profile = profile();
		profile.findViewById(R.id.rl_name).performClick();
		Activity_Change_Nick nick = next(profile, Activity_Change_Nick.class);
		// The nickname field is left empty, so the toast must already show when the tap returns
		// and the screen must stay open.
		nick.findViewById(R.id.action_bar_text).performClick();
		assertEquals("请输入要修改得昵称", toast());
		assertFalse(nick.isFinishing());
	}

	@Test
	public void ownerNameIsChanged() {
		Activity_Modify_User profile = profile();
		profile.findViewById(R.id.rl_username).performClick();
		Activity_Change_OwnerName owner = next(profile, Activity_Change_OwnerName.class);
		((EditText) owner.findViewById(R.id.chang_nick_edt)).setText("王大伟");
		owner.findViewById(R.id.action_bar_text).performClick();
		// As with the nickname, the screen finishes only after the change is saved.
		waitFor(owner::isFinishing);
		assertEquals("王大伟", member1().get("owner_name").getAsString());
		assertEquals("王大伟", MemoryCache.getInstance().getCurrentMember().getOwner_name());
	}

	@Test
	public void boundMobileIsChangedWithTheSmsCode() {
		Activity_Modify_User profile = profile();
		profile.findViewById(R.id.rl_mobile).performClick();
		Activity_RegisterBindMobile bind = next(profile, Activity_RegisterBindMobile.class);
		((EditText) bind.findViewById(R.id.mobileEtId)).setText("13800000077");
		bind.findViewById(R.id.codeBtnId).performClick();
		// The confirm tap is made only once the server holds a code for the new mobile.
		waitFor(() -> server.users.smsCode("13800000077") != null);
		((EditText) bind.findViewById(R.id.codeEtId)).setText(server.users.smsCode("13800000077"));
		bind.findViewById(R.id.confirmBtnId).performClick();
		waitFor(bind::isFinishing);
		assertEquals("13800000077", member1().get("mobile").getAsString());
		assertEquals("13800000077", MemoryCache.getInstance().getCurrentMember().getMobile());
	}

	@Test
	public void emptyMobileOrWrongCodeKeepsTheMobile() {
		Activity_Modify_User profile = profile();
		String mobile = member1().get("mobile").getAsString();
		profile.findViewById(R.id.rl_mobile).performClick();
		Activity_RegisterBindMobile bind = next(profile, Activity_RegisterBindMobile.class);
		// With no mobile typed, the code button shows a toast at once and sends nothing.
		bind.findViewById(R.id.codeBtnId).performClick();
		assertEquals("请输入手机号", toast());
		((EditText) bind.findViewById(R.id.mobileEtId)).setText("13800000088");
		bind.findViewById(R.id.codeBtnId).performClick();
		waitFor(() -> server.users.smsCode("13800000088") != null);
		((EditText) bind.findViewById(R.id.codeEtId)).setText("x" + server.users.smsCode("13800000088"));
		bind.findViewById(R.id.confirmBtnId).performClick();
		waitFor(() -> "验证码错误".equals(toast()));
		// After a wrong code the bind screen stays open and the server keeps the old mobile.
		assertFalse(bind.isFinishing());
		assertEquals(mobile, member1().get("mobile").getAsString());
	}
}
