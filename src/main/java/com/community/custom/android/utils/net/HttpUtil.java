/*
 * Sends GET and POST requests through one shared AsyncHttpClient and passes each response to the
 * caller's handler. Each relative path becomes a full URL by putting Const.BASE_URL in front of
 * it.
 */
package com.community.custom.android.utils.net;

import app.project.data.constant.HttpValue;

import com.community.custom.android.utils.Const;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 旧接口的 HTTP 请求，地址相对 Const.BASE_URL
 */
public class HttpUtil {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, AsyncHttpResponseHandler handler) {
		client.get(getAbsoluteUrl(url), handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(getAbsoluteUrl(url), params, handler);
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		// When the base is not set yet, HttpValue's getWebUrl is called before the base is read.
		if (Const.BASE_URL == null) {
			HttpValue.getInstatce().getWebUrl();
		}
		return Const.BASE_URL + relativeUrl;
	}
}
