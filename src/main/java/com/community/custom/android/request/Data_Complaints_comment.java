/*
 * Parses and holds a comment response shaped like the complaint response: a status and a Result
 * with score, status, content, reply, comment, image addresses, audio entries, comment sources and
 * an action log. parseString builds the tree with Gson and falls back to an empty instance on a
 * syntax error. Here Autio_url and Comment_source declare no fields, so their elements keep no
 * data and print as empty brackets. The other types print their public fields by reflection,
 * separated by commas.
 */
package com.community.custom.android.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class Data_Complaints_comment implements Serializable {
    public String status;
    public Result result;

    /**
     * Keys present in the JSON fill the same-named fields, and absent ones stay null or 0. For
     * example, {"status":"0","result":{"score":4}} gives result.score 4 and result.log null.
     */
    public static Data_Complaints_comment parseString(String json) {
        Data_Complaints_comment productlist;
        // For null or empty input Gson returns null, so the fallback below does not apply and
        // callers may receive null.
        try { productlist = new Gson().fromJson(json, Data_Complaints_comment.class);
        } catch (JsonSyntaxException e) { e.printStackTrace();
            // Any JsonSyntaxException, including a key whose value has the wrong JSON type,
            // discards the whole response; the result is an instance with status and result both
            // null.
            productlist = new Data_Complaints_comment();
        }
        return productlist;
    }

    /**
     * Writes name=value and a comma for each public field and cuts the last comma, e.g.
     * Data_Complaints_comment[status=0,result=Result[...]].
     */
    @Override
    public String toString() {
        Field[] f1 = this.getClass().getFields();
        Field[] f = this.getClass().getFields();
        String s = "";
        for (Field item : f) {
            try {
                // Exceptions while reading a field are swallowed and the field is skipped.
                s += item.getName() + "=" + item.get(this) + ",";
            } catch (Exception E) {
            }
        }
        // With no public fields, s stays empty and is returned as is, since cutting one character
        // from an empty string would throw.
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
         * Elements under this key become Autio_url objects with no fields, so any audio address
         * they carry is not kept.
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

        /**
         * No fields, so toString always takes the empty branch and returns Autio_url[].
         */
        public class Autio_url implements Serializable {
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
         * Nested lists print through the list's own toString, e.g. autio_url=[Autio_url[],
         * Autio_url[]] for two entries.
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
         * Like Autio_url, it has no fields and prints Comment_source[].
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

        /**
         * active is a String here, whereas the user-orders type declares the same field as an int.
         */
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
