/*
 * Holds a response with a status and a Result wrapping a single msg text.
 */
package com.community.custom.android.request;

import java.io.Serializable;

public class Data_Confirm_Express implements Serializable {
    public Result result;
    public String status;

    public class Result implements Serializable {
        public String msg;
    }
}
