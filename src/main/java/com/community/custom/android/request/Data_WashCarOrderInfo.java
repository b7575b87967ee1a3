/*
 * Holds one order under a status string and a Result with int ids, flags, price and status, text
 * times and notes, a single Schedule and Car_location, and three lists of media entries. All
 * nested classes are inner and Serializable, so each instance refers back to its enclosing object.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_WashCarOrderInfo implements Serializable {

    public String status;

    public Result result;

    public class Result implements Serializable {
        public int id;
        public int user_id;
        public int car_wash_id;
        public int order_type;

        public String cancel_reason;
        /**
         * paid_client, paid_server and price are ints while need_pay is a string, so mixing them
         * needs a conversion.
         */
        public int paid_client;
        public int paid_server;
        public int price;
        public int status;

        public String created_at;
        public String updated_at;
        public String need_pay;
        public int score;
        public String comment;

        public String icon_link;

        public Schedule schedule;

        public Car_location car_location;
        public String license_plate_number;
        public String car_model;

        /**
         * Source_front, Source_comment and Source_back have identical fields but are distinct
         * classes, so code for one does not accept another.
         */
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
            public int car_location_id;
            public String location_name;
        }

        public class Source_front implements Serializable {
            public int source_id;
            public String source_url;
            public String source_big_url;
        }

        public class Source_comment implements Serializable {
            public int source_id;
            public String source_url;
            public String source_big_url;
        }

        public class Source_back implements Serializable {
            public int source_id;
            public String source_url;
            public String source_big_url;
        }
    }
}
