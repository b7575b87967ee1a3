/*
 * Holds one rating event's response: a status and a Result with title, content, image, ids, a
 * result count and an average star value kept as an int.
 */
package com.community.custom.android.request;

import java.io.Serializable;

public class Data_Evaluate_Event_Detail implements Serializable {
    public String status;
    public Result result;
    public class Result implements Serializable {
        public String title;
        public String content;
        public int result_count;
        public int id;
        public int event_id;
        public String img;
        public int average_star;
    }
}
