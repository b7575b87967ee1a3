/*
 * Request parameters for creating an order: quantity, price and user id, with getUrl taking the
 * create endpoint from the HttpValue singleton.
 */
package com.community.custom.android.request.pay;

import app.project.data.constant.HttpValue;

import com.community.custom.android.request.MYHttpUrl;

/**
 * 订单创建
 */
public class Http_Pay_Create extends MYHttpUrl {

	/**
	 * 物品数量
	 */
	public int quantity;
	
	/**
	 * 支付宝传入价格
	 */
	public String price;
	
	/**
	 * 用户id
	 */
	public int user_id;
	
	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_Pay_Create();
	}

}
