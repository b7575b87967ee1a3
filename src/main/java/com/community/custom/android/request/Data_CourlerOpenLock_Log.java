/*
 * Plain holder of one log entry's id, code, time, user, floor, room and family id, with every
 * value kept as a String and no methods.
 */
package com.community.custom.android.request;

public class Data_CourlerOpenLock_Log {
    public String id;
    public String code;
    public String createTime;
    public String userId;
    public String userName;
    public String floor;
    public String room;
    public String xiaoqu_family_id;
}
