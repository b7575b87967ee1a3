/*
 * Message notice list query for one user, paged by a message id instead of a page number; the
 * endpoint comes from HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * @see HttpValue#getHttp_message_notice_list()
 */
public class Http_Message_notice_list extends MYHttpUrl {

	public int user_id;	//用户id
	public int last_id;	//上一页最后一条数据 ;第一次为0;刷新页面值为0;加载更多值应该为上一页的消息id

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_message_notice_list();
	}

}
