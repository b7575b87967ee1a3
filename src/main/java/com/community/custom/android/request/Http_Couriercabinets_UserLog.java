package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_Couriercabinets_UserLog extends MYHttpUrl {
    public Http_Couriercabinets_UserLog() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_couriercabinets_userlog();
    }

    /*userId	用户id
    xiaoqu	小区id
    room	门牌号
    floor	楼层
    page    页码*/
    public String page;
    public String family;
    public String floor;
    public String room;
    public String userId;
    public int xiaoqu;

}
