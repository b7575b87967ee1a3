/*
 * Request descriptor whose getUrl returns getHttp_banner_list() from the HttpValue instance, with
 * xiaoqu_id as its one field.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 获取轮播图列表
 */
public class Http_BannerList extends MYHttpUrl {
    public Http_BannerList() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_banner_list();
    }


    public String xiaoqu_id;
}
