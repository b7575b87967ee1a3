/*
 * Request descriptor reading the http_carlocation_info field of the HttpValue instance, with
 * xiaoqu_id held as a string here.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/*
xiaoqu_id	小区id*/
public class Http_Carlocation_Info extends MYHttpUrl {
    public Http_Carlocation_Info() {
    }
    public String getUrl() {
        return HttpValue.getInstatce().http_carlocation_info;
    }
    public String xiaoqu_id;

}
