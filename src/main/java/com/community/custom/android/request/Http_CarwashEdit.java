/*
 * Request descriptor for getHttp_WashCarOrderEdit() on the HttpValue instance, with all three ids
 * held as strings rather than numbers.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 修改洗车预约单
 * car_location_id	车位id
 * schedule_id	时间段id
 * carwash_id	预约单id
 */
public class Http_CarwashEdit extends MYHttpUrl {
    public Http_CarwashEdit() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_WashCarOrderEdit();
    }

    public String car_location_id;
    public String schedule_id;
    public String carwash_id;

}
