/*
 * Response holding one CustomAppOrder as its result, stored and returned as given with no checks.
 */
package com.community.custom.android.webservices;

import com.community.custom.android.mode.CustomAppOrder;

/**
 * 物业建议状态更新
 *
 */
public class CustomAppAdviceDetailResponse extends CustomAppApiResponse {


	private static final long serialVersionUID = 1L;
	/**
	 * Null until setResult is called.
	 */
	private CustomAppOrder result;
	public CustomAppOrder getResult() {
		return result;
	}
	public void setResult(CustomAppOrder result) {
		this.result = result;
	}
}
