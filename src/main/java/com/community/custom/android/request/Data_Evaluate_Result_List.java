/*
 * Holds a list of comment entries: a status and one Result per entry with name, date, star,
 * comment text, head image, id, one image string and a list of images.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

/**
 *评论详情
 */
public class
Data_Evaluate_Result_List implements Serializable {
    public String status;
    public List<Result> result;
    public class Result implements Serializable {
        public String name;
        public String date;
        /**
         * star is a String here, while the event detail type holds average_star as an int.
         */
        public String star;
        public String c_comment;
        public String head_image_url;
        public int id;
        /**
         * A single img string is kept beside the imgs list, and each list element has two
         * addresses.
         */
        public String img;
        public List<Imgs> imgs;
        public class Imgs implements Serializable {
            public int id;
            public String source_big_url;
            public String source_url;
        }
    }
}
