/*
 * Response whose result is a single CustomAppMember, stored and returned as the same reference.
 */
package com.community.custom.android.webservices;

import com.community.custom.android.mode.CustomAppMember;

/**
 * 手机注册
 *
 */
public class CustomAppMobileRegisterResponse extends CustomAppApiResponse {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until setResult is called.
	 */
	private CustomAppMember result;
	
	public CustomAppMember getResult() {
		return result;
	}

	public void setResult(CustomAppMember result) {
		this.result = result;
	}

}
