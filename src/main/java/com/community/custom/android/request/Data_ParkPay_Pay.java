/*
 * Holds the status string and one Result describing a payment record. pay_status, source, the
 * admin ids, xiaoqu ids, pay_source, status, id, pay_type, user_id, audit_status and fee_type are
 * ints, so an absent key leaves 0. Money and reference fields such as total_amount,
 * property_device_fee, out_trade_no, acquittance_no and receipt_no are text. This keeps a value
 * like 100.00 exactly as sent.
 */
package com.community.custom.android.request;

import java.io.Serializable;

public class Data_ParkPay_Pay implements Serializable {


    /**
     * result : {"property_device_fee":0,"pay_status":1,"acquittance_no":"","source":4,"updated_at":"2016-06-30 15:08:54","admin_id":0,"xiaoqu_id":669,"receipt_title":"","pay_source":0,"audit_admin_id":0,"status":0,"id":24,"out_trade_no":"",
     * "fee_time":1467302400,"xiaoqu_family_id":930336,"pay_type":1,"total_amount":"100.00","created_at":"2016-06-30 15:08:54","user_id":"760593","audit_status":0,"fee_type":4,"receipt_no":""}
     * status = "200"
     */

    public String status;
    public Result result;
    public class Result implements Serializable{

        /**
         * property_device_fee : 0
         * pay_status : 1
         * acquittance_no :
         * source : 4
         * updated_at : 2016-06-30 15:08:54
         * admin_id : 0
         * xiaoqu_id : 699
         * receipt_title :
         * pay_source : 1
         * audit_admin_id : 0
         * status : 0
         * id : 24
         * out_trade_no :
         * fee_time : 1467302400
         * xiaoqu_family_id : 930336
         * pay_type : 1
         * total_amount : 100.00
         * created_at : 2016-06-30 15:08:54
         * user_id : 760593
         * audit_status : 0
         * fee_type : 4
         * receipt_no :
         */

        public String property_device_fee;
        public int pay_status;
        public String acquittance_no;
        public int source;
        public String updated_at;
        public int admin_id;
        public int xiaoqu_id;
        public String receipt_title;
        public int pay_source;
        public int audit_admin_id;
        public int status;
        public int id;
        public String out_trade_no;
        /**
         * fee_time is text even where the sample gives a bare number, so any date handling parses
         * it first.
         */
        public String fee_time;
        public int xiaoqu_family_id;
        public int pay_type;
        public String total_amount;
        public String created_at;
        public int user_id;
        public int audit_status;
        public int fee_type;
        public String receipt_no;
    }
}
