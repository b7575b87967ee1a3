/*
 * Access-control reply that lists door devices with their apply state and expiry, and the user's
 * Bluetooth keys, each with a device id and number, name, password, MAC address, expiry and
 * status.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

/**
 * 门禁设备和用户的蓝牙钥匙
 */
public class Data_BlueToothKey implements Serializable {

    public List<Devices> devices;
    public List<Keys> keys;

    public class Devices implements Serializable {
        public int id;
        /**
         * 0 未申请
         */
        public int is_apply;
        public String device_name;
        public String expire_time;
    }

    public class Keys implements Serializable {
        public int device_id;
        public String device_no;
        public String device_name;
        public String password;
        public String mac_address;
        public String expire_time;
        /**
         * 0 过期，1 未过期；申请结果里 1 表示成功
         */
        public int status;
    }
}
