package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 快递用户列表
 page	 页码
 user_id	 用户id
 type	 0:有效的所有快递 1:待确认取件的快递
 */
public class Http_Express_User_List extends MYHttpUrl {
    public Http_Express_User_List() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_express_user_list();
    }
    public int page;
    public int user_id;
    /**
     * 0 lists all valid parcels, 1 only those waiting for pickup confirmation.
     */
    public int type;

}
