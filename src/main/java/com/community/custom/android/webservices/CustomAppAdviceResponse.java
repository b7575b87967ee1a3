/*
 * Response adding no fields or methods to those of CustomAppApiResponse.
 */
package com.community.custom.android.webservices;

/**
 * 物业建议
 * 
 */
public class CustomAppAdviceResponse extends CustomAppApiResponse {
	private static final long serialVersionUID = 1L;
	
}
