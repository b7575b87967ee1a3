/*
 * Holds the status string and one Result describing a fee record. The ids, the status codes,
 * source and fee_type are ints, so an int the parser leaves unset stays 0 and cannot be told from
 * a real 0. total_amount alone is text and keeps its two decimals as written. Both timestamps are
 * plain strings.
 */
package com.community.custom.android.request;

import java.io.Serializable;

public class Data_Fee_Reservation implements Serializable {

    /**
     * result : {"pay_source":0,"total_amount":"0.00","user_id":760593,"status":0,"source":3,"id":45,"pay_status":0,"fee_type":2,"updated_at":"2017-11-16 10:55:04","created_at":"2017-11-16 10:55:04","xiaoqu_id":1,"xiaoqu_family_id":1023}
     * status : 200
     */

    public String status;
    public Result result;

    public class Result implements Serializable {
        /**
         * pay_source : 0
         * total_amount : 0.00
         * user_id : 760593
         * status : 0
         * source : 3
         * id : 45
         * pay_status : 0
         * fee_type : 2
         * updated_at : 2017-11-16 10:55:04
         * created_at : 2017-11-16 10:55:04
         * xiaoqu_id : 1
         * xiaoqu_family_id : 1023
         */

        public int pay_source;
        public String total_amount;
        public int user_id;
        public int status;
        public int source;
        public int id;
        public int pay_status;
        public int fee_type;
        public String updated_at;
        public String created_at;
        public int xiaoqu_id;
        public int xiaoqu_family_id;
    }
}
