/*
 * Upload request with no fields of its own; getUrl resolves the upload endpoint through HttpValue
 * each time.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * @see app.project.data.constant.HttpValue#getHttp_UpLoad()
 */
public class Http_UpLoad extends MYHttpUrl {


	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_UpLoad();
	}

}
