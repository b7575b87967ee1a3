/*
 * Alipay order preset for car wash tickets, with a fixed title, a blank description and a pay
 * field for the server-side amount.
 */
package com.community.custom.android.request.pay;

import utils.android.pay.alipay.AlipayOrder;

public class WashCarAlipayOrder extends AlipayOrder{

	public String title;

	public String merchandise_dec;
	
	/**
	 * 掉服务器的收款
	 */
	public String pay;
	
	public WashCarAlipayOrder(){
		title = "洗车券";
		merchandise_dec = " ";
	}
}
