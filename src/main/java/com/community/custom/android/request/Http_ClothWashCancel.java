/*
 * Request descriptor for getHttp_clothwash_cancel(); both user_id and clothwash_id are strings,
 * unlike the int user_id of several sibling requests.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * <p>
 * 参数说明：
 * user_id	用户id
 * clothwash_id	预约单id
 */

public class Http_ClothWashCancel extends MYHttpUrl {
    public Http_ClothWashCancel() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_clothwash_cancel();
    }

    public String user_id;
    public String clothwash_id;
}
