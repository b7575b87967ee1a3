/*
 * Holds a status string and a Result whose carwash_schedule list gives each slot's int id, work
 * and reservation times, and an int is_full.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_WashCar_Schedule implements Serializable {

    public String status;

    public Result result;

    public class Result implements Serializable{

        public List<Carwash_schedule> carwash_schedule;

        public class Carwash_schedule implements Serializable {
            public int schedule_id;
            public String work_start;
            public String work_end;
            public String reservation_start;

            public String reservation_end;
            public int is_full;
        }
    }
}
