/*
 * Tracks the resumed Activity through lifecycle callbacks so onBack can press back on the screen
 * in front, and hides the soft keyboard for a given view. init must run before onBack finds
 * anything; InitApplication calls it at startup.
 */
package org.jaltafen.android.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 模拟用户操作
 */
public class SimulationEvent {
	// 当前显示的 Activity
	private static Activity current;

	/**
	 * 记录当前显示的 Activity，供 onBack 使用
	 */
	public static void init(Application app) {
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityResumed(Activity activity) {
				current = activity;
			}

			@Override
			public void onActivityPaused(Activity activity) {
				// Clears only if the paused activity is still the current one, so a late pause of
				// an older activity does not wipe a newer one.
				if (current == activity) {
					current = null;
				}
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	/**
	 * 返回键：交给当前 Activity
	 */
	public static void onBack() {
		// Between a pause and the next resume current is null and the call does nothing.
		if (current != null) {
			current.onBackPressed();
		}
	}

	public static void onHideSoftKeyboardByView(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0 hides the keyboard without conditions, using the window token of the given view.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
