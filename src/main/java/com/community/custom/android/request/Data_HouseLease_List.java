/*
 * Holds a status string and a list of rows whose fields are all text: time, project, fee, house,
 * id, and pay_status and pay_type, each with a matching _info string.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_HouseLease_List implements Serializable {

    public String status;
    public List<Result> result;

    public class Result implements Serializable {

        public String time;
        public String project;
        public String fee;
        public String house;
        public String pay_status;
        public String pay_type;
        public String id;
        public String pay_status_info;
        public String pay_type_info;
    }
}
