package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * @see app.project.data.constant.HttpValue#getHttp_VisitorAdd()
 */
public class Http_Visitor_Add extends MYHttpUrl {

	public String name;	//预约访客名字
	/**
	 * If gender is never assigned it stays 0, the 未知 value.
	 */
	public int gender;	//预约访客性别 -1女 0未知 1男
	public int user_id;	//用户ID
	public int days;	//有效访问时间天数

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_VisitorAdd();
	}

}
