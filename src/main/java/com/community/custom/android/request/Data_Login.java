/*
 * Models a status string and one Result with head_image, mobile, nickname, user_id,
 * unevaluated_count, owner_name, the xiaoqu ids and a baike_url, plus three nested objects. Room,
 * Push_preference and Push are inner classes of Result, so each instance is bound to the Result
 * that created it. Being Serializable, serializing one of them also writes that enclosing Result.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_Login implements Serializable {
    public String status;
    public Result result;

    public class Result implements Serializable {

        public String baike_url;

        /**
         * Holds the same fields as Data_Information.Result, all ints apart from the two
         * timestamps. A 0 may therefore mean an explicit 0 or an absent key.
         */
        public class Push_preference implements Serializable {

            /**
             * receive_topic : 1
             * user_id : 760593
             * id : 254
             * updated_at : 2015-12-16 10:02:42
             * created_at : 2015-12-16 10:02:42
             */

            public int receive_topic;
            public int id;
            public String updated_at;
            public String created_at;
            public int user_id;
            public int receive_radio;
            public int not_disturb;
            public int receive_message;
        }

        /**
         * alias is a single string, while tag is a list that is null rather than empty when the
         * reply has no tag key.
         */
        public class Push implements Serializable {
            public String alias;
            public List<String> tag;
        }

        /**
         * Mixes types: square, status, fee_count, id and xiaoqu_id are ints, while area,
         * fee_start_date and fee_to_date are Strings. Any date arithmetic or area math therefore
         * parses those strings first.
         */
        public class Room implements Serializable {
            /**
             * floor : A座14层
             * property_fee : 2.5元/平方米/月
             * square : 134
             * room : 5602室
             * fee_start_date : 1403020800
             * area : 134.45
             */

            public String floor;
            public String mobile;
            public String property_fee;
            public int square;
            public String room;
            public String owner_name;
            public String fee_start_date;
            public String area;
            public String created_at;

            public String xiaoqu_name;
            public String updated_at;
            public String completed_date;
            public int status;
            public int fee_count;
            public String fee_to_date;

            public int id;
            public int xiaoqu_id;

        }

        /**
         * user_id : 760593
         */

        public String head_image;
        public String mobile;
        public String nickname;
        public int user_id;
        public int unevaluated_count;

        /**
         * xiaoqu_id : 1
         * xiaoqu_family_id : 1023
         */

        public int xiaoqu_id;
        public int xiaoqu_family_id;

        public String owner_name;

        /**
         * room, push_preference and push stay null when the reply omits them, so check each before
         * reading its fields.
         */
        public Room room;
        public Push_preference push_preference;
        public Push push;
    }

}
