/*
 * Holds a list of rating events: a status and one Result per event with title, content, ids, image
 * and a feedback int.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_Evaluate_Event_List implements Serializable {
    public String status;
    /**
     * A list here, where the event detail response holds a single Result.
     */
    public List<Result> result;
    public class Result implements Serializable {
        public String title;
        public String content;
        public int id;
        public int event_id;
        public String img;
        public int feedback;
    }
}
