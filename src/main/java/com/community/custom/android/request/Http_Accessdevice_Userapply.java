package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 修改门禁设备申请状态
 * access_device_id	门禁id
 * user_id	用户id
 */
public class Http_Accessdevice_Userapply extends MYHttpUrl {
    public Http_Accessdevice_Userapply() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().gethttp_accessdevice_userapply();
    }

    public String access_device_id;
    /**
     * user_id is an int here while access_device_id is a string.
     */
    public int user_id;//access_device_id	门禁id user_id	用户id
}
