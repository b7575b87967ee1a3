/*
 * Request descriptor for getHttp_clothwash_info() on the HttpValue instance, with clothwash_id as
 * its only field.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * clothwash_id	预约单id
 */
public class Http_Clothwash_Info extends MYHttpUrl {
    public Http_Clothwash_Info() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_clothwash_info();
    }

    public String clothwash_id;
}
