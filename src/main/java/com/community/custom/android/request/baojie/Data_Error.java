/*
 * Parses an error response into status and message. Text that is not valid JSON yields an empty
 * Data_Error, with both fields null, instead of an exception.
 */
package com.community.custom.android.request.baojie;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class Data_Error {
	public String status;
	public String message;

	public static Data_Error parseString(String resultLine) {
		try {
			return new Gson().fromJson(resultLine, Data_Error.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return new Data_Error();
		}
	}
}
