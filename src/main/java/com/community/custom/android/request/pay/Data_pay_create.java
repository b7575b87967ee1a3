/*
 * Parsed reply to order creation: a status plus a Result holding the new order number, amounts,
 * item title, quantity, buyer, creation time and the nested pay company.
 */
package com.community.custom.android.request.pay;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * 订单创建返回数据
 */
public class Data_pay_create implements Serializable {

	public String status ;
	
	public Result result;
	
	/**
	 * Here quantity and user_id are ints, so a non-numeric value for either one makes Gson throw a
	 * JsonSyntaxException, and the method then returns an empty object.
	 */
	public static Data_pay_create parseString(final String json)
	{
		try {
			return new Gson().fromJson(json, Data_pay_create.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return new Data_pay_create();
	}
	
	public class Result implements Serializable
	{
		/**
		 * Filled from a nested JSON object that has company_name and company_type keys.
		 */
		public PayCompany pay_company;
		/**
		 * 商户网站唯一订单号
		 */
		public String out_trade_no;
		
		/**
		 * 物品金额
		 */
		public String total_fee;
		
		/**
		 * 商品单价
		 */
		public String price;
		
		
		/**
		 * 物品标题
		 */
		public String subject ;
		
		/**
		 * 物品数量
		 */
		public int quantity;
		
		/**
		 * 用户id
		 */
		public int user_id;
		
		/**
		 * 创建时间
		 */
		public String created_at;
		
		public class PayCompany implements Serializable
		{
			public String company_name;
			public String company_type;
		}
	}
}
