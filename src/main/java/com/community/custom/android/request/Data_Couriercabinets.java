/*
 * Plain holder of an id, content and creation time, all kept as Strings.
 */
package com.community.custom.android.request;

public class Data_Couriercabinets {
    public String id;
    public String content;
    public String create_time;
}
