/*
 * Generic JSON parser that falls back to the shared error model when the text does not fit the
 * requested class.
 */
package com.community.custom.android.request.pay;

import com.community.custom.android.request.Data_Error;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class UnitJSonParse {

	/**
	 * The method tries classOfT first, then Data_Error, and if both fail it returns an empty
	 * Data_Error. The return type is Object, so callers must check the result with instanceof
	 * before casting.
	 */
	public static <T> Object parse(final String json ,Class<T> classOfT)
	{
		try {
			return new Gson().fromJson(json, classOfT);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			
			try {
				return new Gson().fromJson(json, Data_Error.class);					
			} catch (JsonSyntaxException e2) {
				e2.printStackTrace();
			}
		}
		return new Data_Error();
	}
}
