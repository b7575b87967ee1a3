/*
 * A small statistics row whose setters return this for chaining. setClass stores a class's simple
 * name in cla, and the no-argument setTime stamps the current local time as text in "yyyy-MM-dd
 * HH:mm:ss" form. All other fields are stored exactly as given.
 */
package com.community.custom.android.sqllite.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.kymjs.aframe.database.annotate.Id;

/**
 * 类说明：插入统计数据的最小类
 */

public class SQL_Statistics {
    @Id
    public int id;
    public String type;
    public String cla;
    public String url;
    public String time;
    public String reserve;
    public String click_source;
    public int getId() {
        return id;
    }

    public SQL_Statistics setId(int id) {
        this.id = id;
        return this;
    }

    public String getType() {
        return type;
    }

    public SQL_Statistics setType(String type) {
        this.type = type;
        return this;
    }

    public String getCla() {
        return cla;
    }

    public SQL_Statistics setCla(String cla) {
        this.cla = cla;
        return this;
    }

    /**
     * Stores the simple name only, e.g. String.class gives "String"; a null argument throws
     * NullPointerException.
     */
    public SQL_Statistics setClass(Class<?> cla){
        this.cla = cla.getSimpleName();
        return this;
    }

    public String getUrl() {
        return url;
    }

    public SQL_Statistics setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getTime() {
        return time;
    }

    /**
     * Stores the given text as it is, with no format check; setTime() is the overload that fills
     * it from the clock.
     */
    public SQL_Statistics setTime(String time) {
        this.time = time;
        return this;
    }

    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * threads, and the device's default time zone applies.
     */
    public SQL_Statistics setTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        this.time = formatter.format(curDate);
        return this;
    }

    public String getClick_source() {
        return click_source;
    }

    public SQL_Statistics setClick_source(String click_source) {
        this.click_source = click_source;
        return this;
    }

    public String getScroll_to() {
        return scroll_to;
    }

    public SQL_Statistics setScroll_to(String scroll_to) {
        this.scroll_to = scroll_to;
        return this;
    }

    /**
     * Declared after its accessors, like any other field of the row.
     */
    public String scroll_to;

    public String getReserve() {
        return reserve;
    }

    public SQL_Statistics setReserve(String reserve) {
        this.reserve = reserve;
        return this;
    }
}
