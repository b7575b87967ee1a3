/*
 * Holds the status string and one Result of text fields: mobile, user_id, id and two timestamps.
 * mobile has no sample entry and stays null when the reply omits it.
 */
package com.community.custom.android.request;

import java.io.Serializable;

public class Data_Express_addname implements Serializable {

    /**
     * status : 200
     */

    public String status;
    public Result result;

    public class Result implements Serializable {
        /**
         * user_id : 760593
         * updated_at : 2018-02-05 15:41:19
         * created_at : 2018-02-05 15:41:19
         * id : 900627
         */

        public String mobile;
        public String user_id;
        public String updated_at;
        public String created_at;
        public String id;
    }
}
