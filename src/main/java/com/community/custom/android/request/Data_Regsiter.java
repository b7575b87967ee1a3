/*
 * Holds a status string and a Result with owner name, mobile, baike_url and int user, xiaoqu and
 * family ids, and parseString fills it from JSON text with Gson.
 */
package com.community.custom.android.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

public class Data_Regsiter implements Serializable {

    public String status;

    public Result result;

    public class Result implements Serializable {
        public String baike_url;
        public String owner_name;
        public int user_id;
        public String mobile;
        public int xiaoqu_id;
        public int xiaoqu_family_id;

    }

    public static Data_Regsiter parseString(String json) {

        Gson gson = null;
        Data_Regsiter result = null;
        try {
            gson = new Gson();
            // Malformed text is printed and replaced by an empty instance with null status and
            // result; a null string makes Gson return null, and other Gson exceptions propagate.
            result = gson.fromJson(json, Data_Regsiter.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            result = new Data_Regsiter();
        }
        return result;
    }
}
