/*
 * Holds a complaint list response: a status string and a list of Result entries, one per
 * complaint. Each entry has ids, contact data, status texts, an audio record and its images. There
 * are no methods, and all nested types are Serializable inner classes, so a whole list entry
 * serializes together with its enclosing objects.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_Complaint_List implements Serializable {
    public String status;
    public List<Result> result;

    public class Result implements Serializable {
        /**
         * id is a String here, while the detail response types use int for the same key.
         */
        public String id;
        public int score;
        public int status;
        public int source;
        public int user_id;
        public int xiaoqu_family_id;   //用户门牌好
        public int xiaoqu_id;//小区id
        public int evaluate_status;
        public String call_name;//联系人姓名
        public String phone;//联系人电话
        public String family_info;//所在楼号，门牌号
        public String content;//描述
        public String worker_ids;//接单工人id
        public String complaint_time;//期望上门时间
        public String status_user_info;//用户看到的订单状态
        public String status_worker_info;//工人看到的订单状态
        public String evaluate_status_info;//评价状态说明
        public String created_at;
        public String updated_at;
        /**
         * Processing steps and ratings are declared as raw Object lists, so their elements have no
         * typed fields in this class.
         */
        public List<Object> processes;//处理过程
        public List<Object> evaluates;
        public Audio audio;//音频
        public List<Orders_imgs> orders_imgs;


        public class Audio implements Serializable {
            public int id;
            public int status;
            public int type;
            public int complaint_id;
            public int process_id;
            public String source_md5;
            public String source_url;
            public String upload_time;
            public String created_at;
            public String updated_at;
        }

        public class Orders_imgs implements Serializable {
            public int id;
            public int status;
            public int type;
            public int complaint_id;
            public int process_id;
            public String source_md5;
            public String source_big_url;
            public String source_url;
            public String upload_time;
            public String created_at;
            public String updated_at;
        }

    }
}
