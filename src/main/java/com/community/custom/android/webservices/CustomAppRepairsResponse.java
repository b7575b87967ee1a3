/*
 * Response adding no fields or methods to those of CustomAppApiResponse.
 */
package com.community.custom.android.webservices;

/**
 * 物业报修
 * 
 */
public class CustomAppRepairsResponse extends CustomAppApiResponse {
	private static final long serialVersionUID = 1L;
	
}
