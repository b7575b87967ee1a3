/*
 * Response wrapping a single CustomAppCommunityInfo result that the setter stores and the getter
 * returns unchanged.
 */
package com.community.custom.android.webservices;

import com.community.custom.android.mode.CustomAppCommunityInfo;

/**
 * 小区简介
 *
 */
public class CustomAppCommunityInfoResponse extends CustomAppApiResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * Null until setResult is called.
	 */
	private CustomAppCommunityInfo result;

	public CustomAppCommunityInfo getResult() {
		return result;
	}

	public void setResult(CustomAppCommunityInfo result) {
		this.result = result;
	}

}
