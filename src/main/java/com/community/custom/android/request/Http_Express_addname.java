/*
 * Request descriptor for getHttp_ExpressaddName(), carrying mobile and verify_code as strings and
 * user_id as an int.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 *
user_id	用户id
mobile	手机号码
verify_code	验证码

 */

public class Http_Express_addname extends MYHttpUrl {
    public Http_Express_addname() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_ExpressaddName();
    }
    public String mobile;
    public String verify_code;
    public int user_id;
}
