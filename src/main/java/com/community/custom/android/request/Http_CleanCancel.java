/*
 * Request descriptor for getHttp_CleanCance() on the HttpValue instance; clean_id is a string
 * while user_id is an int.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * clean_id	预约单id
 * user_id	用户id
 */
public class Http_CleanCancel extends MYHttpUrl {
    public Http_CleanCancel() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_CleanCance();
    }

    public String clean_id;
    public int user_id;

}
