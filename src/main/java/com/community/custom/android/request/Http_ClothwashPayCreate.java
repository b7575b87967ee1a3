/*
 * Request descriptor for getHttp_clothwash_pay_create() from the HttpValue instance, carrying
 * user_id and clothwash_id as strings.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * clothwash_id	预约单id
 * user_id	用户id
 */

public class Http_ClothwashPayCreate extends MYHttpUrl {
    public Http_ClothwashPayCreate() {
    }
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_clothwash_pay_create();
    }
    public String user_id;
    public String clothwash_id;
}
