/*
 * User info query for one integer user id; the endpoint is resolved through HttpValue when getUrl
 * is called.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * @see app.project.data.constant.HttpValue#getHttp_UserInfo()
 */
public class Http_UserInfo extends MYHttpUrl {
	
	public int user_id ;	//业主用户id

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_UserInfo();
	}


}
