/*
 * Laundry order detail reply: a status string plus one order with its xiaoqu name, floor and room,
 * amounts, contact number, pickup and return times, comment and star rating. It also holds the
 * washed items, each with a count and a project name and price, and the comment images in small
 * and large size.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

/**
 * 洗衣订单详情
 */
public class Data_Clothwash_Info implements Serializable {

    public String status;
    public Result result;

    public class Result implements Serializable {
        public int id;
        public int xiaoqu_id;
        /**
         * 1 待处理，2 已收衣，3 送洗中，4 已洗完，5 待评价，6 已取消，7 完成
         */
        public int status;
        /**
         * "0" 未支付
         */
        public String pay_status;
        public String pay_status_info;
        /**
         * Amounts and the star rating are kept as strings, so callers parse them before doing
         * arithmetic.
         */
        public String total_amount;
        public String pay_amount;
        public String mobile;
        public String take_cloth_time;
        public String return_cloth_time;
        public String c_comment;
        public String star;
        public Xiaoqu xiaoqu;
        public Xiaoqu_family xiaoqu_family;
        public List<Projects_info> projects_info;
        public List<Source_comment> source_comment;

        public class Xiaoqu implements Serializable {
            public String xiaoqu_name;
        }

        public class Xiaoqu_family implements Serializable {
            public String floor;
            public String room;
        }

        public class Projects_info implements Serializable {
            /**
             * Pairs a count with the nested project, whose price is also a string.
             */
            public int count;
            public Project project;

            public class Project implements Serializable {
                public String name;
                public String price;
            }
        }

        public class Source_comment implements Serializable {
            public String source_url;
            public String source_big_url;
        }
    }
}
