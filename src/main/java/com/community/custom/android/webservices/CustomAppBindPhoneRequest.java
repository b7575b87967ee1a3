/*
 * Holds the mobile number, user id and verification code for binding a phone to a user. It is sent
 * with the common fields inherited from CustomAppApiRequest.
 */
package com.community.custom.android.webservices;

/**
 * 绑定手机号
 */
public class CustomAppBindPhoneRequest extends CustomAppApiRequest {

	private static final long serialVersionUID = 1L;
	private String mobile;
	private int user_id;
	private String verify_code;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setVerify_code(String verify_code) {
		this.verify_code = verify_code;
	}
}
