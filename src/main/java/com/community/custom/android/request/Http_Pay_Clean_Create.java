/*
 * Cleaning payment creation request holding the user and cleaning ids as strings; the endpoint
 * comes from HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_Pay_Clean_Create extends MYHttpUrl{
    public String user_id ;
    public String clean_id;

    @Override
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_Clean_Pay_Create();
    }
}
