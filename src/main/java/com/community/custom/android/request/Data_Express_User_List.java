/*
 * Models a status string plus a list of Result records, each carrying ids, names, codes,
 * timestamps and a nested imgs list. Result keeps status, user_id, id, the xiaoqu ids and both
 * worker ids as ints, while times, order_no and status_info stay text. owner_name, mobile,
 * identifying_code, room and xiaoqu_name have no sample entry. A reply that lacks them leaves them
 * null.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_Express_User_List implements Serializable {

    /**
     * status : 200
     */

    public String status;
    public List<Result> result;

    public class Result implements Serializable {
        /**
         * status : 0
         * user_id : 760593
         * id : 642790
         * status_info : 普通快递
         * express_no :
         * xiaoqu_id : 669
         * xiaoqu_family_id : 930336
         * order_no : E648065(S001)
         * updated_at : 2018-02-05 15:14:10
         * created_at : 2018-02-05 15:14:10
         * receive_worker_name :
         * receive_time : 0000-00-00 00:00:00
         * create_worker_name : 普通
         * create_worker_id : 398
         * receive_worker_id : -1
         * imgs : [{"source_id":161470,"source_big_url":null,"source_url":null,"created_at":"1970-01-01 00:00:00"}]
         */

        public int status;
        public int user_id;
        public String owner_name;
        public int id;
        public String status_info;
        public String mobile;
        public String identifying_code;
        public String room;
        public String express_no;
        public int xiaoqu_id;
        public int xiaoqu_family_id;
        public String order_no;
        public String updated_at;
        public String created_at;
        public String xiaoqu_name;
        public String receive_worker_name;
        public String receive_time;
        public String create_worker_name;
        public int create_worker_id;
        public int receive_worker_id;
        public List<Imgs> imgs;

        /**
         * One image reference per entry of imgs, with source_id as an int. The url fields can be
         * null, as the sample shows, so check them before use.
         */
        public class Imgs implements Serializable {
            /**
             * source_id : 161470
             * source_big_url : null
             * source_url : null
             * created_at : 1970-01-01 00:00:00
             */

            public int source_id;
            public String source_big_url;
            public String source_url;
            public String created_at;
        }
    }
}
