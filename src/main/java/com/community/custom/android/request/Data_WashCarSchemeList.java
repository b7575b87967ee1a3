/*
 * Holds a status string and a list of Result entries; here car_model and car_location_id are
 * strings, not the ints of Data_WashCarScheme.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_WashCarSchemeList implements Serializable{

    public String status;

    public List<Result> result;

    public class Result implements Serializable{
        public int id;
        public String car_model;
        public String car_location;
        public String license_plate_number;
        public String scheme;

        public String car_location_id;
        public String coupon_number;
        public int status;
    }
}
