/*
 * Response whose result is a list of CustomAppOrder, kept as the exact list reference passed to
 * setResult.
 */
package com.community.custom.android.webservices;

import com.community.custom.android.mode.CustomAppOrder;

import java.util.List;

public class CustomAppOrderResponse extends CustomAppApiResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * Null, not an empty list, until set.
	 */
	private List<CustomAppOrder> result;
	public List<CustomAppOrder> getResult() {
		return result;
	}
	public void setResult(List<CustomAppOrder> result) {
		this.result = result;
	}
}
