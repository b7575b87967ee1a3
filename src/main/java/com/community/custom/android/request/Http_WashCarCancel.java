/*
 * Car wash cancellation request with the wash id, the cancel reason and who is cancelling; the
 * endpoint is resolved through HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * 取消洗车
 */
public class Http_WashCarCancel extends MYHttpUrl
{
	
	public int carwash_id	;
	public String type;	//表示用户取消或者维修工撤消[fix | user]
	public String cancel_reason	;//取消理由

	public String getUrl() {
		return HttpValue.getInstatce().getHttp_WashCarCancel();
	}
	
	/**
	 * Presets type to "user", so a cancellation by a worker must assign "fix" after construction.
	 */
	public Http_WashCarCancel() {
		type = "user";
	}
	

}
