/*
 * Request for one xiaoqu's details by xiaoqu_id, an int sent as 0 when unset.
 */
package com.community.custom.android.request.baojie;

import app.project.data.constant.HttpValue;

import com.community.custom.android.request.MYHttpUrl;

/**
 * 获取小区详情
 */
public class Http_OtherXiaoQuInfo  extends MYHttpUrl{

	public int xiaoqu_id;	//小区ID

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_OtherXiaoQu();
	}
}
