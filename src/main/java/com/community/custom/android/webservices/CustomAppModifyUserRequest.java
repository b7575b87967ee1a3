/*
 * Extends the shared API request with customer_id and username; each has a setter, and unset
 * values stay 0 or null.
 */
package com.community.custom.android.webservices;

/**
 * 修改用户名
 */
public class CustomAppModifyUserRequest extends CustomAppApiRequest {

	private static final long serialVersionUID = 1L;
	private int customer_id;
	private String username;

	public void setCustomer_id(int customer_id) {
		this.customer_id = customer_id;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
