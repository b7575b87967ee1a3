/*
 * Holds a status string and one repair order Result. It shares most scalar fields with
 * Data_PayRepair_Main.Result, but every list is List<Object>, so nested JSON objects arrive in
 * whatever generic form the parser picks rather than as typed classes.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_PayRepair_Cancel implements Serializable {
    /**
     * status : 200
     * status_info : 获取成功
     */

    public String status;
    public Result result;

    public class Result implements Serializable {
        /**
         * status : 3
         * updated_at : 2017-12-13 15:42:58
         * content : 心情不好
         * created_at : 2017-12-13 15:42:14
         * title : 工单流转测试
         * status_info : 已接单
         * id : 20
         * repair_time : 8:30-9:00
         * xiaoqu_id : 669
         * address : 家-家
         */

        public String content;
        public int id;
        public String call_name;
        /**
         * can_pay, need_pay, pay_order_id, status and xiaoqu_id are ints and stay 0 when absent.
         * Amounts such as labor_cost, material_amount and total_amount stay text and need parsing
         * before arithmetic.
         */
        public int can_pay;
        public String comment;
        public String created_at;
        public String icon_link;
        public String labor_cost;
        public String material_amount;
        public int need_pay;
        public String order_time;
        public int pay_order_id;
        public String pay_status;
        public String pay_type;
        public String phone;
        public String repair_time;
        public String repairer_ids;
        public String score;
        public int status;
        public String status_info;
        public String total_amount;
        public String updated_at;

        public List<Object> autio_url;
        public List<Object> img_url;
        public List<Object> comment_source;
        public List<Object> log;
        public List<Object> materials;
        public List<Object> pay_order_type_result;
        public List<Object> receipt_source;
        public int xiaoqu_id;
    }
}
