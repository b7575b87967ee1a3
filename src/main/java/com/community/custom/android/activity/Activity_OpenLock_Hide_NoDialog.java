/*
 * Runs the same one-key Bluetooth unlock without showing a loading popup, and reports the outcome
 * to the rest of the app through TaskMessageCenter. onCreate initialises BlueLockPub, loads the
 * valid keys into it and sends the open request after 3000 ms. LockCallBack is registered only
 * between onResume and onPause. It matches the reported device id to a key, saves a log record for
 * known result codes, sends OPEN_DOOR_SUSSCESS or OPEN_DOOR_FAILED and closes the screen.
 * onDestroy cancels a pending request, starts an Http_AccessdeviceUserLog task and sets the
 * library to mode 4.
 */
package com.community.custom.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;

import com.community.custom.android.R;
import com.community.custom.android.request.Http_AccessdeviceUserLog;
import com.community.custom.android.sqllite.bean.SQL_BlueToothKey;
import com.community.custom.android.sqllite.bean.SQL_BlueToothLog;
import com.dh.bluelock.imp.BlueLockPubCallBackBase;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.pub.BlueLockPub;

import java.util.List;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;

import utils.android.tools.debug.DebugToast;

public class Activity_OpenLock_Hide_NoDialog extends Activity {
    TextView textView;
    /**
     * 日志标示
     */
    private final String TAG = Activity_OpenLock_Hide.class.getName();

    /**
     * Created on the main thread during construction, so the delayed open request runs on the main
     * looper and onDestroy can remove it.
     */
    private Handler handler = new Handler();

    /**
     * Set to true when an open/close result carries at least one device id.
     */
    boolean isCallBack = false;

    /**
     * 一键开门按钮
     */
    private Button oneKeyOpen;
    /**
     * 加载中弹窗
     */
    private PopupWindow popupWindow;

    private BlueLockPub blueLockPub;

    /**
     * Keys passed to the library, kept so that the callback can map a reported device id back to a
     * key object.
     */
    private List<LEDevice> leDevices;

    private LockCallBack lockCallback;

    private long startTime = 0;

    /**
     * Set to true once the scan callback reports any device.
     */
    private boolean hasScannedDaHaoLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        textView = new TextView(this);
        setContentView(textView);

        // initView creates blueLockPub, which initData and initMyLockKeyList both use, so it must
        // run first. initData has already loaded the key list, so the next call reads the database
        // and applies mode 1 a second time.
        initView();
        initData();
        initMyLockKeyList();

        // The request waits 3000 ms. onResume has registered lockCallback well before then, so the
        // result can be delivered. Unlike the popup variant, startTime is not set here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                blueLockPub.oneKeyOpenDevice(null, null, null);
            }
        }, 3000);
    }

    private void showPopWindow() {
        // Posting to the TextView delays building the popup until the view is attached, because
        // showAtLocation needs its window. Exceptions are printed and toasted rather than thrown.
        textView.post(new Runnable() {
            public void run() {
                try {
                    View view = getLayoutInflater().inflate(R.layout.progress_loadding, null);
                    ProgressBar pb = (ProgressBar) view.findViewById(R.id.progress);
                    pb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading));
                    popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.showAtLocation(textView, Gravity.CENTER, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugToast.mustShow(e + "");
                }
            }
        });
    }

    /**
     * 防止重复关闭界面的标志位
     */
    private boolean isClose = false;

    /**
     * Ends the screen at most once. The flag flip only runs while isClose is false, so it always
     * sets it to true, and every later result returns early. The popup is dismissed if present,
     * with errors caught so finish is still reached.
     */
    public void close() {
        if (this.isClose) {
            return;
        }
        try {
            if (this.popupWindow != null) {
                this.popupWindow.dismiss();
            }
            this.popupWindow = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
        isClose = !isClose;
    }

    /**
     * 初始化界面信息
     */
    private void initView() {
        blueLockPub = BlueLockPub.bleLockInit(this);
        int initResult = blueLockPub.bleInit(this);
        // Any non-zero init result finishes the screen, but onCreate still goes on to initData and
        // posts the delayed open request, which onDestroy removes if it has not run yet.
        if (initResult != 0) {
            finish();
        }
    }

    private void initData() {
        lockCallback = new LockCallBack();
        initMyLockKeyList();
    }

    @Override
    protected void onDestroy() {
        // Removes the delayed open request if the screen ends before 3000 ms, so it is never sent.
        handler.removeCallbacksAndMessages(null);
        new Http_AccessdeviceUserLog().createTask();
        // Mode 4 with a null list replaces the mode 1 set when the keys were loaded.
        blueLockPub.setLockMode(4, null, true);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // 移除添加的回调
        blueLockPub.removeResultCallBack(lockCallback);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // 添加回调方法
        blueLockPub.addResultCallBack(lockCallback);
        super.onResume();
    }

    /**
     * 将有效钥匙列表设置给蓝牙开锁模块
     */
    private void initMyLockKeyList() {
        leDevices = SQL_BlueToothKey.getAllValidKeyLEDevice();
        // Names are cleared on every key before the list is passed in mode 1; the same objects are
        // searched by id when a result arrives.
        for (LEDevice device : leDevices) {
            device.setDeviceName(null);
        }
        blueLockPub.setLockMode(1, leDevices, false);
    }

    /**
     * 和蓝牙开锁模块通信
     */
    class LockCallBack extends BlueLockPubCallBackBase {
        @Override
        public void scanDeviceCallBack(LEDevice scannedDevice, int extra1, int extra2) {
            Log.e(TAG, " ledevice: " + scannedDevice.getDeviceId());
            hasScannedDaHaoLock = true;
        }

        @Override
        public void openCloseDeviceCallBack(final int result, int extra, final String... deviceIds) {
            // Moved to the UI thread because the branches finish the activity and touch the popup.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, " =============openCloseDeviceCallBack result: " + result);
                    LEDevice device = null;
                    if (deviceIds != null && deviceIds.length > 0) {
                        Log.e(TAG, " ============device Id: " + deviceIds[0]);
                        isCallBack = true;

                        // Takes the first key whose id equals the first reported id. For ids {"B"}
                        // and keys A, B, C that is B. With no ids or no match, device stays null
                        // and is saved that way.
                        for (LEDevice le : leDevices) {
                            if (le.getDeviceId() != null && le.getDeviceId().equals(deviceIds[0])) {
                                device = le;
                                break;
                            }
                        }
                    }

                    // Every outcome sends exactly one task message and then calls close. Codes 0,
                    // 11, -9 and -6 also save a log record, which is marked successful only for 0.
                    // Any other code sends OPEN_DOOR_FAILED without saving a record.
                    if (result == 0) {
                        // 开锁成功
                        SQL_BlueToothLog.save(device, true, 0);
                        TaskMessageCenter.send(TaskMessage.OPEN_DOOR_SUSSCESS);
                        close();
                    } else if (11 == result) {
                        SQL_BlueToothLog.save(device, false, 11);
                        TaskMessageCenter.send(TaskMessage.OPEN_DOOR_FAILED);
                        close();
                    } else if (-9 == result) {
                        SQL_BlueToothLog.save(device, false, -9);
                        TaskMessageCenter.send(TaskMessage.OPEN_DOOR_FAILED);
                        close();
                    } else if (-6 == result) {
                        SQL_BlueToothLog.save(device, false, -6);
                        TaskMessageCenter.send(TaskMessage.OPEN_DOOR_FAILED);
                        close();
                    } else {
                        // 开锁失败
                        TaskMessageCenter.send(TaskMessage.OPEN_DOOR_FAILED);
                        close();
                    }
                }
            });
        }

        @Override
        public void disconnectDeviceCallBack(int extra1, int extra2) {
        }
    }
}
