/*
 * Network-layer callbacks: success gets the parsed response, the request and the raw response
 * text, while failure gets an error message and the request.
 */
package com.community.custom.android.listener;

import com.community.custom.android.webservices.CustomAppApiRequest;
import com.community.custom.android.webservices.CustomAppApiResponse;

/**
 * 网络请求回调给业务控制层
 */
public interface CustomApiRequestListener {

	void onSuccess(CustomAppApiResponse response, CustomAppApiRequest request, String responseString);

	void onFailure(String errorMessage, CustomAppApiRequest request);
}
