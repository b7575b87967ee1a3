package com.community.custom.android.request;

/**
 * One door of the reply of Http_AccessLockList ($.result is a list of these).
 */
public class Data_AccessLock {
    public String deviceId;
    public String deviceName;
}
