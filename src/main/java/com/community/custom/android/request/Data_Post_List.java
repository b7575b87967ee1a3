/*
 * Holds a status string and a Result whose data list carries one Data entry per item, with
 * address, price, time, name and mobile fields as text and an int status. Result and Data are
 * inner classes, so each instance keeps a hidden reference to its enclosing object.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_Post_List implements Serializable {

    public String status;

    public Result result;

    public class Result implements Serializable {

        public List<Data> data;

        public class Data implements Serializable {
            public String id;

            public String accept_address;
            public String price;
            public String trust_price;
            public String beyond_time;
            public String beyond_price;

            public String status_name;
            public String post_time;
            public String post_sn;
            public String postman_name;
            public String company_name;
            public String beyond_date;
            public int status;
            public String postman_mobile;
            public String worker_name;
            public String worker_mobile;

        }
    }
}
