/*
 * Head image upload request pairing an integer user id with the image value; the endpoint comes
 * from HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_ImageHead_Upload extends MYHttpUrl {
	public int user_id;
	public String head_image;
	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_headimage_upload();
	}

}
