/*
 * Holds a status string and one Result with int ids, car_model and status plus plate, scheme and
 * timestamp strings.
 */
package com.community.custom.android.request;

import java.io.Serializable;

public class Data_WashCarScheme implements Serializable {

    public String status;

    public Result result;

    public class Result implements Serializable {
        public int id;
        public int user_id;
        public int xiaoqu_id;
        public int car_model;
        public int car_location_id;
        public String license_plate_number;
        public String scheme;
        public int status;
        public String created_at;
        public String updated_at;
    }
}
