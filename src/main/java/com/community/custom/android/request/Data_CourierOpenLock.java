/*
 * Plain holder of a code, lock id, creation time and channel id, with no Serializable interface
 * and no methods.
 */
package com.community.custom.android.request;

public class Data_CourierOpenLock {
    public int code;
    public String lockId;
    public String createTime;
    public String channelId;
}
