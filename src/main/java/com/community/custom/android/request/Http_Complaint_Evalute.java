/*
 * Request descriptor for getHttp_Complaints_Evaluate(), carrying complaint_id and content as
 * strings and score as an int.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 评价投诉接口
 */
public class Http_Complaint_Evalute extends MYHttpUrl {
    public Http_Complaint_Evalute() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_Complaints_Evaluate();
    }

    public String complaint_id;
    public String content;
    public int score;
}
