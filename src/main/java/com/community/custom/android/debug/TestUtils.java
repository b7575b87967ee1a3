/*
 * Opens a fixed test web page through IntentUtils.gotoWash_hour for manual checks of the web
 * version.
 */
package com.community.custom.android.debug;

import android.content.Context;

import com.community.custom.android.utils.IntentUtils;

public class TestUtils {

	public static void testWebVersion(Context context){
		IntentUtils.gotoWash_hour(context,"http://test.m.appserver.example:81/statistics/menu/?village_name=3", true);
	}
}
