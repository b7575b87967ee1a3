/*
 * Extends the shared API request with a mobile string and a user_id int, each written by its own
 * setter.
 */
package com.community.custom.android.webservices;

/**
 * 获取短信验证码
 */
public class CustomAppSMSVerifyCodeRequest extends CustomAppApiRequest {

	private static final long serialVersionUID = 1L;
	private String mobile;
	private int user_id;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}
