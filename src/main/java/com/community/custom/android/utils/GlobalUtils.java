/*
 * Process-wide helpers built around the Application saved by init: version info, screen metrics,
 * image options, cache and photo locations, a hashed MAC address and common request parameters.
 * init must run before any helper that reads the stored context. setParameter can copy a filled
 * CustomAppApiRequest into RequestParams through the same reflective field walk that
 * objToHashAysnc and objToMap use, and joinArgs turns such a map into a query string.
 */
package com.community.custom.android.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;

import com.community.custom.android.R;
import com.community.custom.android.activity.BaseApplication;
import com.community.custom.android.mode.CustomAppMember;
import com.community.custom.android.mode.FinanceAppPopup;
import com.community.custom.android.webservices.CustomAppApiRequest;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局工具：应用上下文、版本、屏幕、缓存目录、公共请求参数等
 */
public class GlobalUtils {

	/**
	 * Null until init runs; read by the helpers that take no Context argument.
	 */
	private static Application context;
	private static DisplayImageOptions displayImageOptions;

	public static void init(Application application) {
		context = application;
	}

	public static Context getApplicationContext() {
		return context;
	}

	private static PackageInfo getPackageInfo() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A missing package gives an empty PackageInfo, so getVersionName returns null and
			// getVersionCode returns 0 instead of throwing.
			return new PackageInfo();
		}
	}

	public static String getVersionName() {
		return getPackageInfo().versionName;
	}

	public static int getVersionCode() {
		return getPackageInfo().versionCode;
	}

	public static String getSDK() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	/**
	 * These two read the Context passed in, not the stored application.
	 */
	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getColorById(int id) {
		return context.getResources().getColor(id);
	}

	public static DisplayImageOptions getDisplayImageOptions() {
		if (displayImageOptions == null) {
			// Images are cached both in memory and on disk; RGB_565 uses two bytes per pixel
			// instead of four.
			displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return displayImageOptions;
	}

	/**
	 * 应用的缓存目录（外部存储优先），以分隔符结尾，可直接拼文件名
	 */
	public static String getCacheDirectory() {
		// The external cache dir is null when external storage is unavailable, which is why the
		// internal cache dir is the fallback.
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * 拍照保存的目录
	 */
	public static File getScreenshot() {
		return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
	}

	/**
	 * 每次调用给出一个新的照片文件名
	 */
	public static String getFileName() {
		// Two calls in the same millisecond would give the same name.
		return "IMG_" + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * WiFi MAC 地址的 md5；读不到 MAC（新系统只给出 02:00:00:00:00:00）时为 ""
	 */
	public static String getMd5MacAddress() {
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			if (mac == null || "02:00:00:00:00:00".equals(mac)) {
				return "";
			}
			return Md5.encode(mac);
		} catch (Exception e) {
			// Any exception while reading the MAC also gives an empty string.
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 选择图片来源：1 拍照，2 相册
	 */
	public static List<FinanceAppPopup> getPopupCardData() {
		List<FinanceAppPopup> list = new ArrayList<FinanceAppPopup>();
		list.add(new FinanceAppPopup(R.id.chooseOneTvId, "拍照", R.drawable.chat_add_camera_normal));
		list.add(new FinanceAppPopup(R.id.chooseTwoTvId, "从相册选择", R.drawable.chat_add_picture_normal));
		return list;
	}

	/**
	 * 退出登录：清掉缓存的用户和会话
	 */
	public static void logout() {
		MemoryCache.getInstance().resetCurrentMember();
		SharedPreferencesUtils.resetSessionId();
	}

	/**
	 * 每个请求都带的公共参数
	 */
	public static void setParameter(CustomAppApiRequest request) {
		request.device_id = BaseApplication.Companion.getDevice_id();
		request.platform = "android";
		request.platform_version = getSDK();
		request.channel = BaseApplication.Companion.getChannel();
		request.app_version = getVersionName();
		request.network_type = BaseApplication.Companion.getNetWorkInfo();
		// Whole seconds as a string, so 12345678 ms becomes "12345".
		request.request_time = System.currentTimeMillis() / 1000 + "";
		CustomAppMember member = MemoryCache.getInstance().getCurrentMember();
		// Without a logged-in member the user id is sent as 0.
		request.id_user = member == null ? 0 : member.getUser_id();
	}

	public static void setParameter(RequestParams params) {
		// A throwaway request collects the common fields, which are then copied as strings; if
		// reflection fails, nothing is added to params.
		CustomAppApiRequest common = new CustomAppApiRequest();
		setParameter(common);
		try {
			for (Map.Entry<String, String> entry : objToHashAysnc(common).entrySet()) {
				params.put(entry.getKey(), entry.getValue());
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 对象（含父类）的非静态、非 transient 字段，值不为 null 的按 字段名=值 放入
	 */
	public static HashMap<String, String> objToHashAysnc(Object obj) throws IllegalArgumentException, IllegalAccessException {
		// The empty filter matches every field name, and null values are left out.
		return readFields(obj, "", true);
	}

	private static HashMap<String, String> readFields(Object obj, String contains, boolean skipNull) throws IllegalAccessException {
		HashMap<String, String> map = new HashMap<String, String>();
		// Walks from the object's own class up to, but not including, Object. Subclass fields are
		// seen first, so a superclass field with the same name is skipped by the containsKey
		// check.
		for (Class<?> c = obj.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				String name = field.getName();
				// contains is a substring test on the name, so "user" matches both user_id and
				// id_user.
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || !name.contains(contains) || map.containsKey(name)) {
					continue;
				}
				field.setAccessible(true);
				Object value = field.get(obj);
				if (value != null || !skipNull) {
					// Non-null values are stored through toString; with skipNull false, a null
					// becomes the empty string.
					map.put(name, value == null ? "" : value.toString());
				}
			}
		}
		return map;
	}

	/**
	 * 拼成 k1=v1&k2=v2，值按 UTF-8 编码
	 */
	public static String joinArgs(HashMap<String, String> args) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : args.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			try {
				// Only values are encoded, so a value "x y" gives a=x+y. Keys are appended as they
				// are, and HashMap order leaves the parameter order unspecified.
				sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * 名字含 contains 的字段，按 字段名=值 放入；skipNull 时略过值为 null 的字段，否则记为 ""
	 */
	public static HashMap<String, String> objToMap(Object obj, String contains, boolean skipNull) {
		try {
			// Unlike objToHashAysnc, an access failure is swallowed here and gives an empty map.
			return readFields(obj, contains, skipNull);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return new HashMap<String, String>();
		}
	}
}
