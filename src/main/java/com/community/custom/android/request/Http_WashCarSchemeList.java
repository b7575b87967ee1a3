/*
 * Paged car wash scheme list for one integer user id; the endpoint is resolved through HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 洗车方案列表
 */
public class Http_WashCarSchemeList extends MYHttpUrl
{
	public int user_id ;	
	public int page	;

	public String getUrl() {
		return HttpValue.getInstatce().getHttp_WashCarSchemeList();
	}


}
