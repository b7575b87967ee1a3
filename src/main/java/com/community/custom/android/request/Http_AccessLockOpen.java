/*
 * Request descriptor built on MYHttpUrl that reads http_access_lock_open from the HttpValue
 * instance and keeps floor, room, deviceId and userId as strings.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_AccessLockOpen extends MYHttpUrl {
    public Http_AccessLockOpen() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().http_access_lock_open;
    }

    /*userId	用户id
    deviceId	门禁id
    room	门牌号
    floor	楼层*/
    public String floor;
    public String room;
    public String deviceId;
    public String userId;

}
