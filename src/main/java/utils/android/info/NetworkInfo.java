/*
 * Labels the active connection from ConnectivityManager: no connection, then Wi-Fi, then any other
 * non-mobile type, and finally the mobile subtype mapped to a generation.
 */
package utils.android.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

/**
 * 当前网络类型
 */
public class NetworkInfo {

	/** "none"、"wifi"、"2g"、"3g"、"4g"、"5g"，其他网络取其类型名 */
	public static String getCurrentNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return "none";
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return "wifi";
		if (info.getType() != ConnectivityManager.TYPE_MOBILE)
			return info.getTypeName().toLowerCase();
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "2g";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "4g";
			case TelephonyManager.NETWORK_TYPE_NR:
				return "5g";
			default:
				// Any mobile subtype not listed above, unknown ones included, counts as 3g.
				return "3g";
		}
	}
}
