/*
 * Request that creates payment for a cleaning order, identified by clean_id and user_id; either is
 * omitted from the query when null.
 */
package com.community.custom.android.request.baojie;

import app.project.data.constant.HttpValue;

import com.community.custom.android.request.MYHttpUrl;

/**
 * 保洁订单支付
 */
public class Http_Pay_Clean_Create  extends MYHttpUrl{

	public String clean_id;
	public String user_id;

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_Clean_Pay_Create();
	}
}
