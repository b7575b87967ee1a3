/*
 * Base of the request objects: each subclass adds its own fields beside the shared device and app
 * fields here.
 */
package com.community.custom.android.webservices;

import java.io.Serializable;

/**
 * 接口请求的基类。子类的字段（含这里的公共参数）由 GlobalUtils.objToHashAysnc 读成请求参数，
 * transient 的 requestTag 不发送。
 */
public class CustomAppApiRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Being transient also keeps the tag out of Java serialization.
	 */
	private transient String requestTag;

	// 公共参数，由 GlobalUtils.setParameter 填写
	public String device_id;
	public String platform;
	public String platform_version;
	public String channel;
	public String app_version;
	public String network_type;
	public String request_time;
	public int id_user;

	public String getRequestTag() {
		return requestTag;
	}

	public void setRequestTag(String requestTag) {
		this.requestTag = requestTag;
	}

	/**
	 * 本地缓存的文件名
	 */
	public String getObjectKey() {
		// Uses the simple class name, so every instance of one request type shares one cache file
		// whatever its field values.
		return getClass().getSimpleName();
	}
}
