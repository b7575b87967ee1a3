/*
 * Parses and holds a complaint response whose Result carries a score, status, content, reply and
 * comment, lists of image and audio addresses, comment sources and a log of actions. parseString
 * turns JSON text into this tree with Gson, and on a syntax error it falls back to an empty
 * instance instead of throwing. The outer class, Result and each nested list type override
 * toString with the same reflection loop. Printing the top object therefore prints Result in its
 * own format, and each list prints through the list's own toString, which calls each element's
 * toString.
 */
package com.community.custom.android.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class Data_Complaints implements Serializable {
    public String status;
    public Result result;

    /**
     * Gson maps JSON keys to fields of the same name; a missing key leaves its field null or 0,
     * and an unknown key is ignored. Example: {"status":"1"} gives status "1" and result null.
     */
    public static Data_Complaints parseString(String json) {
        Data_Complaints productlist;
        // Gson returns null rather than an object when json is null or empty, so callers can still
        // get null here.
        try { productlist = new Gson().fromJson(json, Data_Complaints.class);
        } catch (JsonSyntaxException e) { e.printStackTrace();
            // A type mismatch, such as result sent as a string, also raises JsonSyntaxException
            // and lands here, giving an instance whose status and result are both null; other Gson
            // errors are not caught.
            productlist = new Data_Complaints();
        }
        return productlist;
    }

    /**
     * Produces text such as Data_Complaints[status=1,result=Result[...]]. Each public field
     * becomes name=value plus a comma, and the last comma is cut unless there are no public
     * fields.
     */
    @Override
    public String toString() {
        Field[] f1 = this.getClass().getFields();
        Field[] f = this.getClass().getFields();
        String s = "";
        for (Field item : f) {
            try {
                // Field reads that throw are skipped without a trace.
                s += item.getName() + "=" + item.get(this) + ",";
            } catch (Exception E) {
            }
        }
        return this.getClass().getSimpleName() + "[" + (f1.length == 0 ? s : s.substring(0, s.length() - 1)) + "]";
    }

    public class Result implements Serializable {
        public int score;
        public int status;
        public int complaints_id;
        public String content;
        public String reply;
        public String comment;
        public String updated_at;
        public List<Img_url> img_url;//图片地址
        /**
         * Spelled autio_url; renaming the field would stop it matching the same-named JSON key.
         */
        public List<Autio_url> autio_url;//音频地址
        public List<Comment_source> comment_source;
        public List<Log> log;
        public class Img_url implements Serializable {
            public String source_url;
            public String source_big_url;
            public int source_id;

            @Override
            public String toString() {
                Field[] f1 = this.getClass().getFields();
                Field[] f = this.getClass().getFields();
                String s = "";
                for (Field item : f) {
                    try {
                        s += item.getName() + "=" + item.get(this) + ",";
                    } catch (Exception E) {
                    }
                }
                return this.getClass().getSimpleName() + "[" + (f1.length == 0 ? s : s.substring(0, s.length() - 1)) + "]";
            }
        }

        public class Autio_url implements Serializable {
            public int source_id;
            public String source_url;

            @Override
            public String toString() {
                Field[] f1 = this.getClass().getFields();
                Field[] f = this.getClass().getFields();
                String s = "";
                for (Field item : f) {
                    try {
                        s += item.getName() + "=" + item.get(this) + ",";
                    } catch (Exception E) {
                    }
                }
                return this.getClass().getSimpleName() + "[" + (f1.length == 0 ? s : s.substring(0, s.length() - 1)) + "]";
            }
        }

        /**
         * Nested lists print through their own toString, e.g. img_url=[Img_url[...], Img_url[...]]
         * for two images.
         */
        @Override
        public String toString() {
            Field[] f1 = this.getClass().getFields();
            Field[] f = this.getClass().getFields();
            String s = "";
            for (Field item : f) {
                try {
                    s += item.getName() + "=" + item.get(this) + ",";
                } catch (Exception E) {
                }
            }
            return this.getClass().getSimpleName() + "[" + (f1.length == 0 ? s : s.substring(0, s.length() - 1)) + "]";
        }

        /**
         * Declares no fields, so any data in comment_source elements is dropped. Its toString
         * takes the empty branch and returns Comment_source[].
         */
        public class Comment_source implements Serializable {
            @Override
            public String toString() {
                Field[] f1 = this.getClass().getFields();
                Field[] f = this.getClass().getFields();
                String s = "";
                for (Field item : f) {
                    try {
                        s += item.getName() + "=" + item.get(this) + ",";
                    } catch (Exception E) {
                    }
                }
                return this.getClass().getSimpleName() + "[" + (f1.length == 0 ? s : s.substring(0, s.length() - 1)) + "]";
            }
        }

        public class Log implements Serializable {
            public String active;
            public String updated_at;

            @Override
            public String toString() {
                Field[] f1 = this.getClass().getFields();
                Field[] f = this.getClass().getFields();
                String s = "";
                for (Field item : f) {
                    try {
                        s += item.getName() + "=" + item.get(this) + ",";
                    } catch (Exception E) {
                    }
                }
                return this.getClass().getSimpleName() + "[" + (f1.length == 0 ? s : s.substring(0, s.length() - 1)) + "]";
            }
        }
    }
}
