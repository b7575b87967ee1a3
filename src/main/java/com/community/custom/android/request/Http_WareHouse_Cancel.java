/*
 * Warehouse order cancellation keyed by one order id string; the endpoint comes from HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_WareHouse_Cancel extends MYHttpUrl {

	public String order_id	;//订单号

	public String getUrl() {
		return HttpValue.getInstatce().getHttp_WareHouse_Cancel();
	}
	

}
