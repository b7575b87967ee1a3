/*
 * Holds one user's profile strings, the current Room, a list of Familys records and a
 * Push_preference, with every value, ids and counts included, kept as a string. Room and Familys
 * share the same property fields, and Room adds xiaoqu_name and fee_count. All three nested
 * classes are inner and Serializable.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_User_Famile implements Serializable {

    public String user_id;
    public String nickname;
    public String head_image;
    public String mobile;
    public String baike_url;
    public String xiaoqu_id;
    public String xiaoqu_family_id;
    public String owner_name;

    /**
     * room is one record while familys is a list; nothing here ties room to an entry of familys.
     */
    public Room room;

    public List<Familys> familys;
    /**
     * unevaluated_count is text, so it must be parsed before comparing with zero or adding.
     */
    public String unevaluated_count;
    public Push_preference push_preference;

    public class Room implements Serializable {
        public String id;
        public String xiaoqu_id;
        public String mobile;
        public String owner_name;
        /**
         * floor, square, property_fee and the fee dates are strings, so numeric or date use needs
         * parsing and handling of null.
         */
        public String floor;
        public String rooms;
        public String hall;
        public String toilet;
        public String square;
        public String orientation;
        public String building_type;
        public String house_use;
        public String renovation;
        public String rental;
        public String property_fee;
        public String status;
        public String created_at;
        public String updated_at;
        public String use_info;
        public String completed_date;
        public String fee_to_date;
        public String fee_start_date;
        public String area;
        public String room;
        public String xiaoqu_name;
        public String fee_count;
    }

    public class Familys implements Serializable {
        public String id;
        public String xiaoqu_id;
        public String mobile;
        public String owner_name;
        public String floor;
        public String rooms;
        public String hall;
        public String toilet;
        public String square;
        public String orientation;
        public String building_type;
        public String house_use;
        public String renovation;
        public String rental;
        public String property_fee;
        public String status;
        public String created_at;
        public String updated_at;
        public String use_info;
        public String completed_date;
        public String fee_to_date;
        public String fee_start_date;
        public String area;
        public String room;
    }

    public class Push_preference implements Serializable {
        public String id;
        /**
         * Each preference, not_disturb included, is a string rather than a boolean, so checks
         * compare text.
         */
        public String receive_message;
        public String receive_topic;
        public String receive_radio;
        public String not_disturb;
        public String user_id;
        public String updated_at;
        public String created_at;
    }

}
