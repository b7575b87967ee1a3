/*
 * Screen for opening Bluetooth door locks with the member's door keys. onCreate first fills the
 * device list from the last server reply cached in DataShare, then requestKeyAndDeviceForUI
 * fetches fresh keys and devices, stores the keys in the SQL_BlueToothKey table and rebuilds the
 * list adapter. The large open button (open) tries every valid stored key device, while a row tap
 * either applies for that device's key or opens only that device (singleOpen). Both open paths
 * share the open flag, hand a device list to BlueLockManger.save before calling opendoor, and read
 * it back with BlueLockManger.read when the result arrives.
 */
package com.community.custom.android.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.project.android.share.DataShare;
import app.project.data.constant.HttpValue;

import com.community.custom.android.R;
import com.community.custom.android.helper.BlueLockManger;
import com.community.custom.android.request.Data_BlueToothKey;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_AccessdeviceUserLog;
import com.community.custom.android.request.Http_Accessdevice_Userapply;
import com.community.custom.android.request.Http_BlueToothKey;
import com.community.custom.android.sqllite.bean.SQL_BlueToothKey;
import com.community.custom.android.sqllite.bean.SQL_BlueToothLog;
import com.community.custom.android.utils.MemoryCache;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluetoothlock.libtest.IBlueLockManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import me.lxz.photopicker.tools.SimpleGenericAdapter;

import org.jaltafen.utils.myjava.gson.JsonPathGeneric;

import utils.android.tools.debug.DebugToast;

/**
 * 蓝牙开门
 */

public class Activity_OpenLock extends  AppSuperAutoActivity{
    /**
     * The list that requestKeyAndDeviceForUI attaches the adapter to; listview below is injected
     * from the same view id.
     */
    @ViewInject(R.id.listview)
    public ListView listView;

    /**
     * Backing list of the adapter; it is cleared and refilled with the server's devices rather
     * than replaced, so the adapter keeps pointing at it.
     */
    public List<Data_BlueToothKey.Devices> keys = new ArrayList<>();

    /**
     * Stays null until the first key request finishes, so the notifyDataSetChanged calls before
     * that are skipped.
     */
    private SimpleGenericAdapter<Data_BlueToothKey.Devices> adapter;
    @ViewInject(R.id.listview)
    public ListView listview;
    @ViewInject(R.id.image_open)
    public ImageView image_open;
    /**
     * 门禁授权
     */
    @ViewInject(R.id.iv_authorize)
    public ImageView iv_authorize;
    @ViewInject(R.id.iv_open)
    public ImageView iv_open;

    Handler handler = new Handler();
    /**
     * Devices of all valid stored keys, rebuilt after every key request and handed to
     * BlueLockManger before a full open; it stays empty if open is tapped before the first request
     * finishes.
     */
    ArrayList<LEDevice> devices_default = new ArrayList<>();

    /**
     * Opens the visitor authority screen from the authorize icon.
     */
    @OnClick(R.id.iv_authorize)
    public void onVisit(View view){
        Intent intent =new Intent();
        intent.setClass(this,Activity_VisitorAuthority.class);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
         // Clears the in-progress flag and restores the idle button image whenever the screen
         // returns, for example from the Bluetooth or location settings opened by open; any
         // exception here is ignored.
         try {
            open=false;
            image_open.setBackgroundResource(R.drawable.bluetooth_open);
         }catch (Exception ex){
         }
    }
    public static boolean isLocationEnabled(Activity context) {
        // From KitKat on, the single LOCATION_MODE setting is read; older releases only expose the
        // comma list of allowed providers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        }else{
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Any non-empty provider list, even a single provider, counts as enabled.
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Returns true when location is on; otherwise opens the system location settings (request code
     * 1315), shows a toast and returns false.
     */
    public static boolean showLocationEnabled(Activity mContext) {

        if (isLocationEnabled(mContext)) {
            return true;
        } else {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            mContext.startActivityForResult(intent, 1315);
            DebugToast.mustShow("需要开启位置定位");
        }
        return false;
    }

    // 开门进行中，防止重复触发
    boolean open=false;
    /**
     * 开门
     * @param view
     */
    @OnClick(R.id.iv_open)
    public void open(View view){
        // The permission request is asynchronous, so the checks below run without waiting for the
        // user's answer.
        permission();
        if(open)return;
        // Stops with a toast asking for a door key when the database holds no valid key device.
        if(SQL_BlueToothKey.getAllValidKeyLEDevice().isEmpty()){
            DebugToast.mustShow("请您先申请门禁钥匙");
            return;
        }
        // With Bluetooth off, a two-button dialog is shown: cancel clears the flag, confirm opens
        // the Bluetooth settings and leaves the flag for onResume to clear.
        if(!BluetoothAdapter.getDefaultAdapter().isEnabled()){
            dialog=new Dialog(view.getContext(), R.style.DialogStyleAnim_transparent);
            dialog.show();
            dialog.getWindow().setContentView(R.layout.dialog_exitlogin);
            View dialogView=dialog.getWindow().getDecorView();
            ((TextView)dialogView.findViewById(R.id.text)).setText("打开蓝牙来允许 \"阿福服务\"\n 连接到配件");
            Button btn_submit=((Button)dialogView.findViewById(R.id.btn_submit));
            Button btn_cancel=((Button)dialogView.findViewById(R.id.btn_cancel));
            btn_cancel.setText("取消");
            btn_submit.setText("确认");
            TextPaint tp=btn_submit.getPaint();
            tp.setFakeBoldText(true);
            tp.setFakeBoldText(true);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    open=false;
                }
            });
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent enabler = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(enabler);
                }
            });

        }else if(showLocationEnabled(Activity_OpenLock.this)){

            image_open.setBackgroundResource(R.drawable.bluetooth_open_close);

            showProgressDialog();
            BlueLockManger manger=new BlueLockManger(Activity_OpenLock.this);
            // Stores the list that BlueLockManger.read returns in the callback below, which is how
            // a reported address is matched to a device name.
            BlueLockManger.save(devices_default);
            // The first argument is 15 * 1000 = 15000; the listener may be called off the main
            // thread, hence runOnUiThread.
            manger.opendoor(15 * 1000, new IBlueLockManager.IBlueLockListen() {
                @Override
                public void listen(List<LEDevice> devices, String address, int result, String message) {
                    Activity_OpenLock.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            open=false;
                            image_open.setBackgroundResource(R.drawable.bluetooth_open);
                            // Result 0 is handled as success; the device whose id equals the
                            // reported address is toasted and logged as opened, and if no stored
                            // device matches, nothing is logged.
                            if (result == 0) {
                                List<LEDevice> d = BlueLockManger.read();
                                for (LEDevice ledevice : d) {
                                    if (ledevice.getDeviceId().equals(address)) {
                                        DebugToast.mustShow(ledevice.getDeviceName() + "开门成功");
                                        Log.i("小c2",ledevice.getDeviceName()+"**");
                                        SQL_BlueToothLog.save(ledevice,true,0);
                                        return ;
                                    }
                                }
                            } else {
                                    // Any other result is logged as a failure with no device and
                                    // the result code.
                                    SQL_BlueToothLog.save(null,false,result);

                            }
                        }
                    });
                }
            });

        }
        // Set on every path that gets here, including the Bluetooth dialog and location-settings
        // cases, so a second tap is ignored until the callback, the cancel button or onResume
        // clears it.
        open=true;
    }

    /**
     * 开门
     * @param leDeviceList 要开启的设备
     */
    public void singleOpen(List<LEDevice> leDeviceList){
        // Same flow as open, but it stores and opens only the given devices; it is called from a
        // list row with a one-element list.
        permission();
        if(open)return;
        // The key check is still over all valid keys, not just the devices passed in.
        if(SQL_BlueToothKey.getAllValidKeyLEDevice().isEmpty()){
            DebugToast.mustShow("请您先申请门禁钥匙");
            return;
        }
        if(!BluetoothAdapter.getDefaultAdapter().isEnabled()){
            dialog=new Dialog(this, R.style.DialogStyleAnim_transparent);
            dialog.show();
            dialog.getWindow().setContentView(R.layout.dialog_exitlogin);
            View dialogView=dialog.getWindow().getDecorView();
            ((TextView)dialogView.findViewById(R.id.text)).setText("打开蓝牙来允许 \"阿福服务\"\n 连接到配件");
            Button btn_submit=((Button)dialogView.findViewById(R.id.btn_submit));
            Button btn_cancel=((Button)dialogView.findViewById(R.id.btn_cancel));
            btn_cancel.setText("取消");
            btn_submit.setText("确认");
            TextPaint tp=btn_submit.getPaint();
            tp.setFakeBoldText(true);
            tp.setFakeBoldText(true);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    open=false;
                }
            });
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent enabler = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(enabler);
                }
            });

        }else if(showLocationEnabled(Activity_OpenLock.this)){

            image_open.setBackgroundResource(R.drawable.bluetooth_open_close);

            showProgressDialog();
            BlueLockManger manger=new BlueLockManger(Activity_OpenLock.this);
            // Stores the passed list instead of devices_default, so the result callback looks up
            // the address among these devices only.
            BlueLockManger.save(leDeviceList);
            manger.opendoor(15 * 1000, new IBlueLockManager.IBlueLockListen() {
                @Override
                public void listen(List<LEDevice> devices, String address, int result, String message) {
                    Activity_OpenLock.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            open=false;
                            image_open.setBackgroundResource(R.drawable.bluetooth_open);
                            if (result == 0) {
                                List<LEDevice> d = BlueLockManger.read();
                                for (LEDevice ledevice : d) {
                                    if (ledevice.getDeviceId().equals(address)) {
                                        DebugToast.mustShow(ledevice.getDeviceName() + "开门成功");
                                        SQL_BlueToothLog.save(ledevice,true,0);
                                        return ;
                                    }
                                }
                            } else {
                                SQL_BlueToothLog.save(null,false,result);

                            }
                        }
                    });
                }
            });

        }
        // Set even when the Bluetooth dialog or location settings were shown; cleared by the
        // callback, the cancel button or onResume.
        open=true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);
        ViewUtils.inject(this);

        setTitle("手机开门");
        try {
            // The cached JSON is the raw reply saved by requestKeyAndDeviceForUI, so the list can
            // show devices before the network answers.
            String result = DataShare.get(DataShare.Data.pro_last_openlock_http_result);
            if (result == null || "".equals(result)) {
            } else {
                // Only the devices part is used here; keys in the database are left as they are
                // until the request succeeds.
                Data_BlueToothKey gson = JsonPathGeneric.getGeneric(result, "$.result", Data_BlueToothKey.class);

                keys.clear();
                keys.addAll(gson.devices);
                // adapter is still null on first creation, so this refresh only matters if it was
                // already built.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts the network refresh, which also builds and attaches the adapter.
        requestKeyAndDeviceForUI();

        Http_AccessdeviceUserLog userLog = new Http_AccessdeviceUserLog();

        // Starts the access device user log request; its result is not used here.
        userLog.createTask();

        permission();
    }


    private void permission() {
         RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance

         // requestEach emits one Permission per requested name; buffer(4) groups the four results
         // into a single list for onNext.
         rxPermissions.requestEach(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                 Manifest.permission.BLUETOOTH,
                 Manifest.permission.BLUETOOTH_ADMIN
                 ).buffer(4)
                .subscribe(new Observer<List<Permission>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }

                    @Override
                    public void onNext(@NonNull List<Permission> list) {
                        for (Permission permission : list) {

                            if (!permission.granted) {
                                break;
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Parses the SDK string of Build.VERSION; returns 0 if it is not a number.
     */
    public static int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {

        }
        return version;
    }
    /**
     * 从服务器获取钥匙以及门禁设备，并刷新列表
     */
    private void requestKeyAndDeviceForUI() {
        // Keys are requested for the current member's user id from MemoryCache.
        Http_BlueToothKey http = new Http_BlueToothKey();
        http.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
        http.createTask(new GsonParse<Data_BlueToothKey>("$.result") {
            @Override
            public void onFinish(GsonParse<Data_BlueToothKey> m) {
                super.onFinish(m);

                switch (m.getStatus()) {
                    // On success the local key table is emptied and refilled, so keys removed on
                    // the server vanish locally, and the raw reply is cached for the next onCreate
                    // or a later failure.
                    case SUSSCESS:
                        BaseApplication.Companion.getDb().cleanTable(SQL_BlueToothKey.class);
                        SQL_BlueToothKey.sava(m.getGson().keys);
                        DataShare.Data dk = DataShare.Data.pro_last_openlock_http_result;
                        String value = m.getTask().getResult().toString();
                        DataShare.save(dk, value);
                        keys.clear();
                        keys.addAll(m.getGson().devices);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    // On any other status the device list falls back to the cached reply; if none
                    // is cached, keys keeps what it held.
                    default:
                        try {
                            String result = DataShare.get(DataShare.Data.pro_last_openlock_http_result);
                            if (result == null || "".equals(result)) {
                            } else {
                                Data_BlueToothKey gson = JsonPathGeneric.getGeneric(result, "$.result", Data_BlueToothKey.class);

                                keys.clear();
                                keys.addAll(gson.devices);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }


                // Runs after success or failure alike, so devices_default always mirrors the valid
                // keys stored in the database at this moment.
                devices_default.clear();
                List<LEDevice> sql = SQL_BlueToothKey.getAllValidKeyLEDevice();
                devices_default .addAll(sql);
                BlueLockManger.save(devices_default);

                // A new adapter is built on every request, including the repeat after a successful
                // apply, and replaces the old one on the list.
                adapter = new SimpleGenericAdapter<Data_BlueToothKey.Devices>(Activity_OpenLock.this, keys, R.layout.adapter_bluetooth_item) {
                    @Override
                    public ViewHolder getViewHolder(Data_BlueToothKey.Devices device) {
                        return new ViewHolder(device) {

                            @Override
                            public ViewHolder getHolder(View contentView) {

                                ViewUtils.inject(this, contentView);


                                contentView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // is_apply 0 means the row has no key yet: the tap sends
                                        // an apply request for this device id and goes no further.
                                        if (getItem().is_apply == 0) {
                                            //本次申请
                                            Http_Accessdevice_Userapply http = new Http_Accessdevice_Userapply();
                                            http.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
                                            http.access_device_id = getItem().id + "";
                                            http.createTask(new GsonParse<Data_BlueToothKey.Keys>("$.result") {
                                                @Override
                                                public void onFinish(GsonParse<Data_BlueToothKey.Keys> m) {
                                                    switch (m.getStatus()) {
                                                        case SUSSCESS:
                                                            // A reply status of 1 counts as granted; the key
                                                            // list is then refreshed so the new key reaches the
                                                            // database and the row changes to the open icon.
                                                            if (m.getGson().status == 1) {
                                                                DebugToast.mustShow("申请成功");
                                                                requestKeyAndDeviceForUI();
                                                            } else {
                                                                DebugToast.mustShow("申请失败");
                                                            }
                                                            break;
                                                        default:
                                                            DebugToast.mustShow(m.getMessage());
                                                            break;
                                                    }
                                                }
                                            });
                                            return;
                                        }
                                        // Opening from a row is allowed only with the debug flag
                                        // or when the member's xiaoqu id is 15; otherwise the tap
                                        // does nothing.
                                        if(HttpValue.isDebug()||(!HttpValue.isDebug()&&MemoryCache.getInstance().getCurrentMember().getXiaoqu_id()==15)){
                                        }else{
                                            return ;
                                        }

                                        List<LEDevice>devicesList=new ArrayList<>();
                                        ViewHolder holder = getHolder(v);
                                        int position = holder.getPositopn();

                                        Log.i("小c",SQL_BlueToothKey.getALLValidKey().size()+"**"+getItem().device_name);
                                        // Rows are matched to stored keys by trimmed device name;
                                        // the first match builds one LEDevice and the loop stops,
                                        // so duplicate names open only the first key found.
                                        for (SQL_BlueToothKey sqlKey : SQL_BlueToothKey.getALLValidKey()) {
                                            Log.i("小c1",sqlKey.device_name+"**"+getItem().device_name);
                                            if (sqlKey.device_name.trim().equals(getItem().device_name.trim())) {
                                                Log.i("小c2",sqlKey.device_name+"**"+getItem().device_name);
                                                LEDevice lEDevice = new LEDevice();
                                                // The key's device_no becomes the device id, which
                                                // is what the open callback compares with the
                                                // reported address; rssi is fixed at -50.
                                                lEDevice.setDeviceId(sqlKey.device_no);
                                                lEDevice.setDevicePsw(sqlKey.password);
                                                lEDevice.setDeviceName(sqlKey.device_name);
                                                lEDevice.setRssi(-50);
                                                lEDevice.setDeviceAddr(sqlKey.mac);
                                                devicesList.add(lEDevice);
                                                // singleOpen repeats the key, Bluetooth and location
                                                // checks, and is skipped if an open is already in
                                                // progress.
                                                singleOpen(devicesList);
                                                return;
                                            }
                                        }
                                    }
                                });
                                return this;
                            }

                            /**
                             * 蓝牙门禁
                             */
                            @ViewInject(R.id.iv_submit)
                            public ImageView iv_submit;
                            @ViewInject(R.id.tv_name)
                            public TextView tv_name;
                            @ViewInject(R.id.tv_validity)
                            public TextView tv_validity;
                            @Override
                            public void show() {
                                tv_name.setText(getItem().device_name);
                                tv_validity.setText(getItem().expire_time);

                                // Uses the same debug or xiaoqu id 15 rule as the click handler,
                                // so the icon shown matches what a tap will do.
                                if(HttpValue.isDebug()||(!HttpValue.isDebug()&&MemoryCache.getInstance().getCurrentMember().getXiaoqu_id()==15)){

                                // Inside that rule every row shows an icon: apply for rows without
                                // a key, open for rows with one.
                                if (getItem().is_apply == 0) {
                                    iv_submit.setVisibility(View.VISIBLE);
                                    iv_submit.setBackgroundResource(R.drawable.bluetooth_apply);
                                } else {
                                    iv_submit.setVisibility(View.VISIBLE);
                                    iv_submit.setBackgroundResource(R.drawable.blue_open1);
                                }

                                }else{
                                    // Outside that rule only rows without a key show the apply
                                    // icon; rows with a key hide it, since a tap would do nothing.
                                    if (getItem().is_apply == 0) {
                                        iv_submit.setVisibility(View.VISIBLE);
                                    } else {
                                        iv_submit.setVisibility(View.GONE);
                                    }
                                }
                            }
                        };
                    }
                };
                // Attached to listView; the listview field is not given an adapter here.
                listView.setAdapter(adapter);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
