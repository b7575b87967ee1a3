/*
 * Holds a status string and one Result with an int id and text phone, address, dates, status,
 * statusInfo, call_name, amount, day and house_name.
 */
package com.community.custom.android.request;

import java.io.Serializable;

public class Data_WareHouse_Info implements Serializable {

    public String status;

    public Result result;

    public class Result implements Serializable {
        public int id;
        public String phone;
        public String address;
        public String start_date;

        public String end_date;
        public String status;
        public String statusInfo;
        public String call_name;
        public String amount;

        public String day;
        public String house_name;
    }
}
