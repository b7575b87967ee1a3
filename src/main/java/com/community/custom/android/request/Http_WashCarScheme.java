/*
 * Car wash scheme request holding the car model, plate number, spot id, scheme text and status
 * code for one integer user id; getUrl resolves the endpoint through HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 增加/修改洗车方案
 */
public class Http_WashCarScheme extends MYHttpUrl
{
	public int user_id ;

	public String scheme_id;//[新增不传]
	public String car_model ;//车型
	public String license_plate_number	;//车牌号
	public String car_location_id	;//车位ID
	public String scheme	; //方案内容
	public int status;//0为不保存,1为保存, 2 为绑定到固定车位 

	public String getUrl() {
		return HttpValue.getInstatce().getHttpWashCarScheme();
	}


}
