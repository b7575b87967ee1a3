/*
 * Car wash info query keyed by an integer car_wash_id, unlike the string id in
 * Http_WashCarOrderInfo; the endpoint comes from HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * @see app.project.data.constant.HttpValue#getHttp_WashCar_Info()
 */
public class Http_WashCar_Info extends MYHttpUrl {
    public int car_wash_id;

    @Override
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_WashCar_Info();
    }
}
