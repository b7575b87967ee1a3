/*
 * Request descriptor for getHttp_evaluate_list(); user_id, page and xiaoqu_family_id are all ints
 * that read 0 until set.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_Evaluate_Event_List extends MYHttpUrl {
    public Http_Evaluate_Event_List(){}

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_evaluate_list();
    }
    public int user_id;
    public int page;
    public int xiaoqu_family_id;
}
