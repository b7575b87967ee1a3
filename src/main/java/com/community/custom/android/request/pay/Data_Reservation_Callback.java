/*
 * Parsed reply from the reservation payment callback endpoint: a status plus a Result that carries
 * client_paid and out_trade_no, with toString output at both levels for logging.
 */
package com.community.custom.android.request.pay;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * 回调
 */
public class Data_Reservation_Callback implements Serializable{

	public String status ;
	
	public Result result;
	
	
	
	
	/**
	 * On a JsonSyntaxException this prints the trace and returns a fresh empty object, so status
	 * and result are null instead of an exception reaching the caller.
	 */
	public static Data_Reservation_Callback parseString(final String json)
	{
		try {
			return new Gson().fromJson(json, Data_Reservation_Callback.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return new Data_Reservation_Callback();
	}
	
	
	public class Result implements Serializable
	{
		/**
		 * Result is a non-static inner class, so building one by hand needs an enclosing instance,
		 * e.g. callback.new Result("1", orderNo).
		 */
		public Result(String client_paid,String out_trade_no){
			this.client_paid=client_paid;
			this.out_trade_no=out_trade_no;
		}

		public String client_paid ;
		public String out_trade_no ;
		@Override
		public String toString() {
			return "Result [client_paid=" + client_paid + ", out_trade_no="
					+ out_trade_no + "]";
		}
		
		
	}


	/**
	 * The nested Result.toString is included, and a missing result prints as result=null.
	 */
	@Override
	public String toString() {
		return "Data_Reservation_Callback [status=" + status + ", result="
				+ result + "]";
	}
}
