/*
 * Request descriptor for getHttp_carwashprice(), whose car_model is an int id that reads 0 until
 * assigned.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * car_model	车型id
 */
public class Http_CarwashPrice extends MYHttpUrl {
    public Http_CarwashPrice() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_carwashprice();
    }

    public int car_model;
}
