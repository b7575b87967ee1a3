/*
 * Request descriptor for getHttp_config_info() from the HttpValue instance, with xiaoqu_id held as
 * an int.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 获取小区配置信息
 */
public class Http_Config_Info extends MYHttpUrl {
    public Http_Config_Info() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_config_info();
    }
    public int xiaoqu_id;
}
