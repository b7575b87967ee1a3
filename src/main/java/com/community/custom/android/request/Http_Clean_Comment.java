/*
 * Request descriptor for getHttp_Clean_Comment(), holding the order id and comment text as strings
 * and star as an int.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * clean_id	预约单id
 * star	评论分数
 * c_comment	评论内容
 */
public class Http_Clean_Comment extends MYHttpUrl {
    public Http_Clean_Comment() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_Clean_Comment();
    }

    public String clean_id;
    public String c_comment;
    public int star;
}
