/*
 * Response whose result is a list of CustomAppMessage, kept as the exact list reference passed to
 * setResult.
 */
package com.community.custom.android.webservices;

import com.community.custom.android.mode.CustomAppMessage;

import java.util.List;

public class CustomAppNoticeResponse extends CustomAppApiResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * Null, not an empty list, until set.
	 */
	private List<CustomAppMessage> result;
	
	public List<CustomAppMessage> getResult() {
		return result;
	}

	public void setResult(List<CustomAppMessage> result) {
		this.result = result;
	}
}
