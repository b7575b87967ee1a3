/*
 * Home banner reply with a status string and a list of entries, each holding an image address and
 * a link.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

/**
 * 首页轮播图
 */
public class Data_Banner_list implements Serializable {

    public String status;
    public List<Result> result;

    public class Result implements Serializable {
        public String image;
        public String link;
    }
}
