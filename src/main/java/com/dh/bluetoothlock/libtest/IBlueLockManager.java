package com.dh.bluetoothlock.libtest;

import com.dh.bluelock.object.LEDevice;

import java.util.List;

/**
 * 蓝牙门禁开门：init 返回蓝牙初始化结果；time 为毫秒，结果由 IBlueLockListen 回调。
 */
public interface IBlueLockManager {
	int init();

	void scanDevicesList(int time, IBlueLockListen listen);

	void autoOpen(int time, IBlueLockListen listen);

	void opendoor(int time, IBlueLockListen listen);

	interface IBlueLockListen {
		/**
		 * @param deviceId 开门成功的设备id，失败时为null
		 * @param result 0 成功
		 */
		void listen(List<LEDevice> devices, String deviceId, int result, String msg);
	}
}
