/*
 * Holds a status string and a list of notice rows. Unlike Data_NoticeList, service_type,
 * service_id and company_id are ints here, so those keys must carry numeric values.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_Message_Notice_List implements Serializable {

    public String status;
    public List<Result> result;

    public class Result implements Serializable {

        public String content;
        public String title;
        public String link;
        public String icon_link;
        public int message_id;
        public String show_time;
        public int service_type;
        public int service_id;

        public String  company_name;
        public int company_id;

    }

}
