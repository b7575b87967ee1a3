/*
 * Contract for a Serializable request that reports its endpoint, its query string, its full URL
 * and a canned debug response.
 */
package com.community.custom.android.request;

import java.io.Serializable;

public interface IHttpUrl extends Serializable {

	boolean isDebug();

	String getFullUrlToString();

	// 单元测试的返回值
	String debugData();

	String getBusinessName();

	String getUrl();
	
	String getParams();

}
