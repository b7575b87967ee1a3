/*
 * Runs a one-key Bluetooth door-lock open for an Activity through the BlueLockPub library. The
 * constructor sets up the library, registers a LockCallBack and switches to auto-scan mode over
 * the given device list; it skips registration when bleInit reports -4. autoOpenLock checks BLE
 * support, whether the adapter is on and, on API 23+, coarse location permission before it calls
 * openLock. Lock results come back through LockCallBack, which maps the library result code to
 * OnOpenLockListen. The host Activity must forward its permission result, activity result and
 * pause/resume/destroy calls to the matching methods here.
 */
package com.dh.bluetoothlock.libtest;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dh.bluelock.imp.BlueLockPubCallBackBase;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.pub.BlueLockPub;

import java.util.ArrayList;
import java.util.List;

/**
 *  判断6.0权限不允许之后，去判断版本号>=23,
 *
 *  弹出申请权限,接着在回调中判断用户是否允许
 */
public class OneKeyAutoOpenLock {

    private final String TAG = OneKeyAutoOpenLock.class.getName();

    /**
     * The host Activity must pass its onRequestPermissionsResult calls here, because only this
     * code triggers the re-init and retry.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 99901;   //主要是6.0需要定位权限

    /**
     * 没有扫描到设备
     */
    public static final int CODE_FOUND = 1;


    /**
     * 开门密码错误
     */
    public static final int CODE_PASSWORD_ERR = 2;
    /**
     * 开门超时
     */
    public static final int CODE_TIMEOUT = 3;
    /**
     * 未知错误
     */
    public static final int CODE_UNKNOW = 99;
    /**
     * Stores bleInit's return value: -4 makes autoOpenLock stop with a toast, and closeBlueTooth
     * acts only when it is 0.
     */
    private int resultCode; //蓝牙初始化结果


    private LockCallBack lockCallback;
    private BlueLockPub blueLockPub;
    /**
     * The constructor replaces this empty default with the caller's list, which is passed to
     * setLockMode as the devices to scan for.
     */
    private List<LEDevice> list = new ArrayList<>();
    /**
     * Only scanDeviceCallBack and the setter change it; result -9 uses it to choose between a "no
     * permission for this key" message and a "no device scanned" message.
     */
    private boolean hasScannedDaHaoLock; //是否扫描到了大号门锁的

    private OnOpenLockListen onOpenLockListen;

    private BluetoothTools tools;

    private Activity context;

    /**
     * Set to the current time each time openLock runs; this class only exposes it through the
     * getter.
     */
    private long startTime = 0;

    /**
     * Created with no Looper argument, so posted runnables run on the thread that built this
     * object, normally the UI thread.
     */
    private Handler handler;
    /**
     * Marks the first open result after a permission prompt, so that result triggers a retry
     * instead of being reported.
     */
    private boolean isPermission = false;
    private View view;


    /**
     * Must be called on a thread with a Looper because of the Handler. The list is used as given.
     */
    public OneKeyAutoOpenLock(final Activity context, View view, List<LEDevice> list) {
        this.view = view;
        this.list = list;
        this.context = context;
        handler = new Handler();
        tools = new BluetoothTools(context);


        //使用BlueLockPubCallBackBase这包事件回调类，实现供相应的调回事件
        lockCallback = new LockCallBack();

        //初始化来打开锁操作类
        blueLockPub = BlueLockPub.bleLockInit(context);

        //初步化BLUETOOTH连接
        resultCode = blueLockPub.bleInit(context);

        // -4: 设备不支持BLE
        if (resultCode == -4) {
            // When BLE is unsupported, no callback is added and no scan mode is set. Later
            // autoOpenLock calls return early on the same code.
            Toast.makeText(context, "你的手机不支持蓝牙开锁", Toast.LENGTH_LONG).show();
        } else {
            //将所有回调事件加入到myCallBack来进行回调处理
            blueLockPub.addResultCallBack(lockCallback);

            //设置成自动扫描模式
            blueLockPub.setLockMode(1, list, true);

        }

    }


    /**
     * Repeats the constructor's setup with a fresh callback and library instance, then retries the
     * open after one second.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION) {
            // Set whatever grantResults contains, so a denied request is also retried once.
            isPermission = true;
            //重新调回
            lockCallback = new LockCallBack();
            blueLockPub = BlueLockPub.bleLockInit(context);

            resultCode = blueLockPub.bleInit(context);
            //将所有回调事件加入到myCallBack来进行回调处理
            blueLockPub.addResultCallBack(lockCallback);
            //设置成自动扫描模式
            blueLockPub.setLockMode(1, list, true);

            // The delay gives the freshly initialised library time before the next open attempt.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoOpenLock();
                }
            }, 1000);
        }
    }


    /**
     * 开始自动开锁
     */
    public void autoOpenLock() {
        //设置蓝牙开锁

        if (resultCode == -4) {
            Toast.makeText(context, "你的手机不支持蓝牙开锁", Toast.LENGTH_LONG).show();
            //代表没有蓝牙开的操作
            return;
        }

        BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
        if (!blueadapter.isEnabled()) {
            Toast.makeText(context, "需要开启蓝牙权限", Toast.LENGTH_LONG).show();
            // Sends the user to the system Bluetooth settings and stops. Nothing resumes
            // automatically, so autoOpenLock has to be called again after Bluetooth is enabled.
            Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
            context.startActivity(intent);
            return;
        }


        // Runtime permissions start at API 23; below that, the open proceeds directly.
        if (Build.VERSION.SDK_INT >= 23) {
            //添加定位权限
            if (context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            /*
             * 弹出提示
			 */
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("请同意允许蓝牙开锁所需要的权限,\n拒绝会使功能异常或者无效,\n如果拒绝请在应用管理中授权.");
                builder.setTitle("授权说明");
                builder.setPositiveButton("明白了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (Build.VERSION.SDK_INT >= 23) {
                            // The answer reaches the Activity's onRequestPermissionsResult, which
                            // must forward it here with this request code.
                            context.requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
                                    MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
                            if (context.shouldShowRequestPermissionRationale(android.Manifest.permission.READ_CONTACTS)) {
                            }
                        }
                    }
                });
                // Declining only closes the dialog; no open attempt is made.
                builder.setNegativeButton("我拒绝", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

            } else {
                openLock();
            }
        } else {
            openLock();
        }
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Passes no arguments because the library already holds the device list from auto-scan mode;
     * the outcome arrives in openCloseDeviceCallBack.
     */
    public void openLock() {
        startTime = System.currentTimeMillis();
        //因为初始化后，已经设置了自动搜索的模式，所以不需要LockCallback了
        blueLockPub.oneKeyOpenDevice(null, null, null);
    }


    private void initData() {
        //使用BlueLockPubCallBackBase这包事件回调类，实现供相应的调回事件
        lockCallback = new LockCallBack();
    }

    /**
     * 蓝牙开锁类的回调事件
     */
    class LockCallBack extends BlueLockPubCallBackBase {

        /**
         * 扫描设备回调，注册回调后会调回
         */
        @Override
        public void scanDeviceCallBack(LEDevice ledevice, int resultCode, int rssi) {
            // Every scanned device overwrites the recorded one, so the last device scanned before
            // the result is the one reported.
            Log.e(TAG, " ledevice: " + ledevice.getDeviceId());
            hasScannedDaHaoLock = true;
            leDevice = ledevice;
        }

        /**
         * 开门回调
         */
        @Override
        public void openCloseDeviceCallBack(int resultCode, int battery,
                                            final String... types) {
            // The library callback is moved onto the handler's thread because it touches the view
            // and the listener.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setEnabled(true);
                    }
                    // Consumes the flag: the first result after a permission prompt schedules
                    // another autoOpenLock one second later, and that result is neither reported
                    // nor cleared.
                    if (isPermission) {
                        isPermission = false;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                autoOpenLock();
                            }
                        }, 1000);
                    } else {
                        //用Handle来更新UI
                        Log.e(TAG, " =============openCloseDeviceCallBack result: " + resultCode);
                        if (types != null && types.length > 0) {
                            Log.e(TAG, " ============device Id: " + types[0]);
                        }

                        // For example, -9 with a device already scanned gives onFailed with the
                        // permission message and CODE_FOUND; 0 gives onSusscess; -6, 11 and any
                        // other code give CODE_UNKNOW.
                        switch (resultCode) {
                            case -9:
                                if (hasScannedDaHaoLock) {
                                    if (onOpenLockListen != null) {
                                        onOpenLockListen.onFailed(leDevice, "您没该门禁钥匙的权限", CODE_FOUND);
                                    }
                                } else {
                                    if (onOpenLockListen != null) {
                                        onOpenLockListen.onFailed(leDevice, "没有扫描到门禁设备！", CODE_FOUND);
                                    }
                                }
                                break;
                            case -6:
                                //开门超时
                                if (onOpenLockListen != null) {
                                    onOpenLockListen.onFailed(leDevice, "开门超时请验证密码是否正确", CODE_UNKNOW);
                                }
                                break;
                            case 0:
                                //成功
                                if (onOpenLockListen != null) {
                                    onOpenLockListen.onSusscess(leDevice);
                                }
                                break;
                            case 11:
                                if (onOpenLockListen != null) {
                                    onOpenLockListen.onFailed(leDevice, "未注", CODE_UNKNOW);
                                }
                                break;
                            default:
                                if (onOpenLockListen != null) {
                                    onOpenLockListen.onFailed(leDevice, "未知错误", CODE_UNKNOW);
                                }
                                break;
                        }
                        // Cleared after each reported result so the next attempt cannot report a
                        // device from an earlier scan.
                        leDevice = null;
                    }
                }
            });

        }

        /**
         * 断开来回调
         */
        @Override
        public void disconnectDeviceCallBack(int result, int status) {
        }

    }

    /**
     * 释放来相应的功能，运行ondestry时
     */
    public void onDestroy() {
        if (blueLockPub != null) {
            //设置成停止模式
            blueLockPub.setLockMode(4, null, true);
        }
    }


    public void closeBlueTooth() {
        // Bluetooth is only switched off through the tools when initialisation returned 0.
        if (resultCode == 0) {
            tools.closeBlueTools();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Delegates to BluetoothTools so it can handle results of activities it started.
        tools.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 暂停时移除回调
     */
    public void onPause() {
        // Removes the same instance onResume adds back; replacing lockCallback between these calls
        // would leave the old one registered.
        if (blueLockPub != null) {
            //移除所有回调事件
            blueLockPub.removeResultCallBack(lockCallback);
        }
    }

    /**
     * 恢复时重新添加回调
     */
    public void onResume() {
        if (blueLockPub != null) {
            //添加开锁回调类
            blueLockPub.addResultCallBack(lockCallback);
        }
    }


    /**
     * 弹出单行提示
     *
     * @param toastTxt String 提示文本
     */
    private void showToast(String toastTxt) {
        // Short toast on the stored Activity; the int overload takes a string resource id.
        Toast.makeText(context, toastTxt, Toast.LENGTH_SHORT).show();
    }

    private void showToast(int toastTxt) {
        Toast.makeText(context, toastTxt, Toast.LENGTH_SHORT).show();
    }

    public BlueLockPub getBlueLockPub() {
        return blueLockPub;
    }

    /**
     * Only swaps the reference; the callback is not registered with the new instance and its scan
     * mode is not set.
     */
    public OneKeyAutoOpenLock setBlueLockPub(BlueLockPub blueLockPub) {
        this.blueLockPub = blueLockPub;
        return this;
    }

    public Activity getContext() {
        return context;
    }

    public OneKeyAutoOpenLock setContext(Activity context) {
        this.context = context;
        return this;
    }

    public Handler getHandler() {
        return handler;
    }

    public OneKeyAutoOpenLock setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public boolean isHasScannedDaHaoLock() {
        return hasScannedDaHaoLock;
    }

    public OneKeyAutoOpenLock setHasScannedDaHaoLock(boolean hasScannedDaHaoLock) {
        this.hasScannedDaHaoLock = hasScannedDaHaoLock;
        return this;
    }

    public List<LEDevice> getList() {
        return list;
    }

    public LockCallBack getLockCallback() {
        return lockCallback;
    }

    public OneKeyAutoOpenLock setLockCallback(LockCallBack lockCallback) {
        this.lockCallback = lockCallback;
        return this;
    }

    public OnOpenLockListen getOnOpenLockListen() {
        return onOpenLockListen;
    }

    public OneKeyAutoOpenLock setOnOpenLockListen(OnOpenLockListen onOpenLockListen) {
        this.onOpenLockListen = onOpenLockListen;
        return this;
    }

    public long getStartTime() {
        return startTime;
    }

    public OneKeyAutoOpenLock setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public String getTAG() {
        return TAG;
    }

    public BluetoothTools getTools() {
        return tools;
    }

    public OneKeyAutoOpenLock setTools(BluetoothTools tools) {
        this.tools = tools;
        return this;
    }

    public View getView() {
        return view;
    }

    public OneKeyAutoOpenLock setView(View view) {
        this.view = view;
        return this;
    }

    public OneKeyAutoOpenLock setList(List<LEDevice> list) {
        this.list = list;
        return this;
    }


    /**
     * The listener is called on the handler's thread, once per reported open result. leDevice may
     * be null when nothing was scanned.
     */
    public interface OnOpenLockListen {
        void onSusscess(LEDevice leDevice);

        /**
         * @param errorCode {@value CODE_FOUND} 未扫描到或无权限；{@value CODE_UNKNOW} 其他错误
         */
        void onFailed(LEDevice leDevice, String msg, int errorCode);
    }

}
