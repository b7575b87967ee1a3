/*
 * Statistics request with no fields of its own; getUrl resolves its endpoint through HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * @see app.project.data.constant.HttpValue#getHttp_Statistics()
 */
public class Http_Statistics extends MYHttpUrl {



	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_Statistics();
	}

	/**
	 * Every field printed here, from device_id to id_user, is inherited from MYHttpUrl, because
	 * this class declares none.
	 */
	@Override
	public String toString() {
		return "Http_Statistics [device_id=" + device_id + ", platform="
				+ platform + ", platform_version=" + platform_version
				+ ", channel=" + channel + ", app_version=" + app_version
				+ ", network_type=" + network_type + ", id_user=" + id_user
				+ "]";
	}
	
}
