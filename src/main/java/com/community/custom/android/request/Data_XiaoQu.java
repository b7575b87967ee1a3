/*
 * Holds a status string and a Result with company phone, a Version, a list of Xiaoqu_info entries
 * and several link and text fields; parseString builds it from JSON with Gson. Every class here
 * overrides toString the same way, reading public fields by reflection, so printing the outer
 * object nests Result, then Version and each Xiaoqu_info, inside one string.
 */
package com.community.custom.android.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class Data_XiaoQu implements Serializable{

    public String status;
    public Result result;

    public class Result implements Serializable{
        public String company_phone;

        public Version version;

        public class Version implements Serializable{
            /**
             * is_update is an int, 0 until set.
             */
            public int is_update;

            // Lists every public field as name=value
            @Override
            public String toString() {
                // This array only decides whether the trailing comma is trimmed; the loop fetches
                // the fields again.
                Field[] fields = this.getClass().getFields();
                StringBuilder sbKey = new StringBuilder();
                for (Field field : this.getClass().getFields()) {
                    try {
                        Object value = field.get(this);
                        sbKey.append(field.getName()).append("=").append(value).append(",");
                    } catch (Exception e) {
                        // A field whose value cannot be read is left out rather than failing the
                        // whole string.
                        continue;
                    }
                }
                StringBuilder s = new StringBuilder();
                // With is_update 1 this returns Version[is_update=1]; the single field fixes the
                // order.
                s.append(this.getClass().getSimpleName()).append("[").append(fields.length != 0 ? sbKey.substring(0, sbKey.length() - 1) : sbKey).append("]");
                return s.toString();
            }
        }

        /**
         * Stays null when unset, and toString then prints xiaoqu_info=null.
         */
        public List<Xiaoqu_info> xiaoqu_info;
        public String wiki_link;
        public String agreement_link;
        public String launch_img;
        public String bulletin_link;
        public String about_url;


        public class Xiaoqu_info implements Serializable{
            public String xiaoqu_id;
            public String xiaoqu_name;

            // Lists every public field as name=value
            @Override
            public String toString() {
                Field[] fields = this.getClass().getFields();
                StringBuilder sbKey = new StringBuilder();
                for (Field field : this.getClass().getFields()) {
                    try {
                        Object value = field.get(this);
                        sbKey.append(field.getName()).append("=").append(value).append(",");
                    } catch (Exception e) {
                        continue;
                    }
                }
                StringBuilder s = new StringBuilder();
                // With xiaoqu_id "7" and xiaoqu_name "A" this gives
                // Xiaoqu_info[xiaoqu_id=7,xiaoqu_name=A], in whatever order getFields returns.
                s.append(this.getClass().getSimpleName()).append("[").append(fields.length != 0 ? sbKey.substring(0, sbKey.length() - 1) : sbKey).append("]");
                return s.toString();
            }
        }
        public String rentals;
        public String carwash_info;

        // Lists every public field as name=value
        @Override
        public String toString() {
            Field[] fields = this.getClass().getFields();
            StringBuilder sbKey = new StringBuilder();
            // Reference fields print through their own toString: version nests as Version[...],
            // and the list uses its own toString, which for standard lists wraps the elements in
            // brackets.
            for (Field field : this.getClass().getFields()) {
                try {
                    Object value = field.get(this);
                    sbKey.append(field.getName()).append("=").append(value).append(",");
                } catch (Exception e) {
                    continue;
                }
            }
            StringBuilder s = new StringBuilder();
            // Dropping the last character removes the comma after the final field; the hidden
            // outer reference is not public, so it never appears.
            s.append(this.getClass().getSimpleName()).append("[").append(fields.length != 0 ? sbKey.substring(0, sbKey.length() - 1) : sbKey).append("]");
            return s.toString();
        }
    }

    public static Data_XiaoQu parseString(String json) {

        Gson gson = null;
        Data_XiaoQu result = null;
        try {

            gson = new Gson();
            // Only malformed JSON is caught; it is printed and turned into an empty Data_XiaoQu
            // with null status and result, while a null string gives null.
            result = gson.fromJson(json,Data_XiaoQu.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            result = new Data_XiaoQu();
        }
        return result;
    }

    // Lists every public field as name=value
    @Override
    public String toString() {
        Field[] fields = this.getClass().getFields();
        StringBuilder sbKey = new StringBuilder();
        for (Field field : this.getClass().getFields()) {
            try {
                Object value = field.get(this);
                // result prints via Result.toString, so the whole tree comes out as
                // Data_XiaoQu[status=...,result=Result[...]] in getFields order.
                sbKey.append(field.getName()).append("=").append(value).append(",");
            } catch (Exception e) {
                continue;
            }
        }
        StringBuilder s = new StringBuilder();
        s.append(this.getClass().getSimpleName()).append("[").append(fields.length != 0 ? sbKey.substring(0, sbKey.length() - 1) : sbKey).append("]");
        return s.toString();
    }
}
