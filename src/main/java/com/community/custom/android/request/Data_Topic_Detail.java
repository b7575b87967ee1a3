/*
 * Holds one topic's subject, content, creation time and image strings, its int counters, markers
 * and ids, and an Author with name and head image.
 */
package com.community.custom.android.request;

import java.util.List;

public class Data_Topic_Detail {
    public String subject;
    public int sort;
    public int has_image;
    public int is_top;
    public int z_num;
    public int l_num;
    public int id;
    public int user_id;
    public List<String> images;

    public String created_at;
    public String content;
    public int c_num;
    public int views;
    public int is_hot;
    public int is_look;
    public Author author;


    public class Author{
        public String name;
        public String head_image;
    }
}
