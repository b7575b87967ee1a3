/*
 * Holds a status string and one visitor Result with the same fields as Data_Vistor_List.Result:
 * int id and status, names, times and QR code strings.
 */
package com.community.custom.android.request;

import java.io.Serializable;

public class Data_VisitorCancel implements Serializable {

    public String status;

    public Result result;

    public class Result implements Serializable {
        public int id;
        public String name;
        public String gender;
        public String xiaoqu_name;
        public int status;
        public String status_desc;
        public String visit_start_time;
        public String visit_end_time;
        public String QRcode_big;
        public String QRcode_small;

    }
}
