/*
 * Request for placing a car-wash order: MYHttpUrl sends its public fields as query parameters, and
 * getUrl takes the endpoint from HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 生成订单
 */
public class Http_WashCar_OrderDown extends MYHttpUrl {
	public int car_location_id;
	public String price;
	public String license_plate_number;
	public int car_model;
	public String remark;
	public int user_id;
	public int schedule_id;

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_WashCar_OrderDown();
	}
	
}
