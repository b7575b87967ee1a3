/*
 * Response adding no fields or methods to those of CustomAppApiResponse.
 */
package com.community.custom.android.webservices;

public class CustomAppWashCarsResponse extends CustomAppApiResponse {

	private static final long serialVersionUID = 1L;
	
}
