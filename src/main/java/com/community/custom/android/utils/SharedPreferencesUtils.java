/*
 * Persists app settings in one private SharedPreferences file named by PREFS_NAME, through a small
 * core of typed getters and setters that everything else calls.
 * getStringValueByKey/setStringValueForKey and their integer pair do the reads and writes, and
 * resetValueByKey deletes a key. The typed accessors sit on top: plain strings, the device id, a
 * first-entry flag, Gson JSON for model objects, and a most-recent-first search history stored as
 * a JSON string array. Every path first needs GlobalUtils.getApplicationContext() to be non-null;
 * without it, reads return null or 0 and writes do nothing.
 */
package com.community.custom.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.community.custom.android.mode.CustomAppCommunityInfo;
import com.community.custom.android.mode.CustomAppConfigInfo;
import com.community.custom.android.mode.CustomAppMember;
import com.community.custom.android.mode.CustomLoopMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * 本地存储类
 */
public class SharedPreferencesUtils {
	public static final String PREFS_NAME = "cn.ydf.android";

	private static final String kDeviceIdString = "kDeviceIdString";
	private static final String kSessionIdString = "kSessionIdString";
	private static final String kEmailString = "kEmailString";
	private static final String kLoginMobileString = "kLoginMobileString";
	private static final String kReserveCustomerName = "kReserveCustomerName";
	private static final String kRegisterMemberJson = "kRegisterMemberJson";
	private static final String kMmdMmdLoopMessageJson = "kMmdMmdLoopMessageJson";
	private static final String kMmdAppConfigInfoJson = "kMmdAppConfigInfoJson";
	private static final String kCustomAppCommunityInfoJson = "kCustomAppCommunityInfoJson";
	private static final String kFristVersion = "kFristVersion";
	// 第一次进入应用的标识
	private static final String kFirstEntryString = "kFirstEntryString";

	public static String kHistoryProduct = "kHistoryProduct";

	/**
	 * Removing the key is the only way to clear a string value, because setStringValueForKey
	 * ignores empty values. Mode 0 is the same as Context.MODE_PRIVATE, so it opens the same file
	 * as the other methods.
	 */
	private static void resetValueByKey(String key) {
		Context context = GlobalUtils.getApplicationContext();
		if (StringUtils.isEmptyString(key) || context == null) {
			return;
		}
		SharedPreferences preferences = context.getSharedPreferences(
				PREFS_NAME, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key).commit();
	}

	/**
	 * Returns null for an empty key or a missing context, and "" for a key that was never stored.
	 * Callers should use StringUtils.isEmptyString rather than a null check.
	 */
	public static String getStringValueByKey(String key) {
		Context context = GlobalUtils.getApplicationContext();
		if (StringUtils.isEmptyString(key) || context == null) {
			return null;
		}

		SharedPreferences p = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return p.getString(key, "");
	}

	/**
	 * An empty or null value is silently ignored rather than stored. Use resetValueByKey to clear
	 * a key. The write is skipped when the stored value already equals the new one. commit()
	 * writes synchronously on the calling thread.
	 */
	public static void setStringValueForKey(String key, String value) {
		Context context = GlobalUtils.getApplicationContext();
		if (StringUtils.isEmptyString(key) || StringUtils.isEmptyString(value)
				|| context == null) {
			return;
		}

		String lastValue = getStringValueByKey(key);
		if (lastValue == null
				|| lastValue.compareTo(value) != 0) {
			SharedPreferences p = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = p.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	/**
	 * A missing key reads as 0, the same as a stored 0.
	 */
	public static int getIntegerValueByKey(String key) {
		Context context = GlobalUtils.getApplicationContext();
		if (StringUtils.isEmptyString(key) || context == null) {
			return 0;
		}

		SharedPreferences p = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return p.getInt(key, 0);
	}

	/**
	 * Because a missing key reads as 0, writing 0 to a key that was never set is skipped and
	 * nothing is stored.
	 */
	public static void setIntegerValueForKey(String key, int value) {
		Context context = GlobalUtils.getApplicationContext();
		if (context == null) {
			return;
		}
		int lastValue = getIntegerValueByKey(key);
		if (lastValue == value) {
			return;
		}
		SharedPreferences p = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = p.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void setEmailString(String email) {
		setStringValueForKey(kEmailString, email);
	}

	public static String getEmailString() {
		return getStringValueByKey(kEmailString);
	}

	public static void setLoginMobileString(String mobile) {
		setStringValueForKey(kLoginMobileString, mobile);
	}

	public static String getLoginMobileString() {
		return getStringValueByKey(kLoginMobileString);
	}

	public static void setDeviceId(String deviceid) {
		setStringValueForKey(kDeviceIdString, deviceid);
	}

	/**
	 * Lazily creates and persists the id. It tries the stored value, then
	 * GlobalUtils.getMd5MacAddress(), then a random UUID. Later calls return the saved value, so
	 * the id stays stable.
	 */
	public static String getDeviceId() {
		String deviceid = getStringValueByKey(kDeviceIdString);
		if (StringUtils.isEmptyString(deviceid)) {
			deviceid = GlobalUtils.getMd5MacAddress();
			if (StringUtils.isEmptyString(deviceid)) {
				deviceid = UUID.randomUUID().toString();
			}
			setDeviceId(deviceid);
		}
		return deviceid;
	}

	public static void setSessionId(String sessionID) {
		setStringValueForKey(kSessionIdString, sessionID);
	}

	public static String getSessionId() {
		return getStringValueByKey(SharedPreferencesUtils.kSessionIdString);
	}

	public static void resetSessionId() {
		resetValueByKey(kSessionIdString);
	}

	public static void setReserveCustomerName(String name) {
		setStringValueForKey(kReserveCustomerName, name);
	}

	public static String getReserveCustomerName() {
		return getStringValueByKey(kReserveCustomerName);
	}

	public static void resetRegisterMember() {
		SharedPreferencesUtils.resetValueByKey(kRegisterMemberJson);
	}

	/**
	 * The flag counts as set only after setFristEntry stores 1. Until then the missing key reads
	 * as 0, which means first entry.
	 */
	public static boolean isFristEntry() {
		int i = getIntegerValueByKey(kFirstEntryString);
		return i == 0;
	}

	public static void setFristEntry() {
		setIntegerValueForKey(kFirstEntryString, 1);
	}

	/**
	 * Returns null when nothing was stored or after resetRegisterMember. Otherwise Gson rebuilds
	 * the member from the JSON written by setRegisterMember.
	 */
	public static CustomAppMember getRegisterMember() {
		String jsonString = getStringValueByKey(kRegisterMemberJson);
		if (StringUtils.isEmptyString(jsonString)) {
			return null;
		}

		CustomAppMember member = new Gson().fromJson(jsonString,
				CustomAppMember.class);
		return member;
	}

	/**
	 * A null member is ignored, so it cannot clear the stored member; resetRegisterMember does
	 * that.
	 */
	public static void setRegisterMember(CustomAppMember member) {
		if (member == null) {
			return;
		}

		String json = new Gson().toJson(member);
		setStringValueForKey(kRegisterMemberJson, json);
	}

	public static CustomLoopMessage getLoopMessage() {
		String jsonString = getStringValueByKey(kMmdMmdLoopMessageJson);
		if (StringUtils.isEmptyString(jsonString)) {
			return null;
		}
		return new Gson().fromJson(jsonString,
				CustomLoopMessage.class);
	}

	public static void setLoopMessage(CustomLoopMessage message) {
		if (message == null) {
			return;
		}

		String json = new Gson().toJson(message);
		setStringValueForKey(kMmdMmdLoopMessageJson, json);
	}
	public static CustomAppConfigInfo getConfigInfo() {
		String jsonString = getStringValueByKey(kMmdAppConfigInfoJson);
		if (StringUtils.isEmptyString(jsonString)) {
			return null;
		}
		return new Gson().fromJson(jsonString,
				CustomAppConfigInfo.class);
	}

	public static void setConfigInfo(CustomAppConfigInfo info) {
		if (info == null) {
			return;
		}

		String json = new Gson().toJson(info);
		setStringValueForKey(kMmdAppConfigInfoJson, json);
	}

	public static void setCommunityInfo(CustomAppCommunityInfo bean) {
		if (bean == null) {
			return;
		}
		String json = new Gson().toJson(bean);
		setStringValueForKey(kCustomAppCommunityInfoJson, json);
	}

	public static void setFristVersion(String value) {
		setStringValueForKey(kFristVersion, value);
	}

	/**
	 * StringUtils.isEqual returns false when either side is null. A null argument, or a missing
	 * context, therefore never matches.
	 */
	public static boolean isFristVersion(String value) {
		String fristVersion = getStringValueByKey(kFristVersion);
		return StringUtils.isEqual(value, fristVersion);
	}

	public static void setHistoryProduct(ArrayList<String> list) {
		String json = new Gson().toJson(list);
		setStringValueForKey(kHistoryProduct, json);
	}

	/**
	 * Moves the value to the front of the list without duplicating it. For example, ["b","a"] plus
	 * "a" becomes ["a","b"], and ["b"] plus "c" becomes ["c","b"]. The list is not capped.
	 */
	public static void addHistorySearch(String value) {

		ArrayList<String> historySearch = getHistorySearch();
		String srt = "";
		for (String string : historySearch) {
			if (string.equals(value)) {
				srt = value;
				break;
			}
		}
		// remove(Object) drops the first equal entry, and the loop has already confirmed one
		// exists.
		if (!StringUtils.isEmptyString(srt))
			historySearch.remove(value);
		historySearch.add(0, value);
		setHistoryProduct(historySearch);
	}

	public static void removeHistorySearch() {
		Context context = GlobalUtils.getApplicationContext();
		SharedPreferences preferences = context.getSharedPreferences(
				PREFS_NAME, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(kHistoryProduct);
		editor.commit();
	}

	/**
	 * Arrays.asList returns a fixed-size list. Copying it into a new ArrayList lets
	 * addHistorySearch call remove and add on the result.
	 */
	public static ArrayList<String> getHistorySearch() {
		String strJson = getStringValueByKey(kHistoryProduct);
		if (StringUtils.isEmptyString(strJson)) {
			return new ArrayList<String>();
		}
		Gson gson = new Gson();
		String[] strs = gson.fromJson(strJson, String[].class);
		return new ArrayList<String>(Arrays.asList(strs));
	}

}
