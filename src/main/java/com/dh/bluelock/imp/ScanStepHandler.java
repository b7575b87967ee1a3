package com.dh.bluelock.imp;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

final class ScanStepHandler extends Handler {
	final ScanAndConnectCallBack scanner;

	ScanStepHandler(ScanAndConnectCallBack scanner) { this.scanner = scanner; }

	@Override
	public final void handleMessage(Message msg) {
		// Steps 0 and 4 start no scan.
		switch (scanner.scanStep)
		{
			// Step 2 scans 1 s, step 3 scans 2 s.
			case 2:
				scanner.blckPub.scanDevice(1000);
				return;
			case 3:
				scanner.blckPub.scanDevice(2000);
				return;
			case 1:
				// From Android 7.0 on, skip directly to the last scan step with a longer scan
				if (Build.VERSION.SDK_INT >= 24)
				{
					scanner.scanStep = 3;
					scanner.blckPub.scanDevice(4000);
					return;
				}
				scanner.blckPub.scanDevice(1000);
				return;
		}
	}
}
