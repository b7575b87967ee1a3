/*
 * Request adding no fields or methods to those of CustomAppApiRequest.
 */
package com.community.custom.android.webservices;

public class CustomAppConfigInfoRequest extends CustomAppApiRequest {

	private static final long serialVersionUID = 1L;
}
