/*
 * Holds the response for a complaint together with its ratings: a status and a Result with ids,
 * contact data, status texts, handling steps with their images, one audio record, ratings and
 * images. There is no parser in this class. Every class here, from the outer one down to
 * Processes.Imgs, overrides toString with the same reflection loop, writing each public field as
 * name=value followed by a newline and a comma. Printing the outer object therefore expands the
 * whole tree field by field, one per line.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class Data_Complaints_Evaluate implements Serializable{
    public String status;
    public Result result;
    /**
     * Carries the same keys as the complaint detail types, including the evaluates list that holds
     * the ratings.
     */
    public class Result implements Serializable{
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
        public String updated_at;
        public String created_at;
        public String evaluate_status_info;
        public List<Processes> processes;
        public Audio audio;
        public List<Evaluates> evaluates;
        public List<Orders_imgs> orders_imgs;
        /**
         * One rating of the complaint; score is an int, while score_info is a separate text field.
         */
        public class Evaluates implements Serializable{
            public int id;
            public int score;
            public String score_info;
            public String content;
            public int complaint_id;
            public String updated_at;
            public String created_at;
            /**
             * For id=2 and score=5 this yields Evaluates[id=2\n,score=5\n,...\n]. A newline and a
             * comma follow every field, and only the final comma is cut, so the text ends in a
             * newline before the bracket.
             */
            @Override
            public String toString() {
                Field[] f1 = this.getClass().getFields();
                Field[] f = this.getClass().getFields();
                String s = "";
                for (Field item : f) {
                    try {
                        // A field that cannot be read is left out without notice.
                        s += item.getName() + "=" + item.get(this) + "\n,";
                    } catch (Exception E) {
                    }
                }
                // The length test keeps substring from receiving -1 when no public field exists.
                return this.getClass().getSimpleName() + "[" + (f1.length == 0 ? s : s.substring(0, s.length() - 1)) + "]";
            }
        }
        /**
         * Each image holds both source_url and source_big_url; the field order here has no effect
         * on keyed JSON.
         */
        public class Orders_imgs implements Serializable{
            public int id;
            public String source_big_url;
            public int process_id;
            public int complaint_id;
            public int type;
            public String source_md5;
            public int status;
            public String source_url;
            public String upload_time;
            public String created_at;
            public String updated_at;
            @Override
            public String toString() {
                Field[] f1 = this.getClass().getFields();
                Field[] f = this.getClass().getFields();
                String s = "";
                for (Field item : f) {
                    try {
                        s += item.getName() + "=" + item.get(this) + "\n,";
                    } catch (Exception E) {
                    }
                }
                return this.getClass().getSimpleName() + "[" + (f1.length == 0 ? s : s.substring(0, s.length() - 1)) + "]";
            }
        }
        /**
         * A handling step; its imgs list prints inside it, so the step's text spans one line per
         * field of every image as well.
         */
        public class Processes implements Serializable{
            public int id;
            public int worker_id;
            public int complaint_id;
            public String content;
            public String created_at;
            public String updated_at;
            public List<Imgs> imgs;

            /**
             * The imgs entry prints as a bracketed list whose elements use the multi-line format
             * of Imgs.
             */
            @Override
            public String toString() {
                Field[] f1 = this.getClass().getFields();
                Field[] f = this.getClass().getFields();
                String s = "";
                for (Field item : f) {
                    try {
                        s += item.getName() + "=" + item.get(this) + "\n,";
                    } catch (Exception E) {
                    }
                }
                return this.getClass().getSimpleName() + "[" + (f1.length == 0 ? s : s.substring(0, s.length() - 1)) + "]";
            }

            /**
             * Nested one more level, inside Processes, so each Imgs instance has an enclosing
             * Processes instance, which in turn has an enclosing Result.
             */
            public class Imgs implements Serializable {
                public int id;
                public int status;
                public int process_id;
                public int type;
                public String upload_time;
                public String source_big_url;
                public String source_md5;
                public String source_url;
                public int complaint_id;//投诉id,外键
                public String created_at;
                public String updated_at;
                @Override
                public String toString() {
                    Field[] f1 = this.getClass().getFields();
                    Field[] f = this.getClass().getFields();
                    String s = "";
                    for (Field item : f) {
                        try {
                            s += item.getName() + "=" + item.get(this) + "\n,";
                        } catch (Exception E) {
                        }
                    }
                    return this.getClass().getSimpleName() + "[" + (f1.length == 0 ? s : s.substring(0, s.length() - 1)) + "]";
                }
            }
        }
        /**
         * One audio record per complaint, held as a single object rather than a list.
         */
        public class Audio implements Serializable{
            public int id;
            public int status;
            public String source_url;
            public int type;
            public String upload_time;
            public int complaint_id;
            public int process_id;
            public String created_at;
            public String source_md5;
            public String updated_at;
            @Override
            public String toString() {
                Field[] f1 = this.getClass().getFields();
                Field[] f = this.getClass().getFields();
                String s = "";
                for (Field item : f) {
                    try {
                        s += item.getName() + "=" + item.get(this) + "\n,";
                    } catch (Exception E) {
                    }
                }
                return this.getClass().getSimpleName() + "[" + (f1.length == 0 ? s : s.substring(0, s.length() - 1)) + "]";
            }
        }

        /**
         * Lists such as processes print as [element, element], with each element in its own
         * newline-separated format.
         */
        @Override
        public String toString() {
            Field[] f1 = this.getClass().getFields();
            Field[] f = this.getClass().getFields();
            String s = "";
            for (Field item : f) {
                try {
                    s += item.getName() + "=" + item.get(this) + "\n,";
                } catch (Exception E) {
                }
            }
            return this.getClass().getSimpleName() + "[" + (f1.length == 0 ? s : s.substring(0, s.length() - 1)) + "]";
        }
    }

    /**
     * Top-level output looks like Data_Complaints_Evaluate[status=...\n,result=Result[...]\n],
     * with Result expanded in place.
     */
    @Override
    public String toString() {
        Field[] f1 = this.getClass().getFields();
        Field[] f = this.getClass().getFields();
        String s = "";
        for (Field item : f) {
            try {
                s += item.getName() + "=" + item.get(this) + "\n,";
            } catch (Exception E) {
            }
        }
        return this.getClass().getSimpleName() + "[" + (f1.length == 0 ? s : s.substring(0, s.length() - 1)) + "]";
    }
}
