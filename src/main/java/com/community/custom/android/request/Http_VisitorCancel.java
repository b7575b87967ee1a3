/*
 * Visitor cancellation request pairing the user id with the visit record id, both integers; the
 * endpoint comes from HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * @see HttpValue#getHttp_VisitorCancel()
 */
public class Http_VisitorCancel extends MYHttpUrl {

	public int user_id;	//用户ID
	public int visit_id;	//记录表ID

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_VisitorCancel();
	}

}
