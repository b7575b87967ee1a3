/*
 * Request descriptor for getHttp_CarwashCarmodel() from the HttpValue instance, carrying a single
 * license_plate_number string.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * license_plate_number	车牌号
 */
public class Http_CarwashCarmodel extends MYHttpUrl {
    public Http_CarwashCarmodel() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_CarwashCarmodel();
    }

    public String license_plate_number;
}
