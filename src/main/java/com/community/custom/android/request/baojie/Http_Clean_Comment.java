/*
 * Request that posts a rating and comment for a cleaning order. star, an int, is always sent,
 * while a null clean_id or c_comment is omitted.
 */
package com.community.custom.android.request.baojie;

import app.project.data.constant.HttpValue;

import com.community.custom.android.request.MYHttpUrl;

/**
 * 保洁评论
 */
public class Http_Clean_Comment extends MYHttpUrl {
	public String clean_id;   //保洁id
	public int star;        //星级
	public String c_comment;   //评论

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_Clean_Comment();
	}
}
