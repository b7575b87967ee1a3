/*
 * Request descriptor for getHttp_Complaints_list(); page is an int that stays 0 unless set, and
 * user_id is a string.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * user_id	用户id
 * page	页码
 */
public class Http_Compaints_list extends MYHttpUrl {
    public Http_Compaints_list() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_Complaints_list();
    }
    public String user_id;
    public int page;
}
