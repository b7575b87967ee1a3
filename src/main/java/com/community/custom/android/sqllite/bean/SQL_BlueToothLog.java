/*
 * Writes one database row per unlock attempt. save looks up the key row whose device_no or mac
 * matches the LEDevice and copies that key's device_id as text. It then records "1" or "0" for
 * success, the time in whole seconds, the current member's user id and the given fail reason. A
 * failed lookup is only printed, and the row is still saved.
 */
package com.community.custom.android.sqllite.bean;

import com.community.custom.android.activity.BaseApplication;
import com.community.custom.android.utils.MemoryCache;
import com.dh.bluelock.object.LEDevice;

import java.io.Serializable;
import java.util.List;

import org.kymjs.aframe.database.annotate.Id;

/**
 * 类说明：蓝牙开门日志
 */

public class SQL_BlueToothLog implements Serializable {

    @Id
    public int id;
    /**
     * Text form of SQL_BlueToothKey.device_id; "0" when save gets a null device, and null when no
     * key matches.
     */
    public String device_id;
    public String open_result;
    /**
     * Unix time in whole seconds, kept as a string.
     */
    public String open_time;
    public int user_id;
    /**
     * Stored exactly as the caller passes it; save assigns it no meaning.
     */
    public int fail_reason;

    public String getDevice_id() {
        return device_id;
    }

    public SQL_BlueToothLog setDevice_id(String device_id) {
        this.device_id = device_id;
        return this;
    }

    public int getId() {
        return id;
    }

    public SQL_BlueToothLog setId(int id) {
        this.id = id;
        return this;
    }

    public String getOpen_result() {
        return open_result;
    }

    public SQL_BlueToothLog setOpen_result(String open_result) {
        this.open_result = open_result;
        return this;
    }

    public String getOpen_time() {
        return open_time;
    }

    public SQL_BlueToothLog setOpen_time(String open_time) {
        this.open_time = open_time;
        return this;
    }

    public int getUser_id() {
        return user_id;
    }

    public SQL_BlueToothLog setUser_id(int user_id) {
        this.user_id = user_id;
        return this;
    }

    /**
     * The caller supplies fail_reason; isSuccess only decides whether open_result is "1" or "0".
     */
    public static void save(LEDevice device, boolean isSuccess, int fail_reason) {

        SQL_BlueToothLog blueToothLog = new SQL_BlueToothLog();

        try {
            if (device != null) {

                // single quotes are doubled so device values cannot break out of the SQL literal
                String deviceNo = String.valueOf(device.getDeviceId()).replace("'", "''");
                String deviceAddr = String.valueOf(device.getDeviceAddr()).replace("'", "''");
                // The database may match on either column, so the loop below checks both values
                // again in Java.
                List<SQL_BlueToothKey> keys = BaseApplication.Companion.getDb().findAllByWhere(
                        SQL_BlueToothKey.class,
                        "device_no = '" + deviceNo + "'" + " or " + " mac = '" + deviceAddr + "'");
                // The first key whose device_no or mac equals the device's wins; later matches are
                // ignored.
                for (SQL_BlueToothKey k : keys) {
                    // A key row with a null device_no or mac throws here; the catch below handles
                    // it and leaves device_id unset.
                    if (k.getDevice_no().equals(device.getDeviceId()) || k.getMac().equals(device.getDeviceAddr())) {

                        blueToothLog.setDevice_id(k.getDevice_id() + "");
                        break;
                    }
                }
            } else {
                blueToothLog.setDevice_id("0");
            }
        } catch (Exception e) {
            // Lookup errors are only printed, so the steps below still run and the log row is
            // still saved.
            e.printStackTrace();
        }
        blueToothLog.setOpen_result(isSuccess ? "1" : "0");
        // Milliseconds are divided by 1000 with integer division, e.g. 1234567 ms becomes "1234".
        blueToothLog.setOpen_time(System.currentTimeMillis() / 1000 + "");
        blueToothLog.setUser_id(MemoryCache.getInstance().getCurrentMember().getUser_id());
        blueToothLog.setFail_reason(fail_reason);
        BaseApplication.Companion.getDb().save(blueToothLog);
    }

    public int getFail_reason() {
        return fail_reason;
    }

    public SQL_BlueToothLog setFail_reason(int fail_reason) {
        this.fail_reason = fail_reason;
        return this;
    }
}
