/*
 * Drives a BlueLockPub Bluetooth lock to open a door whose key is stored locally. opendoor first
 * asks the library for a one-key open with the stored key list, and LockCallBack receives the
 * answer. On failure it falls back to scanDevicesList: BlueLockPubCB keeps a scanned device whose
 * address matches a key, and mHandler connects to it and then opens it with that key's password.
 * Both paths share status, ledevice and scanData with a countdown timer that reports a timeout if
 * no usable answer came. Stored keys sit in a static list filled by load() or save(), which must
 * run before anything can match.
 */
package com.community.custom.android.helper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.community.custom.android.sqllite.bean.SQL_BlueToothKey;
import com.dh.bluelock.imp.BlueLockPubCallBackBase;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.pub.BlueLockPub;
import com.dh.bluetoothlock.libtest.IBlueLockManager;

import java.util.ArrayList;
import java.util.List;

public class BlueLockManger implements IBlueLockManager {
	public final static String TAG = "test";
	private BlueLockPub blueLockPub;
	private BlueLockPubCB blueLockCallBack;// 蓝牙门禁开门回调
	private LEDevice ledevice; 
	/**
	 * Scanned devices whose address matches a stored key. The list is cleared at the start of each
	 * fallback scan and handed to every listener report.
	 */
	private List<LEDevice> scanData = new ArrayList<LEDevice>(); 
	private boolean isScanIbeacon;// true 扫描Ibeacon设备
	private final int MST_WHAT_START_SCAN_DEVICE = 1;
	private final int MST_CONNECT_DEVICE = 2;
	private final int MST_OPEN_DEVICE = 3;

	private final int SCANNING_DURATION_SEARCH_DEVICE = 10 * 1000;
	private final int SCANNING_DURATION_TIME = 200;// 扫描到设备后等待200毫秒连接设备
	private final int SCANNING_CONNECT_INTERVAL = 1500;// 等待x秒开始开门
	private Activity context;
	private long startTime = 0l;
	/**
	 * Shared by every instance. load() and save() replace the whole list, and read() returns this
	 * same reference, not a copy.
	 */
	private static List<LEDevice> dataDevices = new ArrayList<LEDevice>();
	private LockCallBack lockCallback;
	/**
	 * -1 means no answer yet. The callbacks store the lock's result here, and the opendoor timer
	 * reports a timeout only while the value is -1 or -9.
	 */
	private int status = -1;

	/**
	 * Message chain: start scan (10 s) → scan hit → connect after 200 ms → open after 1500 ms.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MST_WHAT_START_SCAN_DEVICE:
				if (isScanIbeacon) {
					blueLockPub.scanBeaconDevice(SCANNING_DURATION_SEARCH_DEVICE, isScanIbeacon);
				} else {
					blueLockPub.scanDevice(SCANNING_DURATION_SEARCH_DEVICE);
				}
				break;
			case MST_CONNECT_DEVICE:
				Log.d(TAG, "MST_CONNECT_DEVICE");
				if(ledevice!=null) {
					blueLockPub.connectDevice(ledevice);
				}
				// The open step is queued even when no device was kept. It then finds ledevice
				// null and sends nothing.
				mHandler.sendEmptyMessageDelayed(MST_OPEN_DEVICE, SCANNING_CONNECT_INTERVAL);
				break;
			case MST_OPEN_DEVICE:
				Log.d(TAG, "MST_OPEN_DEVICE");
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 本地获取 匹配连接
						if(ledevice!=null) {
							// A device opens only if its id matches a stored key. The key's
							// password is used; the lock's answer comes to openCloseDeviceCallBack.
							for (LEDevice key : dataDevices) {
								// Matching here uses device ids, while the scan callback matched
								// on addresses. A kept device therefore also needs a key with the
								// same id, and several keys sharing that id would each send an
								// open request.
								if (key.getDeviceId().equals(ledevice.getDeviceId())) {
									blueLockPub.openDevice(ledevice, ledevice.getDeviceId(), key.getDevicePsw());
								}
							}
						}
					}
				});

				break;
			default:
				blueLockPub.scanDevice(SCANNING_DURATION_SEARCH_DEVICE);
				break;
			}
		};
	};

	public BlueLockManger(Activity context) {
		this.context = context;
		init();
	}

	public static void load() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs the database query on a new thread. Until it returns, dataDevices holds the
				// previous list, which is empty at start.
				dataDevices = SQL_BlueToothKey.getAllValidKeyLEDevice();
			}
		}).start();
		
	}
	
	// 初始化蓝牙设备
	@Override
	public int init() {
		blueLockPub = BlueLockPub.bleLockInit(context);

		int result = blueLockPub.bleInit(context);

		blueLockPub.setLockMode(2, null, false);

		// A result of -5 asks the user to enable Bluetooth, and -4 finishes the activity. Every
		// result, these included, is returned to the caller.
		if (-5 == result) {
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			context.startActivity(intent);
		}
		if (-4 == result) {
			context.finish();
		}
		Log.d(TAG, "result:" + result);
		return result;
	}

	@Override
	public void scanDevicesList(int time, IBlueLockListen listen) {
		// Clears the previous scan's kept device, hits and pending start, so a new scan begins
		// with no device chosen.
		scanData.clear();
		blueLockPub.stopScanDevice();
		ledevice = null;
		blueLockPub.removeResultCallBack(blueLockCallBack);
		mHandler.removeMessages(MST_WHAT_START_SCAN_DEVICE);
		// 注册扫描设备回调监听
		if (null == blueLockCallBack) {
			blueLockCallBack = new BlueLockPubCB(listen); 
		} else {
			blueLockCallBack.listen = listen;
		}
		
		blueLockPub.setLockMode(2, null, false);

		// Registers both callbacks again after the removal above. The scan itself starts 500 ms
		// later through mHandler.
		onResume();
		mHandler.sendEmptyMessageDelayed(MST_WHAT_START_SCAN_DEVICE, 500);
	}

	public class BlueLockPubCB extends BlueLockPubCallBackBase { 
		public IBlueLockListen listen;
		public BlueLockPubCB(IBlueLockListen listen) { 
			this.listen = listen;
		}

		@Override
		public void scanDeviceCallBack(final LEDevice device, int result, int extra) {
			// The first scanned device that matches a stored key is kept. This is the device that
			// the connect step uses.
			Log.d(TAG, "scanDeviceCallBack");
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "runOnUiThread" + scanData.size());
					// While nothing is kept, every callback queues a connect 200 ms later, whether
					// this device matched or not, so one scan can queue several connect and open
					// rounds. Once a device is kept, later hits are only added to scanData.
					if (scanData.isEmpty()) {
						for(LEDevice key:read()) {
							if (device.getDeviceAddr().equals(key.getDeviceAddr())) {
								scanData.add(device);
								if (ledevice == null) {
									ledevice = device;
								}
							}
						}
						mHandler.sendEmptyMessageDelayed(MST_CONNECT_DEVICE, SCANNING_DURATION_TIME);
					} else {
						for(LEDevice key:read()) {
							if (device.getDeviceAddr().equals(key.getDeviceAddr())) {
								scanData.add(device);
								if (ledevice == null) {
									ledevice = device;
								}
							}
						}
					}
				}
			});
		}

		@Override
		public void scanDeviceEndCallBack(int result) {
			// Drops only a scan start that has not yet run. Connect and open messages stay queued.
			mHandler.removeMessages(MST_WHAT_START_SCAN_DEVICE);
			Log.d(TAG, "scanDeviceEndCallBack");
		}

		@Override
		public void connectDeviceCallBack(int result, int extra) {
			Log.d(TAG, "connectDeviceCallBack");
		}

		@Override
		public void disconnectDeviceCallBack(int result, int extra) {
			Log.d(TAG, "disconnectDeviceCallBack");
		}

		@Override
		public void connectingDeviceCallBack(int result) {
			Log.d(TAG, "connectingDeviceCallBack");
		}

		@Override
		public void openCloseDeviceCallBack(int result, int extra, String... params) {
			Log.d(TAG, "openCloseDeviceCallBack");
			// The lock's answer is reported once; the opendoor timer then stays silent.
			status = result;
			onPause();
			onDestroy();
			// The kept device's id is reported only for result 0. Any other result reports no id.
			listen.listen(scanData, result == 0 ? ledevice.getDeviceId() : null, result, "扫描超时");
		}

	}

	/**
	 * Receives the answer to the one-key open that autoOpen starts.
	 */
	class LockCallBack extends BlueLockPubCallBackBase {
		public IBlueLockListen listen;

		public LockCallBack(IBlueLockListen listen) { 
			this.listen = listen;
		}

		@Override
		public void scanDeviceCallBack(LEDevice mdevice, int mresult, int extra) {
			Log.e(TAG, "ledevice  " + mdevice.getDeviceId());
		}

		@Override
		public void openCloseDeviceCallBack(final int result, int extra, final String... params) {
			// Switches the library to lock mode 4 before the answer is handled on the UI thread.
			BlueLockPub blueLockPub = BlueLockPub.bleLockInit(context);
			blueLockPub.setLockMode(4, null, false);
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.e(TAG, " =============openCloseDeviceCallBack result: " + result);
					if (params != null && params.length > 0) {
						Log.e(TAG, " ============device Id: " + params[0]);
					}

					String msg = "";
					// Result 0 reports the device id from params[0] and returns early. status is
					// left at 0, so the opendoor timer stays silent.
					if (0 == result) {
						status = result;
						msg = "开锁成功";
						listen.listen(scanData, params[0], result, msg);
						onPause();
						onDestroy();
						return;
					}
					// Results 11, -9 and -6 each get their own message, and 11 also shows a toast.
					// Any other failure reports an empty message.
					if (11 == result) {
						showToast("未注");
						msg = "未注";
					} else if (-9 == result) {
						msg = "没有扫描到门禁设备";
					} else if (-6 == result) {
						msg = "开门超时请验证密码是否正确";
					}
					// The result is stored; opendoor clears it again before its fallback scan so
					// its timer can still report. This attempt stops before listen starts the
					// fallback scan, which it would otherwise cancel.
					status = result;
					onPause();
					onDestroy();
					// Cleared so that the fallback scan's onResume registers only the scan
					// callback.
					lockCallback = null;
					listen.listen(scanData, null, result, msg);
				}
			});
		}

		@Override
		public void connectDeviceCallBack(int result, int extra) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}

		@Override
		public void disconnectDeviceCallBack(int result, int extra) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}

	@Override
	public void autoOpen(int time, IBlueLockListen listen) {
		startTime = System.currentTimeMillis();

		// 本地获取 匹配连接
		List<LEDevice> validKeyList = read();
		
		
		for(LEDevice key:validKeyList){
			Log.d(TAG,key.getDeviceName()+" "+ key.getDeviceAddr());
		}
		// Mode 3 receives the stored key list, so the library matches devices itself rather than
		// through the scan callback.
		blueLockPub.setLockMode(3, validKeyList, false);

		// A new LockCallBack is made on each call. onResume registers it before the open request
		// is sent.
		lockCallback = new LockCallBack(listen);
		onResume();

		blueLockPub.oneKeyOpenDevice(null, null, null);
 
	}

	@Override
	public void opendoor(int time, final IBlueLockListen listen) {
		status = -1; 
		// The one-key open gets a third of the time and the fallback scan two thirds. A time of
		// 9000 gives 3000 and 6000; a time of 10000 gives 3333 and 6666.
		autoOpen((int) (time / 3.0F), new IBlueLockListen() { 
			@Override
			public void listen(List<LEDevice> devices, String deviceId, int result, String message) {
				if (result == 0) {
					listen.listen(devices, deviceId, result, message);
				} else {
					status = -1;
					scanDevicesList((int) (time / 3L * 2L), new IBlueLockListen() {
						@Override
						public void listen(List<LEDevice> devices, String deviceId, int result, String message) {
							listen.listen(devices, deviceId, result, message);
						}
					});
				}
			}
		});
		 
		// One timer spans the full time for both stages. It ticks every second, but only acts when
		// it finishes.
		CountDownTimer timer = new CountDownTimer(time, 1000) {
			public void onTick(long millisUntilFinished) {
			}
			public void onFinish() {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.d(TAG, "finish" + status);
						// Reports -1 with scanData unless some answer other than -9 was stored. A
						// success leaves status at 0, so nothing is reported.
						if (status == -1 || status == -9) {
							listen.listen(scanData, null, -1, "扫描超时");
							onPause();
							onDestroy();
						}

					}
				});
			}
		};
		timer.start();
		
	}
	/**
	 * Replaces the key list for every instance at once. load(), by contrast, fills it from the
	 * database in the background.
	 */
	public static void save(List<LEDevice> dataDevices) {
		BlueLockManger.dataDevices = dataDevices;
	
	}
	public static List<LEDevice> read() {
		return dataDevices;
	}

	/**
	 * Only stops scanning. Callbacks are removed separately by onPause.
	 */
	protected void onDestroy() {
		blueLockPub.stopScanDevice();
	}

	/**
	 * Unregisters both callbacks and any pending scan start. Connect and open messages that are
	 * already queued still run.
	 */
	protected void onPause() {
		blueLockPub.removeResultCallBack(blueLockCallBack);
		blueLockPub.removeResultCallBack(lockCallback);
		mHandler.removeMessages(MST_WHAT_START_SCAN_DEVICE);
	}

	protected void onResume() {
		blueLockPub.addResultCallBack(blueLockCallBack);
		blueLockPub.addResultCallBack(lockCallback);
	}

	private void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
 

}
