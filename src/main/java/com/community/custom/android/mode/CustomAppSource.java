/*
 * Image resource bean with an id, a thumbnail URL and a full-size URL; the id can be set but has
 * no getter here, while both URLs have a getter and a setter.
 */
package com.community.custom.android.mode;

/**
 * 图片资源：缩略图和大图地址
 */
public class CustomAppSource extends CustomAppBean {

	private static final long serialVersionUID = 1L;

	private int source_id;
	private String source_url;
	private String source_big_url;

	public void setSource_id(int source_id) {
		this.source_id = source_id;
	}

	public String getSource_url() {
		return source_url;
	}

	public void setSource_url(String source_url) {
		this.source_url = source_url;
	}

	public String getSource_big_url() {
		return source_big_url;
	}

	public void setSource_big_url(String source_big_url) {
		this.source_big_url = source_big_url;
	}
}
