/*
 * Extends the shared API request with one int field, user_id, which stays 0 until set.
 */
package com.community.custom.android.webservices;

/**
 * 用户信息
 */
public class CustomAppUserInfoRequest extends CustomAppApiRequest {

	private static final long serialVersionUID = 1L;
	private int user_id;

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}
