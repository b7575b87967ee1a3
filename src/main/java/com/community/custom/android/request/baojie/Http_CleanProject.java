/*
 * Request for the cleaning projects of a xiaoqu; MYHttpUrl leaves any null String field out of the
 * query.
 */
package com.community.custom.android.request.baojie;

import app.project.data.constant.HttpValue;

import com.community.custom.android.request.MYHttpUrl;

public class Http_CleanProject extends MYHttpUrl {

	public String xiaoqu_id;
	public String clean_type;        //服务类型
	public String xiaoqu_family_id;

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_CleanProject();
	}
}
