/*
 * Paged radio list query in which xiaoqu_id and user_id are strings while page is an integer; the
 * endpoint comes from HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_Radio_List extends MYHttpUrl {

    public String xiaoqu_id ;
    public String user_id ;
    public int page ;

    @Override
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_Radio_List();
    }
}
