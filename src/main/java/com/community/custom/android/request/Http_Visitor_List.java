/*
 * Visitor list query for one integer user id; getUrl resolves the endpoint through HttpValue on
 * every call.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * @see app.project.data.constant.HttpValue#getHttp_Visitor_list()
 */
public class Http_Visitor_List extends MYHttpUrl {

	public int user_id;	//用户ID

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_Visitor_list();
	}
}
