/*
 * Extends the shared API request with two ints, user_id and page, each set separately and 0 if
 * never set.
 */
package com.community.custom.android.webservices;

/**
 * 用户订单列表
 */
public class CustomAppOrderRequest extends CustomAppApiRequest {

	private static final long serialVersionUID = 1L;
	private int user_id;
	private int page;

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
