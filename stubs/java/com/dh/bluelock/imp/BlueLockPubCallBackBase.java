// Stand-in for the door-lock Bluetooth SDK (not served): a lock-service callback that ignores every answer until overridden.
package com.dh.bluelock.imp;

import android.content.Context;

import com.dh.bluelock.callback.BlueLockPubCallBack;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.pub.BlueLockPub;

import java.util.List;

public abstract class BlueLockPubCallBackBase implements BlueLockPubCallBack {
	/** set by the (Context) constructor */
	public BlueLockPub blckPub;
	/** device being worked on */
	public LEDevice leDev, leDevice;
	/** keys to match scanned devices against */
	public List deviceList;
	public boolean needCmpRssi;

	public BlueLockPubCallBackBase() {
	}

	public BlueLockPubCallBackBase(Context context) {
		blckPub = BlueLockPub.bleLockInit(context);
	}

	@Override
	public void scanDeviceCallBack(LEDevice device, int result, int rssi) {
	}

	@Override
	public void scanDeviceEndCallBack(int result) {
	}

	@Override
	public void connectDeviceCallBack(int result, int connStatus) {
	}

	@Override
	public void connectingDeviceCallBack(int status) {
	}

	@Override
	public void disconnectDeviceCallBack(int result, int status) {
	}

	@Override
	public void openCloseDeviceCallBack(int result, int status, String... infos) {
	}

	@Override
	public void addPaswdAndCardKeyCallBack(int result) {
	}

	@Override
	public void deletePaswdAndCardKeyCallBack(int result) {
	}

	@Override
	public void readPaswdAndCardKeyCallBack(int result, int type, int index, String password, int count) {
	}

	@Override
	public void configServerCallBack(int result) {
	}

	@Override
	public void configWifiCallBack(int result) {
	}

	@Override
	public void modifyDeviceNamCallBack(int result) {
	}

	@Override
	public void modifyDevicePasswordCallBack(int result) {
	}

	@Override
	public void onBleInit(int result) {
	}

	@Override
	public void readClockCallBack(int result, int year, int month, int day, int hour, int minute, int second) {
	}

	@Override
	public void setClockCallBack(int result) {
	}

	@Override
	public void readInputStatusCallBack(int result, int status) {
	}

	@Override
	public void readVerInfoCallBack(int result, String version, String model, int status) {
	}

	@Override
	public void registeDeviceCallBack(int result) {
	}

	@Override
	public void resetDeviceCallBack(int result) {
	}

	@Override
	public void servicefoundCallBack(int result, int status) {
	}

	@Override
	public void setDeviceConfigCallBack(int result) {
	}

	@Override
	public void readDeviceInfoCallBack(int result, String deviceInfo, int status) {
	}

	@Override
	public void readDeviceConfigCallBack(int result, int advInt, int connectInt, int power, int activetime) {
	}

	public void confCommunityUnitCallBack(int result) {
	}

	public void confDeviceIdAndUnitCallBack(int result) {
	}

	public void delCommunityUnitCallBack(int result) {
	}

	public void flashAddKeyCallBack(int result) {
	}

	public void flashDeleteKeyCallBack(int result) {
	}

	public void flashReadKeyWithIndexCallBack(int result) {
	}

	public void readCommunityUnitCallBack(int result, int unit, int count, List units) {
	}

	public void readDeviceUnitCallBack(int result, String deviceId, String unit) {
	}

	public void setDefaultDeviceCallBack(int result) {
	}
}
