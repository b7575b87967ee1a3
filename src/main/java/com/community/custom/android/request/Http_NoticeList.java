/*
 * Paged notice list query for one user; getUrl resolves the endpoint through HttpValue each time
 * it is called.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * @see app.project.data.constant.HttpValue#getHttp_NoticeList()
 */
public class Http_NoticeList extends MYHttpUrl {

	public int page ;	//第几页 起始为1
	public int user_id;

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_NoticeList();
	}
	
}
