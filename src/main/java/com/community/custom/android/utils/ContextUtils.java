/*
 * Helpers that check whether another app is installed and launch it.
 */
package com.community.custom.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 其他应用的检查和启动
 */
public class ContextUtils {

	public static boolean isPkgInstalled(Context context, String packageName) {
		try {
			// Only the lookup matters: NameNotFoundException means the package is not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void startApplicationWithPackageName(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// Without a launch intent (app missing or no launcher activity) nothing happens; NEW_TASK
		// lets a non-activity context start the app.
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
