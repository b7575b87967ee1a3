/*
 * Nests items under a status string and a Result whose data list holds Data entries; each entry
 * has every field of Data_Post_List_His except time, all as strings.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_Post_List_History implements Serializable {

    public String status;

    public Result result;

    public class Result implements Serializable {

        public List<Data> data;

        public class Data implements Serializable {
            public String accept_address;
            public String post_time;
            public String mail_status;
            public String company_name;

            public String postman_name;
            public String postman_mobile;
            public String worker_name;
            public String worker_mobile;

            public String post_sn;


        }
    }
}
