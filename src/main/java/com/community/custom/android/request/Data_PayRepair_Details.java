/*
 * Holds a status string and one repair order Result with typed nested lists for images, process
 * steps, comment media, status log, pay items and material claims. It matches Data_PayRepair_Main
 * except that autio_url and receipt_source exist here as List<Object>, and
 * Process_source.repair_times is a String rather than an int.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_PayRepair_Details implements Serializable{

    /**
     * status : 200
     * status_info : 获取成功
     */

    public String status;
    public Result result;

    public class Result implements Serializable{

        public int status;
        public String content;
        public int id;
        public String created_at;
        public String status_info;
        public String updated_at;
        public String phone;
        public String repair_time;
        public String address;
        public String call_name;
        public int xiaoqu_id;
        public String order_time;

        public String icon_link;

        /**
         * Each list stays null when its key is absent and is empty when the reply sends [], so
         * loops test for null first.
         */
        public List<Img_url> img_url;
        public List<Process_source> process_source;
        public List<Object> autio_url;
        public List<Comment_source> comment_source;
        public List<Object> receipt_source;
        public List<Log> log;
        public List<Pay_order_type_result> pay_order_type_result;
        public List<Materials> materials;
        public String repairer_ids;
        /**
         * can_pay, need_pay and pay_order_id are ints defaulting to 0. labor_cost, total_amount
         * and material_amount are text, so totals are parsed before any arithmetic.
         */
        public int can_pay;
        public int need_pay;
        public String labor_cost;
        public String total_amount;
        public String material_amount;
        public String pay_type;
        public int pay_order_id;
        public String pay_status;
        public String score;
        public String comment;


        /**
         * One priced line with amount, name, number, price and unit, all as text.
         */
        public class Pay_order_type_result implements Serializable{

            public String amount;
            public String name;
            public String number;
            public String price;
            public String unit;
        }

        /**
         * One processing step with reason, time, name and repair_times as text, plus a lists field
         * of media entries. Each entry holds URLs, an id and a creation time as strings.
         */
        public class Process_source implements Serializable{

            public String reason;
            public List<Lists> lists;
            public String time;
            public String name;
            public String repair_times;

           public class Lists implements Serializable{
                public String source_url;
                public String created_at;
                public String source_big_url;
                public String source_id;
            }
        }

        /**
         * A material claim with an int id and status, the claim worker and time as text, and a
         * nested materials list. Its MaterialsBean entries keep consume_num and export_num as ints
         * and price and amount as text.
         */
        public class Materials implements Serializable{

             public List<MaterialsBean> materials;
             public int id;
             public String claim_worker_name;
             public String claim_time;
             public int status;

             public class MaterialsBean implements Serializable {
                public int id;
                public int consume_num;
                public int mid;
                public String name;
                public int export_num;
                public String price;
                public String amount;
            }

        }

        public class Comment_source implements Serializable{

            public String source_url;
            public String created_at;
            public String source_big_url;
            public String source_id;
        }

        public class Log implements Serializable{
            public String active;
            public String status_info;
            public String operate_time;
            public String updated_at;
            public String status;
        }

        public class Img_url implements Serializable{

            public String source_url;
            public String created_at;
            public String source_big_url;
            public String source_id;
        }
    }


}
