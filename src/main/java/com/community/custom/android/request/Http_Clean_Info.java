/*
 * Request descriptor for getHttp_Clean_Info() on the HttpValue instance, with clean_id as its
 * single field.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * clean_id	预约单id
 */
public class Http_Clean_Info extends MYHttpUrl {
    public Http_Clean_Info() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_Clean_Info();
    }

    public String clean_id;
}
