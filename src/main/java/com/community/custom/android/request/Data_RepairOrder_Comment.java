/*
 * Holds a status string and a Result for one repair order's comment view: ids, content, score and
 * comment, an int status, and lists of audio, image, comment media and log entries.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_RepairOrder_Comment implements Serializable {

    public String status;

    public Result result;

    public class Result implements Serializable {
        public int id;
        public int repair_id;
        public String content;
        public String icon_link;

        /**
         * The three media classes share source_id, source_url and created_at; only Img_url and
         * Comment_source add source_big_url.
         */
        public List<Autio_url> autio_url;

        public class Autio_url implements Serializable {
            public int source_id;
            public String source_url;
            public String created_at;
        }

        public List<Img_url> img_url;

        public class Img_url implements Serializable {
            public int source_id;
            public String source_big_url;
            public String source_url;
            public String created_at;
        }

        public int score;
        public String comment;

        public List<Comment_source> comment_source;

        public class Comment_source implements Serializable {
            public int source_id;
            public String source_url;
            public String source_big_url;
            public String created_at;
        }

        public List<Log> log;

        public class Log implements Serializable {
            /**
             * active is an int here, while the Log in Data_RepairOrderMsg keeps it as a string.
             */
            public int active;
            public String updated_at;
        }
        public int status;
        public String updated_at;

    }
}
