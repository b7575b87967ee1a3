/*
 * Request descriptor for getHttp_fee_list() that also holds a string type field not listed above,
 * while page alone is an int.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 *

xiaoqu_family_id_type	小区户type
user_id	用户userId
page	页码
 */

public class Http_Fee_List extends MYHttpUrl {
    public Http_Fee_List() {
    }
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_fee_list();
    }

    public String xiaoqu_family_id_type;
    public int page;
    public String user_id;
    public String type;


}
