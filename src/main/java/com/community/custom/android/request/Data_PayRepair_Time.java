/*
 * Holds a status string and a Result wrapping one Clean_schedule. That schedule gives start_time
 * and end_time as text and week_day as a string, with int fields for week_day_int, interval,
 * display_day, worker_number, is_full, status, id and xiaoqu_id. Both timestamps are text.
 */
package com.community.custom.android.request;

import java.io.Serializable;

public class Data_PayRepair_Time implements Serializable {
    /**
     * status : 200
     * status_info : 获取成功
     * result : {"clean_schedule":{"week_day_int":0,"end_time":"12:00","status":0,"created_at":"2016-07-15 17:35:34","display_day":2,"interval":70,"xiaoqu_id":669,"worker_number":18,"is_full":0,"start_time":"09:00","id":1,"updated_at":"2016-07-15 17:35:34","week_day":1}}
     */

    public String status;
    public Result result;

    public class Result implements Serializable{
        /**
         * clean_schedule : {"week_day_int":0,"end_time":"12:00","status":0,"created_at":"2016-07-15 17:35:34","display_day":2,"interval":70,"xiaoqu_id":669,"worker_number":18,"is_full":0,"start_time":"09:00","id":1,"updated_at":"2016-07-15 17:35:34","week_day":1}
         */

        public Clean_schedule clean_schedule;

        public class Clean_schedule implements Serializable{
            /**
             * week_day_int : 0
             * end_time : 12:00
             * status : 0
             * created_at : 2016-07-15 17:35:34
             * display_day : 2
             * interval : 70
             * xiaoqu_id : 669
             * worker_number : 18
             * is_full : 0
             * start_time : 09:00
             * id : 1
             * updated_at : 2016-07-15 17:35:34
             * week_day : 1
             */

            public int week_day_int;
            public String end_time;
            public int status;
            public String created_at;
            public int display_day;
            public int interval;
            public int xiaoqu_id;
            public int worker_number;
            public int is_full;
            public String start_time;
            public int id;
            public String updated_at;
            /**
             * week_day is a String while week_day_int is an int, so the two are read and compared
             * through different types.
             */
            public String week_day;
        }
    }
}
