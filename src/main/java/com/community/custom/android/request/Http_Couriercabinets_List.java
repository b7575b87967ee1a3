/*
 * Request descriptor reading the http_couriercabinets field of the HttpValue instance; page,
 * userId, family, floor and room are all strings.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_Couriercabinets_List extends MYHttpUrl {
    public Http_Couriercabinets_List() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().http_couriercabinets;
    }

    /*userId	用户id
    room	门牌号
    floor	楼层
    page    页码*/
    public String page;
    public String userId;
    public String family;
    public String floor;
    public String room;

}
