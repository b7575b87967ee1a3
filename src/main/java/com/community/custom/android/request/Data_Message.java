/*
 * Collects one message payload: is_topic, is_announcement, the is_alert text, a set of red_dot_
 * and flush_ int counters, and an optional Content. The counters are ints, so an absent key leaves
 * 0. Content carries text fields plus an int message_id, and stays null when the payload has no
 * content object.
 */
package com.community.custom.android.request;

import java.io.Serializable;

public class Data_Message implements Serializable {

    /**
     * is_topic : 0
     * red_dot_topic : 0
     * red_dot_radio : 1
     */

    public int is_topic;
    public String is_alert;
    public Content content;
    public int red_dot_topic;
    public int is_announcement;
    public int red_dot_complaint;
    public int red_dot_evaluate;
    public int red_dot_radio;
    public int red_dot_express;

    public int red_dot_message;
    public int flush_express;
    public int flush_evaluate;
    public int flush_complaint_process;
    public int flush_complaint_finish;

    public class Content implements Serializable {
        /**
         * title : 登录成功通知
         * link :
         * icon_link :
         * show_time : 2016-09-20
         * message_id : 418
         * company_name :
         * company_id :
         * service_type :
         * service_id :
         */

        public String content;
        public String title;
        public String link;
        public String icon_link;
        public String show_time;
        public int message_id;



        public String company_name;
        public String company_id;
        public String service_type;
        public String service_id;

    }
}
