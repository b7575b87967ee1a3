/*
 * Request descriptor whose getUrl returns getHttp_Complaints_Detail() from the HttpValue instance,
 * with complaint_id held as a string.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 获取投诉详情
 * <p>
 * 参数说明：
 * <p>
 * complaint_id	投诉id
 */
public class Http_Compaints_Detail extends MYHttpUrl {
    public Http_Compaints_Detail() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_Complaints_Detail();
    }
    public String complaint_id;
}
