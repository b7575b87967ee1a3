/*
 * Holds a status string and one order Result, plus a Gson-based parseString. Result has the same
 * scalar fields as Data_OrderCancel.Result but no schedule and no source lists.
 */
package com.community.custom.android.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

public class Data_OrderMsg implements Serializable {

    /**
     * status : 200
     */

    public String status;
    public Result result;

    public class Result implements Serializable{

        /**
         * updated_at : 2015-12-25 15:09:33
         * icon_link : /default/category_icons/default.png
         * car_wash_id : 150
         * id : 150
         * comment : 自动取消订车
         * paid_server : 0
         * price : 50
         * paid_client : 0
         * score : 0
         * status : 10
         * user_id : 760593
         * license_plate_number : 小蜜蜂
         * cancel_reason : 456
         */

        public String updated_at;
        public String icon_link;
        public int car_wash_id;
        public int id;
        public String comment;
        public int paid_server;
        public int price;
        public int paid_client;
        public int score;
        public int status;
        public int user_id;
        public String license_plate_number;
        public String cancel_reason;
        public Car_location car_location;

        /**
         * Nests a field of its own type, so each car_location level maps into the next and the
         * deepest level stays null.
         */
        public class Car_location implements Serializable{
            public Car_location car_location;
        }
    }

    /**
     * Returns the parsed object, or an empty instance with null status and result when Gson throws
     * JsonSyntaxException. A null argument comes back as null.
     */
    public static Data_OrderMsg parseString(String advbanner)
    {
        Data_OrderMsg result = null;

        try {
            Gson gson = new Gson();
            result = gson.fromJson(advbanner, Data_OrderMsg.class);
        }
        catch (JsonSyntaxException e)
        {
            e.printStackTrace();
            return new Data_OrderMsg();
        }
        return result;
    }
}
