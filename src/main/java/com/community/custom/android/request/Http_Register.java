/*
 * Registration request with the same mobile and verification code fields as Http_Login, but
 * resolved to a different HttpValue endpoint.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * @see app.project.data.constant.HttpValue#getHttp_Register()
 */
public class Http_Register extends MYHttpUrl {

	public String mobile;
	public String verify_code;
	

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_Register();
	}

}
