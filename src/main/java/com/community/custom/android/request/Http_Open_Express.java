/*
 * Request keyed by an express record id, a household id and a user id, all integers; the endpoint
 * is resolved through HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * @see HttpValue#getHttp_Open_Express()
 */
public class Http_Open_Express extends MYHttpUrl {

	public int id;	//记录快递信息的id
	public int xiaoqu_family_id;	//小区号室id
	public int user_id;	//用户id

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_Open_Express();
	}

}
