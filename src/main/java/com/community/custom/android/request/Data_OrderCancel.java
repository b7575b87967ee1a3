/*
 * Holds a status string and one order Result, and builds an instance from JSON text through
 * parseString with Gson. Result nests a Schedule of time strings, a Car_location, and three lists
 * whose element classes declare no fields. Gson fills each list element as an empty object, so
 * only the number of entries carries information. The scalar ids, price, score, status and paid
 * flags are ints, while the reasons, comment, plate number and icon link are text.
 */
package com.community.custom.android.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;

public class Data_OrderCancel implements Serializable {

    /**
     * status : 200
     */

    public String status;
    public Result result;

    public class Result implements Serializable{

        /**
         * icon_link : /default/category_icons/default.png
         * cancel_reason : 456
         * car_wash_id : 150
         * id : 150
         * comment : 自动取消订车
         * paid_server : 0
         * price : 50
         * paid_client : 0
         * schedule : {"reservation_start":"15:17:00","reservation_end":"15:20:00","work_end":"15:05:00","work_start":"14:50:00","schedule_id":1155,"status":1}
         * score : 0
         * status : 10
         * user_id : 760593
         * source_back : []
         * license_plate_number : 小蜜蜂
         * source_front : []
         * updated_at : 2015-12-25 15:09:33
         * source_comment : []
         */

        public String icon_link;
        public String cancel_reason;
        public int car_wash_id;
        public int id;
        public String comment;
        public int paid_server;
        public int price;
        public int paid_client;
        public Schedule schedule;
        public int score;
        public int status;
        public int user_id;
        public String license_plate_number;
        public String updated_at;
        public Car_location car_location;

        public List<Source_back> source_back;
        public List<Source_front> source_front;
        public List<Source_comment> source_comment;

        /**
         * Keeps the four times as strings and schedule_id and status as ints. Comparing or
         * ordering the times means parsing them first.
         */
        public class Schedule implements Serializable{
            /**
             * reservation_start : 15:17:00
             * reservation_end : 15:20:00
             * work_end : 15:05:00
             * work_start : 14:50:00
             * schedule_id : 1155
             * status : 1
             */

            public String reservation_start;
            public String reservation_end;
            public String work_end;
            public String work_start;
            public int schedule_id;
            public int status;
        }

        /**
         * Holds a field of its own type, so nested car_location objects map level by level and the
         * innermost one stays null.
         */
        public class Car_location implements Serializable{
            public Car_location car_location;
        }

        public class Source_back {


        }

        public class Source_front {

        }

        public class Source_comment {

        }

    }

    /**
     * Returns the parsed order, or a fresh empty Data_OrderCancel when Gson throws
     * JsonSyntaxException. That exception also covers a non-numeric string in an int field such as
     * price. The stack trace goes to standard error, and a null argument gives null from Gson.
     */
    public static Data_OrderCancel parseString(String advbanner)
    {
        Data_OrderCancel result = null;

        try {
            Gson gson = new Gson();
            result = gson.fromJson(advbanner, Data_OrderCancel.class);
        }
        catch (JsonSyntaxException e)
        {
            e.printStackTrace();
            return new Data_OrderCancel();
        }
        return result;
    }
}
