/*
 * Request descriptor for getHttp_Express_namelist() on the HttpValue instance, with an int user_id
 * as its only field.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 快递收件人列表
 * user_id	用户id
 */
public class Http_Express_nameList extends MYHttpUrl {
    public Http_Express_nameList() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_Express_namelist();
    }

    public int user_id;
}
