/*
 * Request descriptor for getHttp_CarwashComment(). score is an int, so it is 0 when left unset,
 * while the string fields stay null.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * carwash_id	预约单id
 * score	评论得分
 * comment	评论内容
 * img_md5    图像数据
 */
public class Http_CarwashComment extends MYHttpUrl {
    public Http_CarwashComment() {
    }
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_CarwashComment();
    }
    public String carwash_id;
    public String comment;
    public int score;
    public String img_md5;
}
