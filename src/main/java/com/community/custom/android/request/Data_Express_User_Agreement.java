/*
 * Holds the status string and one Result with user_id as an int and is_agreed as text, so
 * is_agreed checks are string comparisons.
 */
package com.community.custom.android.request;

import java.io.Serializable;

public class Data_Express_User_Agreement implements Serializable {


    /**
     * result : {"is_agreed":0,"user_id":760593}
     * status : 200
     */

    public String status;
    public Result result;

    public class Result implements Serializable {
        /**
         * is_agreed : 0
         * user_id : 760593
         */

        public String is_agreed;
        public int user_id;
    }
}
