/*
 * Response holding one CustomAppUpload result, stored and returned as given with no checks.
 */
package com.community.custom.android.webservices;

import com.community.custom.android.mode.CustomAppUpload;

public class CustomAppUploadResponse extends CustomAppApiResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * Null until setResult is called.
	 */
	private CustomAppUpload result;
	public CustomAppUpload getResult() {
		return result;
	}

	public void setResult(CustomAppUpload result) {
		this.result = result;
	}
}
