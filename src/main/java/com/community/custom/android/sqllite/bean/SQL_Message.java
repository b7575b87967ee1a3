/*
 * A notification row with chainable setters. It keeps a local row id apart from message_id, and
 * three int flags (is_read, is_del, is_select) whose values are not interpreted here. It holds the
 * time twice, as the number long_time and the text show_time, and nothing here derives one from
 * the other. service_type and service_id, company_id and company_name, and user_id are stored as
 * given.
 */
package com.community.custom.android.sqllite.bean;

import org.kymjs.aframe.database.annotate.Id;

/**
 * 描述：通知
 */
public class SQL_Message {
    /**
     * Local row key for the database layer, separate from message_id.
     */
    @Id
    public int id;

    /**
     * Int flag; this class assigns no meaning to its values.
     */
    public int is_select;


    /**
     * Numeric time, not derived from or kept in step with show_time by this class.
     */
    public long long_time;

    /**
     * Int flags like is_select; any value set is stored as given.
     */
    public int is_read;
    public int is_del;

    public String icon_link;
    public String title;
    public String content;
    public String link;
    /**
     * Stored as a pair with service_id; this class does not check that they agree.
     */
    public int service_type;
    public int service_id;

    public int company_id;
    public String company_name;

    /**
     * Display text for the time, set separately from long_time.
     */
    public String show_time;

    /**
     * The message's own id, distinct from the local row id.
     */
    public int message_id;

    /**
     * Owner of the row; nothing here fills it from the current member.
     */
    public int user_id;

    public int getId() {
        return id;
    }

    /**
     * Setters return this, so fields can be chained, e.g. new
     * SQL_Message().setTitle(t).setContent(c).
     */
    public SQL_Message setId(int id) {
        this.id = id;
        return this;
    }

    public int getIs_read() {
        return is_read;
    }

    public SQL_Message setIs_read(int is_read) {
        this.is_read = is_read;
        return this;
    }

    public int getIs_del() {
        return is_del;
    }

    public SQL_Message setIs_del(int is_del) {
        this.is_del = is_del;
        return this;
    }

    public int getMessage_id() {
        return message_id;
    }

    public SQL_Message setMessage_id(int message_id) {
        this.message_id = message_id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public SQL_Message setTitle(String title) {
        this.title = title;
        return this;
    }

    public long getLong_time() {
        return long_time;
    }

    public SQL_Message setLong_time(long long_time) {
        this.long_time = long_time;
        return this;
    }

    public String getShow_time() {
        return show_time;
    }

    public SQL_Message setShow_time(String show_time) {
        this.show_time = show_time;
        return this;
    }

    public String getContent() {
        return content;
    }

    public SQL_Message setContent(String content) {
        this.content = content;
        return this;
    }

    public String getLink() {
        return link;
    }

    public SQL_Message setLink(String link) {
        this.link = link;
        return this;
    }

    public int getService_type() {
        return service_type;
    }

    public SQL_Message setService_type(int service_type) {
        this.service_type = service_type;
        return this;
    }

    public int getService_id() {
        return service_id;
    }

    public SQL_Message setService_id(int service_id) {
        this.service_id = service_id;
        return this;
    }

    public int getCompany_id() {
        return company_id;
    }

    public SQL_Message setCompany_id(int company_id) {
        this.company_id = company_id;
        return this;
    }

    public String getCompany_name() {
        return company_name;
    }

    public SQL_Message setCompany_name(String company_name) {
        this.company_name = company_name;
        return this;
    }

    public int getIs_select() {
        return is_select;
    }

    public SQL_Message setIs_select(int is_select) {
        this.is_select = is_select;
        return this;
    }

    public String getIcon_link() {
        return icon_link;
    }

    public SQL_Message setIcon_link(String icon_link) {
        this.icon_link = icon_link;
        return this;
    }

    public int getUser_id() {
        return user_id;
    }

    public SQL_Message setUser_id(int user_id) {
        this.user_id = user_id;
        return this;
    }
}
