/*
 * Table bean that holds only an @Id integer column, for announcements.
 */
package com.community.custom.android.sqllite.bean;

import org.kymjs.aframe.database.annotate.Id;

/**
 * 类说明：小区公告（只建表）
 */

public class SQL_Announcement {

    @Id
    public int id;
}
