// Stand-in for the door-lock Bluetooth SDK (not served): orders scanned devices strongest signal first.
package com.dh.bluelock.imp;

import com.dh.bluelock.object.LEDevice;

import java.util.Comparator;

final class ScannedDeviceComparator implements Comparator<LEDevice> {
	ScannedDeviceComparator(ScanAndConnectCallBack scanner) {
	}

	@Override
	public int compare(LEDevice a, LEDevice b) {
		return b.getRssi() - a.getRssi();
	}
}
