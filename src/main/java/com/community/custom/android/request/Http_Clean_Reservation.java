package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 预约保洁
 * clean_time	清洁时间
 * clean_type    清洁类型id
 * projects    项目ID
 * total_amount	总金额
 * user_id	用户ID
 */
public class Http_Clean_Reservation extends MYHttpUrl {
    public Http_Clean_Reservation() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_Clean_reservation();
    }

    public String clean_time;
    public String clean_type;
    /**
     * projects is a list of project ids and total_amount is a string here; mobile is sent along
     * with the listed values.
     */
    public String projects;
    public String total_amount;
    public String user_id;
    public String mobile;


}
