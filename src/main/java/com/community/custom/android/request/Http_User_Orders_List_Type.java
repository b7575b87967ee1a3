/*
 * Holds the same user and page fields as Http_User_Orders_List plus a type filter, and resolves to
 * a separate HttpValue endpoint.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 按类型获取用户订单列表
 */
public class Http_User_Orders_List_Type extends MYHttpUrl {
    public String user_id ;
    public String page ;
    public String type;

    @Override
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_user_orders_list_type();
    }
}
