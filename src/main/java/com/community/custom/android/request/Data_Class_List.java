/*
 * Topic category list reply with a status string and a list of id and name pairs.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

/**
 * 话题分类列表
 */
public class Data_Class_List implements Serializable {

    public String status;
    public List<Result> result;

    public class Result implements Serializable {
        public int id;
        public String name;
    }
}
