/*
 * Stores Bluetooth lock keys for the current member in the app database and turns the unexpired
 * ones into LEDevice objects for the lock library. sava copies each server key into a new row
 * tagged with the current member's user id. savaDevice does the same for a single key but sets
 * neither mac nor device_name. getALLValidKey reads back the member's rows and drops those with
 * status 0, and getAllValidKeyLEDevice maps what is left into LEDevice. Setters return this, so
 * calls can be chained.
 */
package com.community.custom.android.sqllite.bean;

import com.community.custom.android.activity.BaseApplication;
import com.community.custom.android.request.Data_BlueToothKey;
import com.community.custom.android.utils.MemoryCache;
import com.dh.bluelock.object.LEDevice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.kymjs.aframe.database.annotate.Id;

/**
 * 类说明：蓝牙安全钥匙
 */

public class SQL_BlueToothKey implements Serializable {

    /**
     * Row key for the database layer; sava and savaDevice never set it, so each new object reaches
     * save with 0.
     */
    @Id
    public int id;

    /**
     * Server-side device id; SQL_BlueToothLog.save copies it as text into its own device_id.
     */
    public int device_id;
    public String password;

    /**
     * Set from the current member at save time; getALLValidKey selects rows by this column.
     */
    public int user_id;
    /**
     * Stored as received and never compared here, so an expired time alone does not hide a key.
     */
    public String expire_time;
    // 0过期 1未过期
    public int status;
    /**
     * Passed to LEDevice as its device id and matched against the scanned device id when a log row
     * is written.
     */
    public String device_no;
    /**
     * Passed to LEDevice as its address and used as the second match key in SQL_BlueToothLog.save.
     */
    public String mac;
    public String device_name;

    /**
     * Returns the current member's keys with status 0 removed; the result is never null.
     */
    public static List<SQL_BlueToothKey> getALLValidKey() {

        // The int user id is joined into the where text, e.g. user id 42 gives "user_id = 42".
        List<SQL_BlueToothKey> bks = BaseApplication.Companion.getDb().findAllByWhere(
                SQL_BlueToothKey.class, "user_id = "
                        + MemoryCache.getInstance().getCurrentMember()
                        .getUser_id());
        // A null result is replaced by an empty list so callers can iterate without a check.
        if (bks == null) {
            bks = new ArrayList<>();
        }

        if (!bks.isEmpty()) {

            // Removal goes through the iterator because removing inside a for-each loop would
            // throw ConcurrentModificationException.
            Iterator<SQL_BlueToothKey> it = bks.iterator();
            while (it.hasNext()) {
                // Only status exactly 0 is dropped; any other value counts as valid.
                if (it.next().status == 0) {
                    it.remove();
                }
            }

        }

        return bks;
    }

    /**
     * Builds one LEDevice per valid key, in the same order getALLValidKey returns them.
     */
    public static List<LEDevice> getAllValidKeyLEDevice() {
        List<LEDevice> list = new ArrayList<>();
        for (SQL_BlueToothKey key : getALLValidKey()) {
            LEDevice d = new LEDevice();
            d.setDeviceId(key.getDevice_no());
            d.setDevicePsw(key.getPassword());
            d.setDeviceName(key.getDevice_name());
            // A fixed signal strength of -50 is set, because these entries come from the database
            // and not from a scan.
            d.setRssi(-50);
            d.setDeviceAddr(key.getMac());

            list.add(d);
        }
        return list;
    }

    public int getDevice_id() {
        return device_id;
    }

    public SQL_BlueToothKey setDevice_id(int device_id) {
        this.device_id = device_id;
        return this;
    }

    public int getId() {
        return id;
    }

    public SQL_BlueToothKey setId(int id) {
        this.id = id;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public SQL_BlueToothKey setPassword(String password) {
        this.password = password;
        return this;
    }

    public int getUser_id() {
        return user_id;
    }

    public SQL_BlueToothKey setUser_id(int user_id) {
        this.user_id = user_id;
        return this;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public SQL_BlueToothKey setExpire_time(String expire_time) {
        this.expire_time = expire_time;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public SQL_BlueToothKey setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getDevice_no() {
        return device_no;
    }

    public SQL_BlueToothKey setDevice_no(String device_no) {
        this.device_no = device_no;
        return this;
    }

    public String getMac() {
        return mac;
    }

    public SQL_BlueToothKey setMac(String mac) {
        this.mac = mac;
        return this;
    }

    /**
     * Each key becomes a new row with the current member's user id, and all eight copied fields
     * are taken from the server key.
     */
    public static void sava(List<Data_BlueToothKey.Keys> keys) {

        for (Data_BlueToothKey.Keys k : keys) {
            SQL_BlueToothKey bk = new SQL_BlueToothKey();
            // The current member is read again for every key in the loop.
            bk.setUser_id(MemoryCache.getInstance().getCurrentMember()
                    .getUser_id());
            bk.setExpire_time(k.expire_time);
            bk.setDevice_id(k.device_id);
            bk.setDevice_no(k.device_no);
            bk.setStatus(k.status);
            bk.setPassword(k.password);
            bk.setMac(k.mac_address);
            bk.setDevice_name(k.device_name);
            BaseApplication.Companion.getDb().save(bk);
        }

    }
    /**
     * Saves one key like sava, but mac and device_name stay null in the stored row.
     */
    public static void savaDevice(Data_BlueToothKey.Keys k) {

            SQL_BlueToothKey bk = new SQL_BlueToothKey();
            bk.setUser_id(MemoryCache.getInstance().getCurrentMember()
                    .getUser_id());
            bk.setExpire_time(k.expire_time);
            bk.setDevice_id(k.device_id);
            bk.setDevice_no(k.device_no);
            bk.setStatus(k.status);
            bk.setPassword(k.password);
            BaseApplication.Companion.getDb().save(bk);


    }

    public String getDevice_name() {
        return device_name;
    }

    public SQL_BlueToothKey setDevice_name(String device_name) {
        this.device_name = device_name;
        return this;
    }
}
