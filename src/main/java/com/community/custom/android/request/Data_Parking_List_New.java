/*
 * Groups parking records into two lists, fei and zhuan, both holding the same Car type. Each Car
 * has all-text fields and a fate map from keys to Fate entries. Car is a static nested class, so
 * it can be built without an outer instance, while Fate is inner to Car and bound to one.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Data_Parking_List_New implements Serializable{

    /**
     * type : 1
     * month :
     * parking_id : 43
     * timeline : 2017-09-26
     * carcode :
     * parking_type_id : 2
     * fee_start_month : 2017-10
     * ht_end_date :
     * status : 1
     * fate : []
     * fee_to_month : 2017-12
     * qu_family : 0
     * jihao : F008
     * car_type_title : 临时车
     * id : 14
     * status_str : 进行中
     * ht_start_date :
     * parking_space_number : 车位AA001
     * created_at : 2017-09-26 13:48:42
     */

    public List<Car> fei;
    public List<Car> zhuan;

    public static class Car implements Serializable{
        public String type;
        public String parking_id;
        public String carcode;
        public String parking_type_id;
        public String fee_start_month;
        public String ht_end_date;
        public String status;
        public String fee_to_month;
        public String qu_family;
        public String jihao;
        public String car_type_title;
        public String id;
        public String ht_start_date;
        public String parking_space_number;
        public String created_at;
        public String updated_at;
        public String xiaoqu_family_id;
        public String xiaoqu_id;
        /**
         * Each Fate here carries fee_start_date and fee_to_date where Data_ParkingList's Fate has
         * month fields. months stays an int and the amounts stay text. A missing fate key leaves
         * the map null.
         */
        public Map<String, Fate> fate;
        public String fee_start_date;
        public String fee_to_date;

        public class Fate implements Serializable{

            public String fee_start_date;
            public String fee_to_date;
            public String fee_total;
            public String rent_fee;
            public String manage_fee;
            public int months;
            public String msg;

        }

    }
}
