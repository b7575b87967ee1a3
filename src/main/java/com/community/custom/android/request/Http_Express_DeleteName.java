/*
 * Request descriptor for getHttp_ExpressDeletename() from the HttpValue instance; receiver_id is a
 * string and user_id an int.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 删除快递收件人
 * receiver_id	收件人id
 * user_id	用户id
 */
public class Http_Express_DeleteName extends MYHttpUrl {
    public Http_Express_DeleteName() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_ExpressDeletename();
    }

    public String receiver_id;
    public int user_id;
}
