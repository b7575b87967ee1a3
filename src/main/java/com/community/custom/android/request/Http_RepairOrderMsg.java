/*
 * Repair order message query keyed by one string repair id; the endpoint comes from HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_RepairOrderMsg extends MYHttpUrl
{
	
	public String repair_id;	//工单id

	public String getUrl() {
		return HttpValue.getInstatce().getHttp_RepairOrderMsg();
	}


}
