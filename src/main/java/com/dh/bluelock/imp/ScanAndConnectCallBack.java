/*
 * Scans for devices in up to three stages and connects to the first scanned device that matches an
 * entry of deviceList. startScan sets scanStep to 1 and posts to ScanStepHandler, which reads
 * scanStep to start a 1000 ms scan at stages 1 and 2 and a 2000 ms scan at stage 3; from API 24 it
 * jumps straight to stage 3 with 4000 ms. Results collect in scannedDevices, and each scan end
 * either connects, moves to the next stage with an empty list, or, after stage 3, reports failure.
 */
package com.dh.bluelock.imp;

import android.content.Context;
import android.os.Handler;

import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.util.PacketCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScanAndConnectCallBack extends BlueLockPubCallBackBase {
	private final String className = ScanAndConnectCallBack.class.getName();

	/**
	 * Stage 0 is idle, 1 to 3 are the successive scans, and 4 means a connection was started, so
	 * later scan callbacks no longer match.
	 */
	int scanStep = 0;

	public final int stepStart = 1, retryLimit = 10;
	private List scannedDevices;
	private int connectType;
	Comparator rssiComparator = new ScannedDeviceComparator(this);
	private Handler stepHandler;

	public final void stopScan() {
		// With stage 0, a late end-of-scan callback only clears the list instead of advancing.
		scanStep = 0;
		blckPub.stopScanDevice();
		leDev = null;
	}

	public final void startScan(int connectType) {
		scanStep = stepStart;
		// ScanStepHandler starts the actual scan, choosing its length from scanStep.
		stepHandler.sendEmptyMessageDelayed(1, 10);
		leDev = null;
		this.connectType = connectType;
	}

	@Override
	public void confCommunityUnitCallBack(int arg0) {
	}

	@Override
	public void confDeviceIdAndUnitCallBack(int arg0) {
	}

	@Override
	public void delCommunityUnitCallBack(int arg0) {
	}

	@Override
	public void disconnectDeviceCallBack(int arg0, int arg1) {
		if (leDev == null)
			return;
		leDev = null;
		scannedDevices.clear();
	}

	@Override
	public void flashAddKeyCallBack(int arg0) {
	}

	@Override
	public void flashDeleteKeyCallBack(int arg0) {
	}

	@Override
	public void flashReadKeyWithIndexCallBack(int arg0) {
	}

	@Override
	public void openCloseDeviceCallBack(int result, int openType, String... logInfo) {
	}

	@Override
	public void readCommunityUnitCallBack(int arg0, int arg1, int arg2, List arg3) {
	}

	@Override
	public void readDeviceUnitCallBack(int arg0, String arg1, String arg2) {
	}

	@Override
	public void scanDeviceCallBack(LEDevice device, int result, int downCount) {
		// Once a device is chosen, later results are ignored.
		if (leDev != null)
			return;
		PacketCodec.debugLog("scan dev: " + device.getDeviceName());
		if (result == 0)
			try {
				for (int i = 0; i < scannedDevices.size(); i++)
					if (((LEDevice) scannedDevices.get(i)).getDeviceAddr().equals(device.getDeviceAddr()))
						((LEDevice) scannedDevices.get(i)).setRssi(device.getRssi());
				scannedDevices.add(device);
				Collections.sort(scannedDevices, rssiComparator);
			} catch (Exception e) { }
		// Stages 2 and 3 try to match on every result, so a match can stop the scan before it
		// ends.
		if (2 == scanStep || 3 == scanStep)
		{
			int i = connectMatchedDevice();
			return;
		}
		return;
	}

	@Override
	public void scanDeviceEndCallBack(int result) {
		PacketCodec.debugLog("scanStep: " + scanStep);
		switch (scanStep)
		{
			case 1: 
				int i = connectMatchedDevice();
				// -34 means no listed device was seen, so the next stage starts from an empty
				// list.
				if(-34 == i)
				{
					scanStep ++;
					scannedDevices.clear();
					stepHandler.sendEmptyMessageDelayed(1, 10);
				}
				return;
			case 2:{
				scanStep ++;
				scannedDevices.clear();
				stepHandler.sendEmptyMessageDelayed(1, 10);
				return;}
			// The last stage ended without a match, so it reports -9 and the failure, then goes
			// idle.
			case 3:
				scanStep = 0;
				openCloseDeviceCallBack(-9, 0);
				scannedDevices.clear();
				blckPub.onScanAndConnectFailed();
				return;
		}
		// Stages 0 and 4 only drop what was collected.
		scannedDevices.clear();
		return;
	}

	@Override
	public void setDefaultDeviceCallBack(int arg0) {
	}

	public ScanAndConnectCallBack(Context context, List deviceList, boolean needCmpRssi) {
		super(context);
		this.deviceList = deviceList;
		this.needCmpRssi = needCmpRssi;
		connectType = 0;
		scannedDevices = new ArrayList<>();
		stepHandler = new ScanStepHandler(this);
	}

	private LEDevice findMatchingDevice()
	{
		try {
			int scannedDevicesCount = scannedDevices.size();
			int deviceListCount = deviceList.size();
			for (int i = 0; i < scannedDevicesCount; i++) {
				for (int j = 0; j < deviceListCount; j++) {
					// Scanned devices form the outer loop, so the earliest entry in the sorted
					// list wins; a listed device matches by id or by address.
					if ((((LEDevice) deviceList.get(j)).getDeviceId()
							.equals(((LEDevice) scannedDevices.get(i)).getDeviceId()))
							|| (((LEDevice) deviceList.get(j)).getDeviceAddr()
							.equals(((LEDevice) scannedDevices.get(i)).getDeviceAddr()))) {
						// With needCmpRssi, the listed RSSI is a floor: a listed -70 accepts a
						// scan at -65 but not at -80.
						if (!needCmpRssi
								|| (((LEDevice) scannedDevices.get(i)).getRssi() >= ((LEDevice) deviceList
								.get(j)).getRssi())) {
							((LEDevice) scannedDevices.get(i)).setDevicePsw(((LEDevice) deviceList.get(j))
									.getDevicePsw());
							((LEDevice) scannedDevices.get(i)).setUserId(((LEDevice) deviceList.get(j))
									.getUserId());
							leDev = ((LEDevice) scannedDevices.get(i));
							return leDev;
						}
					}
				}
			}
			return null;
		} catch (Exception e) {}
		return  null;
	}

	// Returns 0 when a known device was found and a connection started, -34 otherwise.
	private int connectMatchedDevice()
	{
		leDev = findMatchingDevice();
		if ((leDev == null)) {
			return -34;
		}

		// Stage 4 makes the end-of-scan callback only clear the list.
		scanStep = 4;
		blckPub.stopScanDevice();
		scannedDevices.clear();
		// A device without a user id connects with connectType; one with a user id goes through
		// connectUserDevice.
		if ((leDev.getUserId() == null) || (leDev.getUserId().isEmpty())) {
			blckPub.connectDevice(leDev,
					leDev.getDevicePsw(), connectType);
		}
		else
		{
			PacketCodec.debugLog("getScannedLockAndConn");
			blckPub.connectUserDevice(leDev, leDev.getDevicePsw());
		}
		return 0;
	}
}
