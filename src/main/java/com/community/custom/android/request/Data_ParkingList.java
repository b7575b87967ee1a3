/*
 * Holds a status string and a list of Result rows, each with contract dates, fee months and dates,
 * and a fate map. The map assigns each key of the JSON fate object its own Fate entry. The ids,
 * status and parking_type_id are ints, and every date and month value is text.
 */
package com.community.custom.android.request;

import java.util.List;
import java.util.Map;

public class Data_ParkingList implements java.io.Serializable{

    /**
     * result : [{"updated_at":"2017-10-21 17:17:51","xiaoqu_family_id":930336,"parking_space_number":"车位AA009","change_room_log":"","carcode":"7788","parking_type_id":11,"fee_start_month":"2018-01","endline_date":"","ht_end_date":"2019-07-31","badge":"34D","status":0,"fate":{"2017-11":{"fee_start_month":"2017-11","fee_to_month":"2017-11","months":1,"fee_total":165,"rent_fee":"165","manage_fee":"0.00","msg":"2017-08-25-2017-09-24 之预存费用165元"},"2017-12":{"fee_start_month":"2017-12","fee_to_month":"2017-12","months":1,"fee_total":165,"rent_fee":"165","manage_fee":"0.00","msg":"2017-08-25-2017-09-24 之预存费用165元"}},"fee_to_month":"2018-12","xiaoqu_id":699,"property_right":"","jihao":"AA009","fee_to_date":1535644800,"ht_start_date":"2019-08-01","id":27,"fee_start_date":1501000000,"created_at":"2017-10-21 17:17:51"}]
     * status : 200
     */

    public String status;
    public List<Result> result;

    public class Result implements java.io.Serializable{

        /**
         * updated_at : 2017-10-21 17:17:51
         * xiaoqu_family_id : 930336
         * parking_space_number : 车位AA009
         * change_room_log :
         * carcode : 7788
         * parking_type_id : 11
         * fee_start_month : 2018-01
         * endline_date :
         * ht_end_date : 2019-07-31
         * status : 0
         * fate : {"2017-11":{"fee_start_month":"2017-11","fee_to_month":"2017-11","months":1,"fee_total":165,"rent_fee":"165","manage_fee":"0.00","msg":"2017-08-25-2017-09-24 之预存费用165元"},"2017-12":{"fee_start_month":"2017-12","fee_to_month":"2017-12","months":1,"fee_total":165,"rent_fee":"165","manage_fee":"0.00","msg":"2017-08-25-2017-09-24 之预存费用165元"}}
         * fee_to_month : 2018-12
         * xiaoqu_id : 699
         * property_right :
         * jihao : AA009
         * fee_to_date : 1535644800
         * ht_start_date : 2019-08-01
         * id : 27
         * fee_start_date : 1501000000
         * created_at : 2017-10-21 17:17:51
         */

        public String updated_at;
        public int xiaoqu_family_id;
        public String parking_space_number;
        public String change_room_log;
        public String carcode;
        public int parking_type_id;
        public String fee_start_month;
        public String endline_date;
        public String ht_end_date;
        public int status;
        /**
         * Maps each key of the fate object to one Fate. The sample's two keys give a map of two
         * entries, an empty object gives an empty map, and a missing key leaves the field null.
         * Iteration order depends on the map class the parser creates.
         */
        public Map<String, Fate> fate;
        public String fee_to_month;
        public int xiaoqu_id;
        public String property_right;
        public String jihao;
        /**
         * fee_to_date and fee_start_date are Strings even where the reply sends bare numbers, so
         * date handling parses them first.
         */
        public String fee_to_date;
        public String ht_start_date;
        public int id;

        public String fee_start_date;
        public String created_at;

        /**
         * One fate entry: start and end months, months as an int, and fee_total, rent_fee and
         * manage_fee as text. Adding fee_total across entries, such as 165 plus 165 for the
         * sample's two keys, means parsing each string first.
         */
        public class Fate implements java.io.Serializable{

            public String fee_start_month;
            public String fee_to_month;
            public int months;
            public String fee_total;
            public String rent_fee;
            public String manage_fee;
            public String msg;

        }
    }

}
