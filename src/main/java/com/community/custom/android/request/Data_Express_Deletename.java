/*
 * Flat holder for one name record with owner_name, mobile, the ids, status and two timestamps, all
 * Strings. Numeric values therefore arrive as text and must be parsed before any numeric
 * comparison.
 */
package com.community.custom.android.request;

import java.io.Serializable;

public class Data_Express_Deletename implements Serializable {

    /**
     * updated_at : 2018-02-05 15:20:37
     * xiaoqu_family_id : 930336
     * user_id : 760593
     * created_at : 2018-02-05 15:20:37
     * id : 893586
     * status : 0
     */

    public String owner_name;
    public String updated_at;
    public String xiaoqu_family_id;
    public String user_id;
    public String created_at;
    public String id;
    public String status;
    public String mobile;
}
