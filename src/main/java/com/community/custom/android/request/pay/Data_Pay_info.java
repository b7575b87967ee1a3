/*
 * Holds the server's reply to a merchant order query: a status string plus a nested Result
 * describing the order number, Alipay trade number, trade state, amounts, item and buyer.
 * parseString is the one place here that builds it from JSON text.
 */
package com.community.custom.android.request.pay;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * 商户订单查询结果
 */
public class Data_Pay_info implements Serializable{

	public String status ;
	
	public Result result;
	
	/**
	 * Gson fills the public fields whose names match the JSON keys exactly, such as out_trade_no.
	 * If the text is malformed, the exception is printed and an empty instance is returned, so
	 * callers see null status and result rather than an exception.
	 */
	public static Data_Pay_info parseString(final String json)
	{
		try {
			return new Gson().fromJson(json, Data_Pay_info.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return new Data_Pay_info();
	}
	
	public class Result implements Serializable
	{
		/**
		 * 商户网站唯一订单号
			返回示例：2014052216527674
		 */
		public String out_trade_no;
		
		/**
		 * 支付宝交易号
			返回示例：2014052200001786879827
		 */
		public String trade_no;
		
		/**
		 * 交易状态
			返回示例：TRADE_FINISHED
			交易目前所处的状态。
			成功状态的值只有两个：
			TRADE_FINISHED（普通即时到账的交易成功状态）
			TRADE_SUCCESS（开通了高级即时到账或机票分销产品后的交易成功状态）

		 */
		public String trade_status;
		
		/**
		 * 实际支付金额
			返回示例：0.01
		 */
		public String total_fee;
		
		/**
		 * 价格
			返回示例：0.01
		 */
		public String price;
		
		/**
		 * 购买数量
			返回示例：1
		 */
		public String quantity;
		
		/**
		 * 商品名称
			返回示例：测试商品12
		 */
		public String subject;
		
		/**
		 * 支付宝用户ID
		 */
		public String user_id;
		
		public String server_paid;
		
	}
}
