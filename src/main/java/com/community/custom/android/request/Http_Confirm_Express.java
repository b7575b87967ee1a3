/*
 * Request descriptor for getHttp_Confirm_Express(), holding id and xiaoqu_family_id as ints that
 * default to 0.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_Confirm_Express extends MYHttpUrl {

    public Http_Confirm_Express(){}

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_Confirm_Express();
    }
    public int id;
    public int xiaoqu_family_id;
}
