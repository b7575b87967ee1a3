/*
 * Request descriptor built on MYHttpUrl that reads the http_access_lock_list field of the
 * HttpValue instance and holds four string fields.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_AccessLockList extends MYHttpUrl {
    public Http_AccessLockList() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().http_access_lock_list;
    }

    /*userId	用户id
    xiaoquId	小区id
    room	门牌号
    floor	楼层*/
    public String userId;
    public String xiaoquId;
    public String room;
    public String floor;

}
