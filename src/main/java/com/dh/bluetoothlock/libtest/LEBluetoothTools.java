/*
 * Declares the operations a Bluetooth LE lock controller offers: scanning, connecting, opening and
 * closing locks, and managing passwords, cards, Wi-Fi, the clock and device configuration.
 * LEBluetoothToolsImp implements it over BlueLockPub, and scan and config-read results come back
 * through callback interfaces nested in that class.
 */
package com.dh.bluetoothlock.libtest;

import com.dh.bluelock.object.LEDevice;

public interface LEBluetoothTools {
	public void autoStepOneKeyOpen();
	
	public  void connectDevice(LEDevice device);

	/**
	 * time is the scan length in milliseconds; the implementation fires onScanDeviceFinish after
	 * that long.
	 */
	public void searchDevices(int time,LEBluetoothToolsImp.OnScanDeviceCallBack mOnScanDeviceBack);
	
	public void searchDevices(LEBluetoothToolsImp.OnScanDeviceCallBack mOnScanDeviceBack);
	
	public void disconnectDevice(LEDevice device);
	
	public boolean isConnect();

	public void changePassword(String newPassword);
	
	public void closeLock(LEDevice device);
	
	public void visitorCode(LEDevice device,String visitorCode,String activeTimeStr);
	
	public void autoOpenLock(OnOpenLockListen listen);
	
	public void readVersion(LEDevice device);
	
	/**
	 * In the implementation, the boolean results of configWifi, addPassword and flushConfig report
	 * only that a request was sent, not that the lock accepted it.
	 */
	public boolean configWifi(LEDevice device,String ssid,String password);
	
	public void readKey();
	
	public boolean addPassword(LEDevice device,String oldPassword,String password,String userid);
	
	public void removePassword(LEDevice device,String password);
	
	public void addCard(LEDevice device);
	
	public void removeCard(LEDevice device);
	
	public boolean syncTime(LEDevice device,String password);
	
	public void readTime();
	
	public void openLock(LEDevice device,String password);
	
	public void readDeviceConfigInfo();
	
	public void readDeviceInfo(String password,LEBluetoothToolsImp.OnReadDeviceConfigCallBack callBack);
	
	public boolean flushConfig(LEDevice device,String passwor,String deviceId,String advIntStr,String connectStr,String txPowerStr,String activetimeStr);
	
	public interface OnOpenLockListen{
		public void openLockSusscess(LEDevice device);
	}
}
