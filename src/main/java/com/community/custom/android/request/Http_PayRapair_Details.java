/*
 * Paid repair detail query keyed by a single string repair id; the endpoint is resolved through
 * HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/***
 * 维修订单详情
 */
public class Http_PayRapair_Details extends MYHttpUrl {

    public String repair_id;


    @Override
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_PayRepair_Details();
    }

}
