/*
 * Parsed reply that reports how many car wash tickets a user holds for each vehicle size, built
 * from JSON by parseString with an empty fallback on bad input.
 */
package com.community.custom.android.request.pay;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * 获取洗车券的张数
 */
public class Data_Ticket_Info implements Serializable {

	public String status;
	
	public Result result;
	
	
	/**
	 * Malformed JSON is printed and replaced by an empty object whose result is null, so check
	 * result before reading any counts.
	 */
	public static Data_Ticket_Info parseString(final String json)
	{
		try {
			return new Gson().fromJson(json, Data_Ticket_Info.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return new Data_Ticket_Info();
	}


	@Override
	public String toString() {
		return "Data_Ticket_Info [status=" + status + ", result=" + result
				+ "]";
	}

	/**
	 * The counts are ints, so a key missing from the JSON leaves that count at 0.
	 */
	public class Result implements Serializable
	{
		/**
		 * 轿车洗车券
		 */
		public int common;
		/**
		 * 小型车洗车券
		 */
		public int small;
		/**
		 * 中型车洗车券
		 */
		public int middle;
		
		@Override
		public String toString() {
			return "Result [common=" + common + ", small=" + small + ", middle="
					+ middle + "]";
		}
		
	}
}
