/*
 * Request descriptor for getHttp_Create_Trust(); amount, user_id and id are strings, while
 * post_type and xiaoqu_family_id are ints defaulting to 0.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * user_id	用户id
 * id	快递id
 * xiaoqu_family_id	用户id
 * amount	金额
 */

public class Http_Create_Trust extends MYHttpUrl {

    public Http_Create_Trust(){}

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_Create_Trust();
    }
    public String amount;
    public String user_id;
    public String id;
    public int post_type;
    public int xiaoqu_family_id;
}
