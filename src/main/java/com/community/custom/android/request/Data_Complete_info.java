/*
 * Parses and holds a user profile response: a status and a Result with user and community ids,
 * nickname, mobile, a link, an owner name and a Room record. parseString builds it with Gson and
 * returns an empty instance on a syntax error. The outer class and Result print their public
 * fields by reflection, one per line. Room has no toString, so it prints in Object's default form
 * inside Result's text.
 */
package com.community.custom.android.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.lang.reflect.Field;

public class Data_Complete_info implements Serializable{
    public String status;
    public Result result;
    /**
     * Gson gives null for null or empty input; only a JsonSyntaxException leads to the empty
     * fallback, with status and result null.
     */
    public static Data_Complete_info parseString(String json) {
        Data_Complete_info productlist;
        try { productlist = new Gson().fromJson(json, Data_Complete_info.class);
        } catch (JsonSyntaxException e) { e.printStackTrace();
            productlist = new Data_Complete_info();
        }
        return productlist;
    }
    /**
     * Each field is written as name=value, a newline and a comma, and the final comma is cut, e.g.
     * Data_Complete_info[status=1\n,result=Result[...]\n].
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
    public class Result implements Serializable{
        public int user_id;
        public int xiaoqu_family_id;
        public int xiaoqu_id;
        public String nickname;
        public String mobile;
        public String baike_url;
        /**
         * In Result's text this prints as the class name, an @ and a hash code, since Room does
         * not override toString.
         */
        public Room room;
        public String owner_name;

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
         * Every Room value, including ids, dates and fees, is kept as a String, unlike Result's
         * int ids.
         */
        public class Room implements Serializable{
            public String id;
            public String owner_name;
            public String floor;
            public String area;
            public String xiaoqu_id;
            public String room;
            public String square;
            public String created_at;
            public String updated_at;
            public String xiaoqu_name;
            public String property_fee;
            public String completed_date;
            public String mobile;
            public String status;
            public String fee_start_date;
            public String fee_count;
            public String fee_to_date;
        }
    }


}
