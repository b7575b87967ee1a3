/*
 * Request for a user's car wash ticket counts, with its endpoint taken from HttpValue.
 */
package com.community.custom.android.request.pay;

import app.project.data.constant.HttpValue;

import com.community.custom.android.request.MYHttpUrl;

public class Http_Ticket_Info extends MYHttpUrl {

	/**
	 * 用户ID
	 */
	public int user_id;
	
	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_Ticket_Info();
	}
}
