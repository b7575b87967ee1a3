/*
 * Paid repair rating request holding an integer score, the comment text and an integer repair id;
 * the endpoint comes from HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_PayRepairs_Comment extends MYHttpUrl
{
	public int score	;
	public String comment;
	public int repair_id	;

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_payrepair_comment();
	}
	
}
