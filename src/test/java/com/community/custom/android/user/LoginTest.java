/*
 * Drives the login screen through Robolectric against the test server that AppTest provides.
 * logInWith types a mobile, taps for an SMS code, waits until the server holds a new code, then
 * types that code or a given one and taps login. The first test checks the cached member and the
 * next screen, the second checks that the server's error toast appears and no member is cached,
 * and the third checks the local check on a malformed mobile.
 */
package com.community.custom.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Login;
import com.community.custom.android.activity.Activity_Main;
import com.community.custom.android.utils.MemoryCache;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {
	/** Asks for a code for this mobile and logs in with the code the server sent, or with the code given. */
	static Activity_Login logInWith(String mobile, String code) {
		Activity_Login a = Robolectric.buildActivity(Activity_Login.class).setup().get();
		((EditText) a.findViewById(R.id.mobileEtId)).setText(mobile);
		// The code held before the tap is kept so that the wait below only passes once the stored
		// code differs from it, which rules out a code left from an earlier test.
		String before = server.users.smsCode(mobile);
		a.findViewById(R.id.codeBtnId).performClick();
		waitFor(() -> server.users.smsCode(mobile) != null && server.users.smsCode(mobile) != before);
		((EditText) a.findViewById(R.id.codeEtId)).setText(code != null ? code : server.users.smsCode(mobile));
		// the screen drops a second login tap within 500 ms of the last one
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		a.findViewById(R.id.loginBtnId).performClick();
		return a;
	}

	@Test
	public void memberWithEstateLogsInToTheMainScreen() {
		Activity_Login a = logInWith("13800000001", null);
		// The activity finishes once login succeeds, so the cache and the started intent are read
		// only after that.
		waitFor(a::isFinishing);
		assertEquals(1, MemoryCache.getInstance().getCurrentMember().getUser_id());
		Intent main = shadowOf(a).getNextStartedActivity();
		assertEquals(Activity_Main.class.getName(), main.getComponent().getClassName());
		// The "goto" extra 0 is what login passes to the main screen; -1 would mean the extra is
		// missing.
		assertEquals(0, main.getIntExtra("goto", -1));
	}

	@Test
	public void wrongCodeShowsTheServersMessage() {
		logInWith("13800000009", "0000x");
		waitFor(() -> "验证码错误".equals(toast()));
		assertNull(MemoryCache.getInstance().getCurrentMember());
	}

	@Test
	public void badMobileShowsTheCodesMessage() {
		Activity_Login a = Robolectric.buildActivity(Activity_Login.class).setup().get();
		((EditText) a.findViewById(R.id.mobileEtId)).setText("12");
		a.findViewById(R.id.codeBtnId).performClick();
		// No wait here: the toast must already show when the tap returns, so the two-digit mobile
		// is refused on the phone before any request.
		assertEquals("手机号码格式不正确", toast());
	}
}
