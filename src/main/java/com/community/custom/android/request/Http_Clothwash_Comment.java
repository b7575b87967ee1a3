/*
 * Request descriptor for getHttp_clothwash_comment(). Every field, star included, is a string, so
 * an unset star is null rather than 0.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * clothwash_id	预约单id
 * star	评论分数
 * c_comment	评论内容
 * img_md5    图片数据流md5
 */
public class Http_Clothwash_Comment extends MYHttpUrl {
    public Http_Clothwash_Comment() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_clothwash_comment();
    }

    public String clothwash_id;
    public String c_comment;
    public String star;
    public String img_md5;

}
