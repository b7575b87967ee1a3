/*
 * Verification code request holding mobile and check_user_mobile as strings; getUrl resolves the
 * endpoint through HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * @see app.project.data.constant.HttpValue#getHttp_Verify_code()
 */
public class Http_Verify_code extends MYHttpUrl {

	public String mobile;
	public String check_user_mobile;

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_Verify_code();
	}
	
}
