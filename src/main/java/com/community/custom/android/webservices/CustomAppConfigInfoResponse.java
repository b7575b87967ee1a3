/*
 * Response holding one CustomAppConfigInfo result, stored by setResult and handed back unchanged
 * by getResult.
 */
package com.community.custom.android.webservices;

import com.community.custom.android.mode.CustomAppConfigInfo;

public class CustomAppConfigInfoResponse extends CustomAppApiResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * Null until setResult is called.
	 */
	private CustomAppConfigInfo result;

	public CustomAppConfigInfo getResult() {
		return result;
	}

	public void setResult(CustomAppConfigInfo result) {
		this.result = result;
	}

}
