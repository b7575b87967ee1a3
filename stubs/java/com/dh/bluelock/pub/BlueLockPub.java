// Stand-in for the door-lock Bluetooth SDK (not served): a lock service with no lock in reach (scans find nothing, opening answers -9) unless a test puts one in locksInReach.
package com.dh.bluelock.pub;

import android.content.Context;
import android.os.Handler;

import com.dh.bluelock.callback.BlueLockPubCallBack;
import com.dh.bluelock.imp.ScanAndConnectCallBack;
import com.dh.bluelock.object.LEDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers go to the registered callbacks: openCloseDeviceCallBack 0 (opened, infos[0] the device
 * id), -9 (no such lock in reach), -6 (wrong password). Other commands answer -9.
 */
public class BlueLockPub {
	/** Test hook: locks in reach, each with id, address and password set. */
	public static final List<LEDevice> locksInReach = new CopyOnWriteArrayList<LEDevice>();

	/** the one service */
	static BlueLockPub handlerTarget;
	/** devices the running scan has found and not reported yet */
	List<LEDevice> handlerArgument = new ArrayList<LEDevice>();

	private final Context context;
	private final Handler handler = new BlueLockPubHandler(this);
	private final List<BlueLockPubCallBack> callBacks = new CopyOnWriteArrayList<BlueLockPubCallBack>();
	private List<LEDevice> keys;
	private boolean needCmpRssi;
	private ScanAndConnectCallBack oneKey;
	private LEDevice connected;

	private BlueLockPub(Context context) {
		this.context = context;
	}

	/** One service per application. */
	public static synchronized BlueLockPub bleLockInit(Context context) {
		if (handlerTarget == null || handlerTarget.context != context.getApplicationContext()) {
			handlerTarget = new BlueLockPub(context.getApplicationContext());
		}
		return handlerTarget;
	}

	/** 0: Bluetooth ready */
	public int bleInit(Context context) {
		return 0;
	}

	public void addResultCallBack(BlueLockPubCallBack callBack) {
		if (callBack != null && !callBacks.contains(callBack)) {
			callBacks.add(callBack);
		}
	}

	public void removeResultCallBack(BlueLockPubCallBack callBack) {
		callBacks.remove(callBack);
	}

	/** keys: the devices a one-key open may open (with their passwords); mode 4 stops. */
	public void setLockMode(int mode, List<LEDevice> keys, boolean needCmpRssi) {
		this.keys = keys;
		this.needCmpRssi = needCmpRssi;
		if (mode == 4) {
			stopScanDevice();
			removeResultCallBack(oneKey);
		}
	}

	/** Scans for the keys of setLockMode, then connects to the first one found and opens it. */
	public void oneKeyOpenDevice(LEDevice device, String deviceId, String password) {
		removeResultCallBack(oneKey);
		oneKey = new ScanAndConnectCallBack(context, keys == null ? new ArrayList<LEDevice>() : keys, needCmpRssi);
		addResultCallBack(oneKey);
		oneKey.startScan(0);
	}

	/** The locks in reach are found at once; the scan ends after time ms. */
	public void scanDevice(int time) {
		handler.removeCallbacksAndMessages(null);
		handlerArgument = new ArrayList<LEDevice>();
		for (LEDevice lock : locksInReach) {
			LEDevice seen = new LEDevice();
			seen.setDeviceId(lock.getDeviceId());
			seen.setDeviceAddr(lock.getDeviceAddr());
			seen.setDeviceName(lock.getDeviceName());
			seen.setRssi(lock.getRssi());
			handlerArgument.add(seen);
		}
		if (!handlerArgument.isEmpty()) {
			handler.sendEmptyMessage(0);
		}
		handler.sendEmptyMessageDelayed(0, time);
	}

	public void scanBeaconDevice(int time, boolean beacon) {
		scanDevice(time);
	}

	public void stopScanDevice() {
		handler.removeCallbacksAndMessages(null);
	}

	/** From the handler: reports the found devices, or the end of the scan when all are reported. */
	static void onHandlerMessage(BlueLockPub pub, List<LEDevice> found) {
		if (found.isEmpty()) {
			for (BlueLockPubCallBack c : pub.callBacks) {
				c.scanDeviceEndCallBack(0);
			}
			return;
		}
		List<LEDevice> devices = new ArrayList<LEDevice>(found);
		found.clear();
		for (LEDevice d : devices) {
			for (BlueLockPubCallBack c : pub.callBacks) {
				c.scanDeviceCallBack(d, 0, d.getRssi());
			}
		}
	}

	public void onScanAndConnectFailed() {
		openClose(-9, null);
	}

	public void connectDevice(LEDevice device) {
		connected = lock(device);
		for (BlueLockPubCallBack c : callBacks) {
			c.connectDeviceCallBack(connected == null ? -9 : 0, connected == null ? 0 : 2);
		}
	}

	/** Connects and opens with this password. */
	public void connectDevice(LEDevice device, String password, int connectType) {
		connectDevice(device);
		openDevice(device, device.getDeviceId(), password);
	}

	public void connectUserDevice(LEDevice device, String password) {
		connectDevice(device, password, 0);
	}

	public void disconnectDevice(LEDevice device) {
		if (connected != null) {
			connected = null;
			for (BlueLockPubCallBack c : callBacks) {
				c.disconnectDeviceCallBack(0, 0);
			}
		}
	}

	/** 2: connected, 0: not */
	public int getDeviceStatus(LEDevice device) {
		return connected != null && connected == lock(device) ? 2 : 0;
	}

	public void openDevice(LEDevice device, String deviceId, String password) {
		LEDevice lock = lock(device);
		if (lock == null) {
			openClose(-9, null);
		} else if (lock.getDevicePsw().equals(password)) {
			openClose(0, lock.getDeviceId());
		} else {
			openClose(-6, null);
		}
	}

	public void openDeviceUserId(LEDevice device, String deviceId, String userId, String password) {
		openDevice(device, deviceId, password);
	}

	public void closeDevice(LEDevice device, String deviceId, String password) {
		openDevice(device, deviceId, password);
	}

	public void modifyDevicePassword(LEDevice device, String deviceId, String oldPassword, String newPassword) {
		for (BlueLockPubCallBack c : callBacks) {
			c.modifyDevicePasswordCallBack(-9);
		}
	}

	public void readDeviceInfo(LEDevice device, String deviceId) {
		for (BlueLockPubCallBack c : callBacks) {
			c.readDeviceConfigCallBack(-9, 0, 0, 0, 0);
		}
	}

	public void setDeviceConfig(LEDevice device, String deviceId, String password, int advInt, int connectInt, int txPower, int activeTime) {
		for (BlueLockPubCallBack c : callBacks) {
			c.setDeviceConfigCallBack(-9);
		}
	}

	public void configWifiSSID(LEDevice device, String deviceId, String password, String ssid) {
		for (BlueLockPubCallBack c : callBacks) {
			c.configWifiCallBack(-9);
		}
	}

	public void addPaswdAndCardKey(LEDevice device, String deviceId, String password, int type, String key, String startDate, int a, int b, int c) {
		for (BlueLockPubCallBack callBack : callBacks) {
			callBack.addPaswdAndCardKeyCallBack(-9);
		}
	}

	public void deletePaswdAndCardKey(LEDevice device, String deviceId, String password, int type, String key) {
		for (BlueLockPubCallBack c : callBacks) {
			c.deletePaswdAndCardKeyCallBack(-9);
		}
	}

	/** A visitor code is set on the lock itself: no lock, nothing to set. */
	public void generateVisitPassword(String deviceId, String visitorCode, int activeTime) {
	}

	/** The lock in reach with this device's id or address, or null. */
	private static LEDevice lock(LEDevice device) {
		for (LEDevice lock : locksInReach) {
			if (lock.getDeviceId().equals(device.getDeviceId()) || lock.getDeviceAddr().equals(device.getDeviceAddr())) {
				return lock;
			}
		}
		return null;
	}

	private void openClose(int result, String deviceId) {
		for (BlueLockPubCallBack c : callBacks) {
			if (deviceId == null) {
				c.openCloseDeviceCallBack(result, 0);
			} else {
				c.openCloseDeviceCallBack(result, 0, deviceId);
			}
		}
	}
}
