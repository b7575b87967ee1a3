/*
 * Holds one complaint's detail response as nested public fields: a status string and a Result
 * carrying the complaint's ids, contact data, status texts, one audio record, its images, its
 * handling steps with their own images, and its satisfaction ratings. Every nested type is a
 * non-static inner class implementing Serializable, so serializing the top object writes the whole
 * tree. Each inner object also has a hidden field for its enclosing object, and Java serialization
 * writes that field too. Only Evaluates overrides toString, printing its public fields by
 * reflection.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class Data_Complaint_Detail implements Serializable {
    public String status;
    /**
     * Null until filled; every detail value sits under this object, not on the outer class.
     */
    public Result result;

    public class Result implements Serializable {
        public int id;
        public int status;
        public int source;
        public int user_id;
        public int xiaoqu_family_id;
        public int xiaoqu_id;
        public int evaluate_status;
        public String call_name;
        public String phone;
        public String family_info;
        public String content;
        public String worker_ids;
        public String complaint_time;
        public String status_user_info;
        public String status_worker_info;
        public String evaluate_status_info;
        public String created_at;
        public String updated_at;
        /**
         * A single object, not a list, unlike the image, process and rating fields below.
         */
        public Audio audio;//音频
        public List<Orders_imgs> orders_imgs;
        /**
         * Each step carries its own image list in Processes.imgs, separate from orders_imgs at the
         * complaint level.
         */
        public List<Processes> processes;//处理过程
        public List<Evaluates> evaluates;//满意度评价
        public class Audio implements Serializable {
            public int id;
            public int status;
            public int type;
            public int complaint_id;
            public int process_id;
            public String source_md5;
            public String source_url;
            public String upload_time;
            public String created_at;
            public String updated_at;
        }

        /**
         * Same shape as Audio plus source_big_url, so each image holds two addresses, source_url
         * and source_big_url.
         */
        public class Orders_imgs implements Serializable {
            public int id;
            public int status;
            public int type;
            public int complaint_id;
            public int process_id;
            public String source_md5;
            public String source_big_url;
            public String source_url;
            public String upload_time;
            public String created_at;
            public String updated_at;
        }

        public class Processes implements Serializable {
            public int id;
            public int worker_id;
            public int complaint_id;
            public String content;
            public String created_at;
            public String updated_at;
            public List<Imgs> imgs;

            public class Imgs implements Serializable {
                public int id;
                public int status;
                public int type;
                public int complaint_id;
                public int process_id;
                public String source_md5;
                public String source_url;
                public String source_big_url;
                public String upload_time;
                public String created_at;
                public String updated_at;
            }
        }

        public class Evaluates implements Serializable {
            public int id;
            public int score;
            public int complaint_id;
            public String score_info;
            public String content;
            public String created_at;
            public String updated_at;

            /**
             * Builds text such as Evaluates[id=1\n,score=5\n,...\n]. Each public field found by
             * reflection is written as name=value followed by a newline and a comma, and only the
             * final comma is cut, so the list ends in a newline.
             */
            @Override
            public String toString() {
                Field[] f1 = this.getClass().getFields();
                // f1 and f hold the same array; f1 is used only to decide whether trimming is
                // allowed.
                Field[] f = this.getClass().getFields();
                String s = "";
                for (Field item : f) {
                    try {
                        // A field whose read throws is skipped silently; a null value prints as
                        // null.
                        s += item.getName() + "=" + item.get(this) + "\n,";
                    } catch (Exception E) {
                    }
                }
                // The length check keeps substring(0, -1) from being called when there are no
                // public fields and s is still empty.
                return this.getClass().getSimpleName() + "[" + (f1.length == 0 ? s : s.substring(0, s.length() - 1)) + "]";
            }
        }
    }
}
