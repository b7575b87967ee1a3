/*
 * Request descriptor for getHttp_Code(), holding a mobile string and an int check_user_mobile.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_Code extends MYHttpUrl {
    public Http_Code() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_Code();
    }
    public String mobile;
    public int check_user_mobile;
}
