/*
 * A database row with plain getters and void setters that stores, for one user_id, four text
 * values: car_numberAndType, car_location, car_location_id and car_date. Nothing in this class
 * reads or writes the database itself.
 */
package com.community.custom.android.sqllite.bean;

import org.kymjs.aframe.database.annotate.Id;

/**
 * 类说明：车辆洗车页面车牌和停车位
 */

public class SQL_CarWashOrderDownUI {
    /**
     * Row key for the database layer.
     */
    @Id
    public int id;
    public int user_id;
    public String car_numberAndType;
    public String car_location;

    /**
     * Kept as text, apart from car_location, so the id and the displayed location are stored
     * separately.
     */
    public String car_location_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getCar_numberAndType() {
        return car_numberAndType;
    }

    public void setCar_numberAndType(String car_numberAndType) {
        this.car_numberAndType = car_numberAndType;
    }

    public String getCar_location() {
        return car_location;
    }

    public void setCar_location(String car_location) {
        this.car_location = car_location;
    }

    public String getCar_location_id() {
        return car_location_id;
    }

    public void setCar_location_id(String car_location_id) {
        this.car_location_id = car_location_id;
    }

    public String getCar_date() {
        return car_date;
    }

    public void setCar_date(String car_date) {
        this.car_date = car_date;
    }

    /**
     * Declared after its accessors; where it sits in the class does not change Java access to it.
     */
    public String car_date;
}
