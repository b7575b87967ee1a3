/*
 * Repair work order cancellation holding string user and order ids; getUrl resolves the endpoint
 * through HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_RepairCancel extends MYHttpUrl{
	
	
	public String user_id;	//业主用户id
	public String repair_id;	//工单id

	public String getUrl() {
		return HttpValue.getInstatce().getHttp_repair_cancel();
	}


}
