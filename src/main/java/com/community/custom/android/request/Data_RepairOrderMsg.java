/*
 * Carries one repair order under a status string and a Result: order ids, times, text and payment
 * state, plus lists for material claims, status logs, comment, audio, image and process media,
 * repairers and service notes, and a single Repair_type. Most values, ids and amounts included,
 * are strings, while can_pay, score and the ids, counts and claim status inside the material
 * classes are ints. Every nested class is inner and Serializable, so serializing any part also
 * writes its enclosing objects.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_RepairOrderMsg implements Serializable {

    public String status;

    public Result result;

    public class Result implements Serializable {
        public String id;
        public String repair_id;
        public String repair_time;
        /**
         * repairer_ids is one string, not a list, so any split into separate ids is up to the
         * reader.
         */
        public String repairer_ids;

        public String content;
        public String phone;
        public String repair_type_id;
        public String repair_type_info;

        public String icon_link;
        public String address;
        public String created_at;
        public String updated_at;
        public String order_time;

        public String status;
        public String status_info;
        public String need_pay;

        public String pay_status;
        /**
         * can_pay is an int while the nearby pay_status and need_pay are strings, so each must be
         * compared with its own type.
         */
        public int can_pay;

        public String pay_type;

        /**
         * The three amounts are kept as text and must be parsed before any sum; nothing here
         * checks that total_amount equals labor_cost plus material_amount.
         */
        public String labor_cost;   //工时费
        public String material_amount;                //耗材费金
        public String total_amount;     //总费金

        /**
         * Each Materials entry is one claim holding its own materials list of MaterialsBean items,
         * so a full walk takes two nested loops.
         */
        public List<Materials> materials;

        public class Materials implements Serializable {
            public int id;
            public String claim_worker_name;        //领用人
            public String claim_time;
            public int status;

            public List<MaterialsBean> materials;

            public class MaterialsBean implements Serializable {
                public int id;
                public String name;
                public String price;
                public String amount;
                public int consume_num;
                public int export_num;
                public int mid;
            }
        }

        public List<Log> log;

        public class Log implements Serializable {
            public String operate_time;
            public String updated_at;
            public String active;
            public String status;
            public String status_info;
        }

        public String comment;
        public int score;

        /**
         * Comment_source, Img_url and the Lists inside Process_source share created_at, source_id,
         * source_url and source_big_url; Autio_url lacks the big url.
         */
        public List<Comment_source> comment_source;

        public class Comment_source implements Serializable {
            public String created_at;
            public String source_id;
            public String source_big_url;
            public String source_url;
        }

        public List<Autio_url> autio_url;
        public String inout;
        public class Autio_url implements Serializable {
            public String created_at;
            public String source_id;
            public String source_url;
        }

        public List<Img_url> img_url;
        public class Img_url implements Serializable {
            public String created_at;
            public String source_id;
            public String source_big_url;
            public String source_url;
        }

        public List<Repairers> repairers;
        public class Repairers implements Serializable{
            public String context;
        }

        public String call_name;

        /**
         * repair_type holds the full type record, beside the flat repair_type_id and
         * repair_type_info strings above.
         */
        public Repair_type repair_type;

        public class Repair_type implements Serializable {
            public String id;
            public String xiaoqu_id;
            public String classify_id;
            public String name;
            public String description;
            public String icon_md5;
            public String difficulty;

            public String price;
            public String created_at;
            public String updated_at;
            public String duration;
            public String need_imgs;
            public String sort;
            public String status;
            public String deleted;
            public String extra_attributes;
        }

        public String urgent_degree;

        public List<Custom_service_info> custom_service_info;

        public class Custom_service_info implements Serializable {
            public String created_at;
            public String name;
            public String content;
        }

        /**
         * Each Process_source entry groups a time, a reason and repair_times with its own list of
         * media items.
         */
        public List<Process_source> process_source;
        public class Process_source implements Serializable{
            public String time;
            public String reason;
            public String repair_times;
            public List<Lists> lists;

            public class Lists implements Serializable {
                public String created_at;
                public String source_id;
                public String source_big_url;
                public String source_url;
            }
        }

        /**
         * Elements are typed as Object, so whatever fills this list decides their runtime types,
         * and readers must check with instanceof before casting.
         */
        public List<Object> receipt_source;

        public String company_ids;


    }
}
