/*
 * Holds a status string and a list of repair order summaries with content, title, status_info, id,
 * status, updated_at, icon_link and class_name, all as text. Status checks are therefore string
 * comparisons.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_PayRepair_list implements Serializable {
    /**
     * content : 申请服务测试
     * title : 工单流转测试
     * status_info : 已接单
     * id : 20
     * updated_at : 2017-12-13 15:42:58
     * status : 3
     */
    public String status;
    public List<Result> result;
    public class Result implements Serializable{

        public String content;
        public String title;
        public String status_info;
        public String id;
        public String status;
        public String updated_at;
        public String icon_link;
        public String class_name;
    }

}
