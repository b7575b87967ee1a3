package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * @see app.project.data.constant.HttpValue#getHttp_Information()
 */
public class Http_Information extends MYHttpUrl {

	/**
	 * Each flag is 1 or 0; any flag left unassigned stays 0, meaning 否.
	 */
	public int user_id;	//用户ID
	public int not_disturb;	//是否勿扰模式 1是 0否
	public int receive_topic;	//是否接收话题 1是 0否
	public int receive_radio;	//是否接收电台 1是 0否
	public int receive_message;	//是否接收信息 1是 0否

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_Information();
	}
	
}
