/*
 * Request that edits a cleaning order. Its public fields become query parameters, and
 * total_amount, an int, is always sent, as 0 when unset.
 */
package com.community.custom.android.request.baojie;

import app.project.data.constant.HttpValue;

import com.community.custom.android.request.MYHttpUrl;

public class Http_CleanEdit extends MYHttpUrl {
	public String clean_id;
	public String clean_time;
	public String user_id;
	public int total_amount;
	public String projects;

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_CleanEdit();
	}
}
