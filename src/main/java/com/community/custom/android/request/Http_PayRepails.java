/*
 * Paid repair order request holding the user, household, repair type, contact phone, call name,
 * repair time and content; getUrl resolves the endpoint through HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_PayRepails extends MYHttpUrl {
    public int user_id;
    public String content;//内容
    public String repair_type_id;//维修类型id
    public String phone;//联系电话
    public int xiaoqu_family_id;//房号id
    public String call_name;//叫号
    public String repair_time ; //维修时间

    @Override
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_payrepair_oder();
    }

}
