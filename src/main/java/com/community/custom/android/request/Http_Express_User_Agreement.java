/*
 * Request descriptor for getHttp_express_user_agreement(). Besides user_id it carries check and
 * agree, and all three are ints defaulting to 0.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 快递用户协议
 user_id	 用户id
 */

public class Http_Express_User_Agreement extends MYHttpUrl {

    public Http_Express_User_Agreement() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_express_user_agreement();
    }
    public int check;
    public int user_id;
    public int agree;

}
