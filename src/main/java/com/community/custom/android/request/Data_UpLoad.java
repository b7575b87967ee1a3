/*
 * Holds a status string and a Result with up to four image strings; parseString builds it from
 * JSON with Gson, and both classes print their public fields by reflection in toString.
 */
package com.community.custom.android.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.lang.reflect.Field;

public class Data_UpLoad implements Serializable{

    public String status;
    public Result result;

    public class Result implements Serializable {
        public String image1;
        public String image2;
        public String image3;
        public String image4;

        // Lists every public field as name=value
        @Override
        public String toString() {
            // This array only decides whether the trailing comma is trimmed; the loop calls
            // getFields again.
            Field[] fields = this.getClass().getFields();
            StringBuilder sbKey = new StringBuilder();
            // getFields returns public fields in no guaranteed order, and the hidden reference to
            // the outer object is not public, so it is not among them.
            for (Field field : this.getClass().getFields()) {
                try {
                    Object value = field.get(this);
                    sbKey.append(field.getName()).append("=").append(value).append(",");
                } catch (Exception e) {
                    continue;
                }
            }
            StringBuilder s = new StringBuilder();
            // Drops the last comma: with image1 "a" and the rest null this yields
            // Result[image1=a,image2=null,image3=null,image4=null], give or take field order.
            s.append(this.getClass().getSimpleName()).append("[").append(fields.length != 0 ? sbKey.substring(0, sbKey.length() - 1) : sbKey).append("]");
            return s.toString();
        }
    }

    public static Data_UpLoad parseString(String json) {

        Gson gson = null;
        Data_UpLoad result = null;
        try {

            gson = new Gson();
            // Bad JSON is printed and answered with an empty Data_UpLoad whose status and result
            // are null.
            result = gson.fromJson(json,Data_UpLoad.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            result = new Data_UpLoad();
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
                // result prints through Result.toString, so output nests as
                // Data_UpLoad[status=...,result=Result[...]] in some field order.
                Object value = field.get(this);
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
