// Stand-in for the JPush client (not served): a push service with no network. It records the push state, alias and tags it is given;
// setAlias with a callback answers success (0). A push reaches the app as JPush delivers it: a broadcast with the ACTION_/EXTRA_ below.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

public class JPushInterface {
	// intent actions and extras of the push broadcasts that the app's receiver reads
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	/** What the app last set: push stopped, alias and tags (null: none). */
	public static boolean stopped;
	public static String alias;
	public static Set<String> tags;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void cleanTags(Context context, int sequence) {
		tags = null;
	}

	/** The sequence forms answer through a push receiver; with no push service nothing answers. */
	public static void setAlias(Context context, int sequence, String alias) {
		JPushInterface.alias = alias;
	}

	public static void deleteAlias(Context context, int sequence) {
		alias = null;
	}

	public static void setTags(Context context, int sequence, Set<String> tags) {
		JPushInterface.tags = tags;
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		callback.gotResult(0, alias, Collections.<String>emptySet());
	}
}
