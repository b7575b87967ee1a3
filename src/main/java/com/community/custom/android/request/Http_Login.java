/*
 * Login request holding a mobile number and its verification code; getUrl reads the endpoint from
 * HttpValue on each call.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * @see app.project.data.constant.HttpValue#getHttp_Logint()
 */
public class Http_Login extends MYHttpUrl {

	public String mobile;
	public String verify_code;
	
	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_Logint();
	}

}
