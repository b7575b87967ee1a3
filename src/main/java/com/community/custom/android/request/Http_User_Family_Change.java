/*
 * Household change request holding user id, household type and household id as strings; unlike
 * Http_User_Family_Add, it has no owner name or xiaoqu_id.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * @see app.project.data.constant.HttpValue#getHttp_user_family_change()
 */
public class Http_User_Family_Change extends MYHttpUrl {

	public String user_id;	//用户id
	public String xiaoqu_family_id_type;	//小区号室类型 1-车位 2-房产
	public String xiaoqu_family_id;	//小区号室id

	public String getUrl() {
		return HttpValue.getInstatce().getHttp_user_family_change();
	}

	

}
