/*
 * Request descriptor for getHttp_Complaints_order() from the HttpValue instance, with content,
 * user_id, phone and call_name all held as strings.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 发起投诉页面
 */
public class Http_Complaints_Me_Orders extends MYHttpUrl {
    public Http_Complaints_Me_Orders() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_Complaints_order();
    }

    public String content;
    public String user_id;
    public String phone;
    public String call_name;
}
