/*
 * Holds a status string and a Result with an int verify_code and a mobile; parseString builds it
 * with Gson, and both classes override toString by hand.
 */
package com.community.custom.android.request;

import com.google.gson.Gson;

import java.io.Serializable;

public class Data_Verify_code implements Serializable {

    public String status;

    public Result result;

    public class Result implements Serializable {
        /**
         * As an int, the code keeps no leading zeros.
         */
        public int verify_code;
        public String mobile;

        @Override
        public String toString() {
            return "Result [verify_code=" + verify_code + ", mobile=" + mobile + "]";
        }


    }

    @Override
    public String toString() {
        // result prints through Result.toString, or as null when unset.
        return "Data_Verify_code [status=" + status + ", result=" + result + "]";
    }


    public static Data_Verify_code parseString(String json) {

        Gson gson = null;
        Data_Verify_code result = null;
        try {

            gson = new Gson();
            // Any Exception here, not only bad syntax, gives an empty instance after the stack
            // trace is printed.
            result = gson.fromJson(json,Data_Verify_code.class);
        } catch (Exception e) {
            e.printStackTrace();
            result = new Data_Verify_code();
        }
        return result;
    }

}
