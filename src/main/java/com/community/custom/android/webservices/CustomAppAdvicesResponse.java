/*
 * Response whose result is a list of CustomAppOrder; setResult stores the list reference and
 * getResult returns that same reference.
 */
package com.community.custom.android.webservices;

import com.community.custom.android.mode.CustomAppOrder;

import java.util.List;

/**
 * 物业建议
 * 
 */
public class CustomAppAdvicesResponse extends CustomAppApiResponse {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until set, so callers cannot count on an empty list.
	 */
	private List<CustomAppOrder> result;

	public List<CustomAppOrder> getResult() {
		return result;
	}

	public void setResult(List<CustomAppOrder> result) {
		this.result = result;
	}
}
