/*
 * Holds a status string and a Result with the same six fields as Data_Regsiter.Result, and
 * parseString fills it from JSON with Gson.
 */
package com.community.custom.android.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

public class Data_Userinfo implements Serializable {

    public String status;
    public Result result;

    public class Result implements Serializable {
        public int xiaoqu_id;
        public String mobile;
        public String baike_url;
        public int xiaoqu_family_id;
        public String owner_name;
        public int user_id;
    }


    public static Data_Userinfo parseString(String json) {

        Gson gson = null;
        Data_Userinfo result = null;
        try {

            gson = new Gson();
            // Only JsonSyntaxException is caught; it is printed, and an empty instance with null
            // status and result is returned.
            result = gson.fromJson(json,Data_Userinfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            result = new Data_Userinfo();
        }
        return result;
    }
}
