/*
 * Exposes the status and message shared by API responses, through getters only.
 */
package com.community.custom.android.webservices;

import java.io.Serializable;

/**
 * 接口返回的公共部分：status 为 "success" 或 "error"，出错时 message 为原因
 */
public class CustomAppApiResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status;
	private String message;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
