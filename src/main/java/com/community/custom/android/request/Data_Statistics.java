/*
 * Status string plus a list of Result entries, which declare no fields.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_Statistics implements Serializable{

    public String status;

    public List<Result> result;

    public class Result {
    }

}
