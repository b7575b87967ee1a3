/*
 * Stored car plate row with an @Id key, the owning user id, the plate text and a car type string;
 * toString builds its list label.
 */
package com.community.custom.android.sqllite.bean;

import org.kymjs.aframe.database.annotate.Id;

/**
 * 类说明：用户洗过车的车牌
 */

public class SQL_CarNumber {

    @Id
    public int id;
    public int user_id;
    public String car_number;
    /**
     * "1" 中型车，其他为小型车
     */
    public String car_type;

    public String getCar_number() {
        return car_number;
    }

    /**
     * 显示用的文字，如 "京A12345  小型车"
     */
    @Override
    public String toString() {
        // A null or any other car_type value gets the small-car label.
        return car_number + "  " + ("1".equals(car_type) ? "中型车" : "小型车");
    }
}
