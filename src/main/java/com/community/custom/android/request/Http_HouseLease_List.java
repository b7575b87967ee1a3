/*
 * Paged house lease list query filtered by a mobile number; the endpoint comes from HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_HouseLease_List extends MYHttpUrl {

    public int page ;
    public String mobile;

    @Override
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_houselease_list();
    }
}
