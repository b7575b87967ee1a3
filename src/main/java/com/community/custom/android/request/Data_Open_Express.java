package com.community.custom.android.request;

import java.io.Serializable;

public class Data_Open_Express implements Serializable {


    /**
     * result : {"lattice_num":"7","msg":null}
     * status : 200
     */

    public String status;
    public Result result;

    public class Result implements Serializable {
        /**
         * lattice_num : 7
         * msg : null
         */

        public String lattice_num;
        public String msg;
    }
}
