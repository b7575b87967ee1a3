/*
 * Static switch for debug output: init sets it from the app's debuggable flag, setLogEnabled
 * overrides it, and both d methods check it. Until one of those runs, logging is off.
 */
package org.jaltafen.utils.android.debug;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * 调试日志，默认只在可调试的包中输出
 */
public class DebugLog {
	private static boolean logEnabled;

	public static void init(Application app) {
		logEnabled = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static void d(String tag, String msg) {
		if (logEnabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String format, Object... args) {
		if (logEnabled) {
			// The format string is only built when logging is on.
			Log.d(tag, String.format(format, args));
		}
	}
}
