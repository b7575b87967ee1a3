/*
 * Short toast helper built on the application context saved by init.
 */
package com.community.custom.android.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class CustormToast {

	private static Context context;

	public static void init(Context context) {
		CustormToast.context = context.getApplicationContext();
	}

	/**
	 * init must be called before this, since the toast uses the stored context.
	 */
	public static void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
