/*
 * Holds a status string and one new visitor Result with ids, name, gender, visit times, QR code
 * strings, status and timestamps.
 */
package com.community.custom.android.request;

import java.io.Serializable;

public class Data_Visitor_Add implements Serializable {

    public String status;

    public Result result;

    public class Result implements Serializable {
        public int id;
        public String xiaoqu_id;
        public String visitor_name;
        /**
         * visitor_gender and status are ints, each paired with a desc text, while xiaoqu_id and
         * user_id stay strings.
         */
        public int visitor_gender;
        public String visitor_gender_desc;
        public String user_id;
        public String visit_start_time;
        public String visit_end_time;
        public String QRcode_md5;
        public String QRcode_big;
        public String QRcode_small;
        public int status;
        public String status_desc;
        public String created_at;
        public String updated_at;
        public String xiaoqu_family_id;
        public String xiaoqu_name;
    }
}
