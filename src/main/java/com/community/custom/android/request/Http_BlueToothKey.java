/*
 * Request descriptor on MYHttpUrl that, unlike its neighbours, reads its address through
 * HttpValue.getValue(). isDebug always returns false and debugData returns null.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_BlueToothKey extends MYHttpUrl {
    public Http_BlueToothKey() {
    }

    public String getUrl() {
        return HttpValue.getValue().gethttp_accessdevicelist();
    }

    public int user_id;

    /* 是否开启DEBUG模式*/
    public boolean isDebug() {
        return false;
    }

    /* 业务名称*/
    public String getBusinessName() {
        return "蓝牙列表接口";
    }

    /* 返回Debug测试数据*/
    public String debugData() {
        return null;
    }
}
