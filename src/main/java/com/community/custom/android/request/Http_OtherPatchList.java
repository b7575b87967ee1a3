/*
 * Patch list query keyed by client type and app version, both held as strings; the endpoint comes
 * from HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * @see HttpValue#getHttp_OtherPatchList()
 */
public class Http_OtherPatchList extends MYHttpUrl {

	public String app_client_type;	//应用客户端类型 1=住户端 2=物业端
	public String patch_version;	//补丁包对应的app版本信息

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_OtherPatchList();
	}

}
