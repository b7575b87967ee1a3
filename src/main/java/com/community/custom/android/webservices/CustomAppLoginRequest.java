/*
 * Adds no fields to the shared API request; only the type itself differs.
 */
package com.community.custom.android.webservices;

/**
 * 登入（账号和验证码以表单参数提交）
 */
public class CustomAppLoginRequest extends CustomAppApiRequest {

	private static final long serialVersionUID = 1L;
}
