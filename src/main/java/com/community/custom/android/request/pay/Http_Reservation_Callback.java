/*
 * Request that reports the client-side payment result for an order: the order number, a 1 or 0
 * paid flag and a type string, sent to the callback endpoint from HttpValue.
 */
package com.community.custom.android.request.pay;

import app.project.data.constant.HttpValue;

import com.community.custom.android.request.MYHttpUrl;

/**
 * 支付宝回调
 */
public class Http_Reservation_Callback extends MYHttpUrl {

	/**
	 * 唯一订单号
	 */
	public String out_trade_no;
	
	/**
	 * 是否成功支付(客户端通知这里仅作标识是否成功谁也不承兑)：
	 * 1：成功
	 * 0：失败
	 */
	public int client_paid;
	
	/**
	 * 类型仅有两种：
		1：洗车
		2：维修
	 */
	public String type;
	
	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_Reservation_Callback();
	}

	
}
