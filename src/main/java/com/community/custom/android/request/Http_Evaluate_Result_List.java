/*
 * Request descriptor for getHttp_evaluate_result_list(), with event_id held as a string and
 * user_id and page as ints.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_Evaluate_Result_List extends MYHttpUrl {
    public Http_Evaluate_Result_List(){}

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_evaluate_result_list();
    }
    public String event_id;
    public int user_id;
    public int page;

}
