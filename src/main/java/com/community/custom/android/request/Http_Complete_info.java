package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 完成用户认证的详细信息
 * user_id	用户id
 * owner_name	真实姓名
 * referee	推荐人
 * xiaoqu_family_id	住户id
 * nickname	用户昵称
 */
public class Http_Complete_info extends MYHttpUrl {
    public Http_Complete_info() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_Complete_info();
    }

    /**
     * xiaoqu_family_id is the household id; referee is the referrer.
     */
    public String user_id;
    public String owner_name;
    public String referee;
    public String xiaoqu_family_id;
    public String nickname;

}
