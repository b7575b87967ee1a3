/*
 * Holds a status string and a list of Result orders with int id and status, text fields and a
 * project_types map.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Data_User_Order_List implements Serializable {

    public String status;

    public List<Result> result;

    public class Result implements Serializable {
        public int id;
        public String title;
        public String content;
        public String icon_link;
        public int status;
        public String status_info;
        public String updated_at;
        public String class_name;
        /**
         * project_types maps string keys to string values and stays null when never set.
         */
        public Map<String,String> project_types;
    }
}
