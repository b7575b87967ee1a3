/*
 * Reply to a car model lookup by plate, with a status string and a result holding a numeric car
 * model code.
 */
package com.community.custom.android.request;

import java.io.Serializable;

/**
 * 按车牌查询车型
 */
public class Data_CarwashCarmodel implements Serializable {

    public String status;
    public Result result;

    public class Result implements Serializable {
        /**
         * 0 未知，1 中型车，2 小型车
         */
        public int car_model;
    }
}
