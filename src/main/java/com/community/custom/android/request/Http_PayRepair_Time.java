/*
 * Paid repair time query for one xiaoqu_id; the endpoint is resolved through HttpValue on each
 * getUrl call.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 获取有偿维修时间
 */
public class Http_PayRepair_Time extends MYHttpUrl {
    public int xiaoqu_id;
    @Override
    public String getUrl()
    {
        return HttpValue.getInstatce().getHttp_payrepair_time();
    }

}
