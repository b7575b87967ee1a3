/*
 * Has the same field set as Data_RepairOrder_Comment.Result under a status string, with the nested
 * classes declared after the fields; ids, score and status are ints.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_Repair_User_Order implements Serializable {

    public String status;
    public Result result;

    public class Result implements Serializable {
        public int id;
        public int repair_id;
        public String content;
        public String icon_link;

        public List<Autio_url> autio_url;

        public List<Img_url> img_url;

        public List<Log> log;

        public int score;
        public String comment;

        public List<Comment_source> comment_source;

        public int status;
        public String updated_at;

        public class Autio_url implements Serializable {
            public int source_id;
            public String source_url;
            public String created_at;
        }

        public class Img_url implements Serializable {
            public int source_id;
            public String source_big_url;
            public String source_url;
            public String created_at;
        }

        public class Log implements Serializable {
            public int active;
            public String updated_at;
        }

        /**
         * Comment_source declares no fields, so comment_source entries carry no data here, unlike
         * Data_RepairOrder_Comment, whose Comment_source holds URLs and times.
         */
        public class Comment_source implements Serializable {
        }
    }
}
