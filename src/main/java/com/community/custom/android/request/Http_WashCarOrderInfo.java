/*
 * Car wash order detail query keyed by a string car_wash_id; the endpoint is resolved through
 * HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 获取洗车订单详情
 */
public class Http_WashCarOrderInfo extends MYHttpUrl
{
	public String car_wash_id ;


	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_WashCarOrderInfo();
	} 
	

}
