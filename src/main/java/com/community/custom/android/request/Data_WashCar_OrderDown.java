/*
 * Holds a status string and one Result for an order: int ids, payment values, price and status,
 * text fields, a Schedule and Car_location, and three source lists. It adds is_goupon and
 * goupon_number but has no created_at, unlike Data_WashCarOrderInfo.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_WashCar_OrderDown implements Serializable{

    public String status;

    public Result result;

    public class Result implements Serializable {
        public int id;
        public int user_id;
        public int car_wash_id;
        public int order_type;
        public String cancel_reason;

        public int paid_client;
        public int paid_server;
        public int price;
        public int status;
        public String updated_at;

        public String need_pay;
        public String icon_link;
        public int is_goupon;
        public int goupon_number;

        public Schedule schedule;

        public Car_location car_location;
        public String license_plate_number;
        public String car_model;
        public int score;
        public String comment;

        public List<Source_front> source_front;
        public List<Source_comment> source_comment;
        public List<Source_back> source_back;

        public class Schedule implements Serializable {
            public int schedule_id;
            public String work_start;
            public String work_end;
            public String reservation_start;
            public String reservation_end;
            public int status;
        }

        public class Car_location implements Serializable {
            public String location_name;

            /**
             * Car_location holds a field of its own type, so nesting can repeat, and a walk must
             * stop at null.
             */
            public Car_location car_location;
            public int car_location_id;
        }

        /**
         * The three source classes declare no fields, so list entries carry no data here.
         */
        public class Source_front {
        }
        public class Source_comment {
        }
        public class Source_back {
        }


    }
}
