/*
 * Returns a device identifier from a stored Context, preferring the telephony device ID and
 * falling back to Settings.Secure ANDROID_ID when that is null or a SecurityException is thrown.
 */
package utils.android.info;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class SIMInfo {
	private final Context context;

	public SIMInfo(Context context) {
		this.context = context;
	}

	/** 有权限时取 TelephonyManager 的设备号，否则取 ANDROID_ID */
	public String getDeviceId() {
		try {
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (id != null)
				return id;
		} catch (SecurityException e) {
			// 未授予 READ_PHONE_STATE，或系统不再开放设备号
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
