/*
 * Holds a status string and a list of visitor Result entries with int id and status, names, visit
 * times and QR code strings.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_Vistor_List implements Serializable {

    public String status;

    public List<Result> result;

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
