/*
 * Response holding a status string and a result with a single int amount.
 */
package com.community.custom.android.request.baojie;

import java.io.Serializable;

public class Data_Clean_Openprice implements Serializable {

	public String status;

	public Result result;

	public class Result implements Serializable {
		public int amount;
	}
}
