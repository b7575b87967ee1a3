/*
 * Request descriptor for getHttp_Complaints_Comment() that holds complaints_id, comment and
 * img_md5 as strings and score as an int defaulting to 0.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * complaints_id	投诉单id
 * score	评论得分
 * comment	评论内容
 * img_md5    图片md5
 */
public class Http_Complaints_Comment extends MYHttpUrl {
    public Http_Complaints_Comment() {
    }
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_Complaints_Comment();
    }
    public String complaints_id;
    public int score;
    public String comment;
    public String img_md5;
}
