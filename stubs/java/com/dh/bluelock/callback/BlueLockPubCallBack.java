// Stand-in for the door-lock Bluetooth SDK (not served): the answers of the lock service (result 0 = ok).
package com.dh.bluelock.callback;

import com.dh.bluelock.object.LEDevice;

public interface BlueLockPubCallBack {
	void scanDeviceCallBack(LEDevice device, int result, int rssi);

	void scanDeviceEndCallBack(int result);

	void connectDeviceCallBack(int result, int connStatus);

	void connectingDeviceCallBack(int status);

	void disconnectDeviceCallBack(int result, int status);

	/** infos[0]: the device id */
	void openCloseDeviceCallBack(int result, int status, String... infos);

	void addPaswdAndCardKeyCallBack(int result);

	void deletePaswdAndCardKeyCallBack(int result);

	void readPaswdAndCardKeyCallBack(int result, int type, int index, String password, int count);

	void configServerCallBack(int result);

	void configWifiCallBack(int result);

	void modifyDeviceNamCallBack(int result);

	void modifyDevicePasswordCallBack(int result);

	void onBleInit(int result);

	void readClockCallBack(int result, int year, int month, int day, int hour, int minute, int second);

	void setClockCallBack(int result);

	void readInputStatusCallBack(int result, int status);

	void readVerInfoCallBack(int result, String version, String model, int status);

	void registeDeviceCallBack(int result);

	void resetDeviceCallBack(int result);

	void servicefoundCallBack(int result, int status);

	void setDeviceConfigCallBack(int result);

	void readDeviceInfoCallBack(int result, String deviceInfo, int status);

	void readDeviceConfigCallBack(int result, int advInt, int connectInt, int power, int activetime);
}
