/*
 * Query keyed by xiaoqu_family_id_type and xiaoqu_id, both integers; getUrl resolves the endpoint
 * through HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * @see HttpValue#getHttp_OtherXiaoQu()
 */
public class Http_OtherXiaoQuInfo extends MYHttpUrl {

	public int xiaoqu_family_id_type;	//号室类型
	public int xiaoqu_id;	//小区id

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_OtherXiaoQu();
	}
	
}
