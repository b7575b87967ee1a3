/*
 * Paged paid repair list for one user; the endpoint is looked up through HttpValue whenever getUrl
 * runs.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 获取有偿维修列表
 */
public class Http_PayRepair_list extends MYHttpUrl{
    public int user_id;//用户Id
    public int page ;// 当前第几页

    @Override
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_payrepair_list();
    }
}
