/*
 * Request descriptor for getHttp_evaluate_result_submit(). star is a string here, while
 * xiaoqu_family_id, user_id and anonymous are ints that default to 0.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_Evaluate_Result_Submit extends MYHttpUrl {
    public Http_Evaluate_Result_Submit(){}

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_evaluate_result_submit();
    }
    public String event_id;
    public String c_comment;
    public String img_md5;
    public String star;
    public int xiaoqu_family_id;
    public  int user_id;
    public int anonymous;

}
