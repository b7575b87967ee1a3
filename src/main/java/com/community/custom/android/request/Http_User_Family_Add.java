/*
 * Household add request in which the user id, household type, owner name and both ids are all held
 * as strings; the endpoint comes from HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 用户添加房号信息
 */
public class Http_User_Family_Add extends MYHttpUrl {

	public String user_id;	//用户id
	public String xiaoqu_family_id_type;	//号室类型 1=车位 2=房产
	public String owner_name;	//业主姓名
	public String xiaoqu_family_id;	//小区号室id
	public String xiaoqu_id;

	public String getUrl() {
		return HttpValue.getInstatce().getHttp_user_family_add();
	}

	

}
