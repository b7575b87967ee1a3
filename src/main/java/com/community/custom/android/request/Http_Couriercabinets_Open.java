/*
 * Request descriptor reading http_couriercabinets_open from the HttpValue instance. released is a
 * boxed Boolean, so it stays null rather than false until set, and xiaoqu is an int.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_Couriercabinets_Open extends MYHttpUrl {
    public Http_Couriercabinets_Open() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().http_couriercabinets_open;
    }

    /*userId	用户id
    xiaoqu	小区id
    room	门牌号
    floor	楼层*/
    public String floor;
    public String room;
    public String userId;
    public String family;
    public Boolean released;
    public int xiaoqu;

}
