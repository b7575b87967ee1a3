/*
 * Pairs an integer user id with a string work order id for cancellation; the endpoint comes from
 * HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 取消有偿维修工单
 */
public class Http_PayRepair_Cancel extends MYHttpUrl{
    public int user_id ; //用户ID
    public String repair_id;//工单ID

    @Override
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_payrepair_cancel();
    }
}
