/*
 * Holds a response with a status and a Result wrapping a single order_id, kept as a String.
 */
package com.community.custom.android.request;

import java.io.Serializable;

public class Data_Create_Trust implements Serializable {
    public Result result;
    public String status;

    public class Result implements Serializable {
        public String order_id;
    }
}
