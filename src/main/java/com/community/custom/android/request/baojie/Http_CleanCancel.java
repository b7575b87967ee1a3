/*
 * Request to cancel a cleaning order; MYHttpUrl sends user_id and clean_id as query parameters to
 * the endpoint from HttpValue.
 */
package com.community.custom.android.request.baojie;

import app.project.data.constant.HttpValue;

import com.community.custom.android.request.MYHttpUrl;

public class Http_CleanCancel extends MYHttpUrl {
	public int user_id;
	public String clean_id;

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_CleanCance();
	}
}
