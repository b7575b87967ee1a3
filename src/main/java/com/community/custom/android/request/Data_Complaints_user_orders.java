/*
 * Holds a single-complaint response as plain fields: a status and a Result with score, status,
 * content, reply, comment, lists of image and audio entries, comment sources and a log. There are
 * no methods, so printing uses Object's default toString. Comment_source has no fields and keeps
 * nothing from its entries.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

/**
 * 投诉-单个投诉
 */
public class Data_Complaints_user_orders implements Serializable {
    public String status;
    public Result result;
    public class Result implements Serializable {
        public int score;
        public int status;
        public int complaints_id;
        public String content;
        public String reply;
        public String comment;
        public String updated_at;
        public List<Img_url> img_url;//图片地址
        public List<Autio_url> autio_url;//音频地址
        public List<Comment_source> comment_source;
        public List<Log> log;
        public class Img_url implements Serializable {
            public int source_id;
            public String source_url;
            public String source_big_url;
        }
        public class Autio_url implements Serializable {
            public int source_id;
            public String source_url;
        }
        public class Comment_source implements Serializable {
        }
        public class Log implements Serializable {
            /**
             * active is an int here but a String in the comment and complaint types with the same
             * layout.
             */
            public int active;
            public String updated_at;
        }
    }

}
