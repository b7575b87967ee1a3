/*
 * Repair order request with user, repair type, household, address, inout, content, call name,
 * phone and time; every field is a string except inout, which is an integer. The endpoint comes
 * from HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_Repair_User_Orders extends MYHttpUrl {

	public String user_id;
	public String repair_type_id ;
	public String xiaoqu_family_id ;
	public String address ;
	public int inout;
	public String content ;
	public String call_name ;
	public String phone ;
	public String repair_time ;

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_repair_user_orders();
	}

	

}
