/*
 * Request that books a cleaning. Every field is a String, so any field left null, mobile included,
 * is omitted from the query rather than sent empty.
 */
package com.community.custom.android.request.baojie;

import app.project.data.constant.HttpValue;

import com.community.custom.android.request.MYHttpUrl;

public class Http_Clean_Reservation extends MYHttpUrl {
	public String clean_type;
	public String clean_time;
	public String user_id;
	public String xiaoqu_family_id;
	public String projects;           //项目
	public String total_amount;		  //总价格
	public String mobile;

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_Clean_reservation();
	}
}
