/*
 * Request adding no fields or methods to those of CustomAppApiRequest.
 */
package com.community.custom.android.webservices;

/**
 * 小区招贴
 * 
 */
public class CustomAppAdvertiseRequest extends CustomAppApiRequest {
	private static final long serialVersionUID = 1L;
	
}
