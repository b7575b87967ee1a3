/*
 * Table bean that holds only an @Id integer column, for auto car wash schemes.
 */
package com.community.custom.android.sqllite.bean;

import org.kymjs.aframe.database.annotate.Id;

/**
 * 类说明：自动洗车方案（只建表）
 */

public class SQL_CarAutoScheme {

    @Id
    public int id;
}
