/*
 * Request for one cleaning order's details, keyed by clean_id, which is left out of the query
 * while it is null.
 */
package com.community.custom.android.request.baojie;

import app.project.data.constant.HttpValue;

import com.community.custom.android.request.MYHttpUrl;

/**
 * 保洁详情
 */
public class Http_Clean_Info extends MYHttpUrl {
    public String clean_id;


    @Override
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_Clean_Info();
    }
}
