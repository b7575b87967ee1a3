/*
 * Extends the shared API request with four fields, mobile, verify_code, xiaoqu_family_id and
 * owner_name, each with its own setter; the int id stays 0 and the strings stay null until set.
 */
package com.community.custom.android.webservices;

/**
 * 手机注册
 */
public class CustomAppMobileRegisterRequest extends CustomAppApiRequest {

	private static final long serialVersionUID = 1L;
	private String mobile;
	private String verify_code;
	private int xiaoqu_family_id;
	private String owner_name;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setVerify_code(String verify_code) {
		this.verify_code = verify_code;
	}

	public void setXiaoqu_family_id(int xiaoqu_family_id) {
		this.xiaoqu_family_id = xiaoqu_family_id;
	}

	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}
}
