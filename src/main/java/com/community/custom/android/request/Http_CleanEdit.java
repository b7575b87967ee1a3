package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 修改清洁预约服务
 * user_id	用户id
 * clean_id	预约单id
 * clean_time	上门时间
 * projects	清洁项目"1,2"
 * total_amount	总金额
 */

public class Http_CleanEdit extends MYHttpUrl {
    public Http_CleanEdit() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_CleanEdit();
    }

    public String clean_id;
    public String user_id;
    public String clean_time;
    /**
     * projects is a comma separated id list such as "1,2"; total_amount is an int.
     */
    public String projects;
    public int total_amount;
}
