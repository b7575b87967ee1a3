/*
 * Request for looking up one order by out_trade_no, with getUrl taking the endpoint from the
 * HttpValue singleton.
 */
package com.community.custom.android.request.pay;

import app.project.data.constant.HttpValue;

import com.community.custom.android.request.MYHttpUrl;

/**
 * 查询订单信息
 */
public class Http_Pay_Info extends MYHttpUrl {
	
	/**
	 * 商品唯一订单号
	 */
	public String out_trade_no;
	
	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_Pay_Info();
	}

}
