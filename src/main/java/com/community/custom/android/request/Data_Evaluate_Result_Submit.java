/*
 * Carries a status string and one Result. The Result's public fields take the keys listed in its
 * sample comment: star, anonymous and the ids are ints, and c_comment and both timestamps are
 * plain text.
 */
package com.community.custom.android.request;

import java.io.Serializable;

public class Data_Evaluate_Result_Submit implements Serializable{

    public class Result implements Serializable{

        /**
         * xiaoqu_family_id : 1023
         * c_comment : 快
         * evaluate_event_id : 12
         * xiaoqu_id : 1
         * user_id : 760593
         * created_at : 2017-02-09 16:22:08
         * id : 12505
         * updated_at : 2017-02-09 16:22:08
         * anonymous : 0
         * star : 5
         */

        public int xiaoqu_family_id;
        public String c_comment;
        public int evaluate_event_id;
        public int xiaoqu_id;
        public int user_id;
        public String created_at;
        public int id;
        public String updated_at;
        public int anonymous;
        public int star;

    }

    public String status;
    public Result result;
}
