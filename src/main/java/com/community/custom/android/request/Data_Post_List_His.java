/*
 * Flat holder for one item, with address, post and plain time, mail_status, company, name and
 * mobile pairs and post_sn, all strings, and no status or result wrapper.
 */
package com.community.custom.android.request;

import java.io.Serializable;

public class Data_Post_List_His implements Serializable {

    public String accept_address;
    public String post_time;
    public String mail_status;
    public String company_name;

    public String postman_name;
    public String postman_mobile;
    public String worker_name;
    public String worker_mobile;

    public String post_sn;
    public String time;

}
