/*
 * Holds a status string and a list of fee entries whose fields are all text. fee_amount, fee_long
 * and the remark range stay strings, so any sum or comparison parses them first. fee_duration has
 * no sample entry and stays null when the reply omits it.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_Fee_List implements Serializable {

    /**
     * result : [{"pay_source":"1","remark":"1869.1 - 1906.1","pay_type":"0","fee_time":"03月","fee_type":"1","status":"2","fee_long":"6019","fee_amount":"41.50"}]
     * status : 200
     */

    public String status;
    public List<Result> result;

    public class Result implements Serializable {
        /**
         * pay_source : 1
         * remark : 1869.1 - 1906.1
         * pay_type : 0
         * fee_time : 03月
         * fee_type : 1
         * status : 2
         * fee_long : 6019
         * fee_amount : 41.50
         */

        public String pay_source;
        public String remark;
        public String pay_type;
        public String fee_time;
        public String fee_type;
        public String status;
        public String fee_long;
        public String fee_amount;
        public String fee_duration;
    }
}
