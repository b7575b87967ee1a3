/*
 * Holds a status string and a list of Result entries, each with int id and xiaoqu_id plus title,
 * show_time, content and link as text.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_Radio_List implements Serializable {

    public String status;
    public List<Result> result;

    public class Result implements Serializable {

        public int id;
        public String title;
        public int xiaoqu_id;
        public String show_time;
        public String content;
        public String link;
    }
}
