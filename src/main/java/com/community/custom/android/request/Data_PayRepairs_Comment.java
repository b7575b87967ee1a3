/*
 * Holds a status string and one Result for a repair comment. status, content, comment and score
 * are text, id and repair_id are ints, and lists cover comment media, images, log entries and
 * autio_url items.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_PayRepairs_Comment implements Serializable {
    /**
     * content : 心情美
     * updated_at : 2017-12-13 15:45:25
     * status : 2
     * img_url : [{"source_big_url":"/default/pet_icons/default.png","source_url":"/default/pet_icons/default.png"}]
     * repair_id : 20
     * comment : 心情oK
     * score : 3
     * id : 1
     */

    public String status;
    public Result result;
    public class Result implements Serializable {
        public String status;
        public String content;
        public String updated_at;
        public String comment;
        public String score;
        public String icon_link;
        public int id;
        public int repair_id;
        public List<Comment_source> comment_source;
        public List<Img_url> img_url;
        public List<Log> log;
        /**
         * autio_url holds untyped elements, so its entries arrive in a generic form rather than as
         * a typed class.
         */
        public List<Object> autio_url;

        public class Comment_source implements Serializable{

            public String source_url;
            public String created_at;
            public String source_big_url;
            public String source_id;
        }
        /**
         * This Log keeps only active as an int and updated_at, unlike the all-text Log in
         * Data_PayRepair_Main.
         */
        public class Log implements Serializable{
            public int active;
            public String updated_at;

        }
        public class Img_url implements Serializable{
            public String source_url;
            public String created_at;
            public String source_big_url;
            public String source_id;

        }
    }


}
