/*
 * Request descriptor for getHttp_Complaints() on the HttpValue instance; complaints_id is an int,
 * so it reads 0 until assigned.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 发起投诉页面
 * <p>
 * 参数说明：
 * 查看详情或者填写投诉内容
 * complaints_id	总投诉id
 */
public class Http_Complaints extends MYHttpUrl {
    public Http_Complaints() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_Complaints();
    }
    public int complaints_id;
}
