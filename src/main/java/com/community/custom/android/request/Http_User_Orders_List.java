/*
 * Paged order list for one user, with the page held as a string; the endpoint is resolved through
 * HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_User_Orders_List extends MYHttpUrl {

    public String user_id ;
    public String page ;
    @Override
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_User_Orders_List();
    }
}
