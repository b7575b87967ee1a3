/*
 * Controller that uploads images and one optional audio file as a single POST through
 * ConnectionUtil. It keeps the returned image and audio identifiers for getImageMd5 and getAduio.
 * Results reach the activity listener under kCustomAppUploadRequestTag, and the getters hold
 * values only after a successful upload reply.
 */
package com.community.custom.android.service;

import com.community.custom.android.listener.CustomActivityListener;
import com.community.custom.android.listener.CustomApiRequestListener;
import com.community.custom.android.mode.CustomAppUpload;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.StringUtils;
import com.community.custom.android.utils.net.ConnectionUtil;
import com.community.custom.android.webservices.CustomAppApiRequest;
import com.community.custom.android.webservices.CustomAppApiResponse;
import com.community.custom.android.webservices.CustomAppUploadRequest;
import com.community.custom.android.webservices.CustomAppUploadResponse;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

public class CustomCommonCtr implements CustomApiRequestListener {
	/**
	 * Filled from the upload reply in onSuccess. Both fields stay null until then.
	 */
	private HashMap<String, String> imageMd5;
	private String aduio;
	public static final String kCustomAppUploadRequestTag = "kCustomAppUploadRequestTag";
	private CustomActivityListener ctxListener;

	public CustomCommonCtr(CustomActivityListener ctxListener) {
		this.ctxListener = ctxListener;
	}

	/**
	 * 提交图片和音频
	 */
	public void sendUpload(List<String> paths,String moviePath) {
		// A new request and parameter set are built on each call, so earlier uploads never leak
		// parameters into this one.
		CustomAppUploadRequest request = new CustomAppUploadRequest();
		RequestParams params = new RequestParams();
		try {
			if (paths != null && paths.size() >= 0) {
				// Images are numbered from 1 in list order. For example, three paths become
				// image1, image2 and image3, each sent as image/jpeg.
				for (int i = 0; i < paths.size(); i++) {
					params.put("image" + (i + 1), new File(paths.get(i)),
							"image/jpeg");
				}
			}

			// Audio is attached under the key aduio as audio/mpeg only when moviePath is
			// non-empty, so image-only uploads are allowed.
			if (!StringUtils.isEmptyString(moviePath)) {
				params.put("aduio", new File(moviePath), "audio/mpeg");
			}
		} catch (FileNotFoundException e) {
			// A missing file stops the whole upload and is reported to ctxListener as a failure.
			e.printStackTrace();
			ctxListener.onAPIDataFailure(e.getMessage(), kCustomAppUploadRequestTag);
			return;
		}
		
		// The tag is set only after every file has been attached, so a failed file never reaches
		// the network.
		request.setRequestTag(kCustomAppUploadRequestTag);
		ConnectionUtil.postUrl(request, this, params);
	}

	@Override
	public void onSuccess(CustomAppApiResponse response,
			CustomAppApiRequest request, String itemId) {
		if (StringUtils.isEqual(request.getRequestTag(),
				kCustomAppUploadRequestTag)) {
			if (response instanceof CustomAppUploadResponse) {
				CustomAppUploadResponse res = (CustomAppUploadResponse) response;
				CustomAppUpload appUpload = res.getResult();
				// The upload result is turned into a map for getImageMd5, and its audio value is
				// stored for getAduio.
				imageMd5 = GlobalUtils.objToMap(appUpload, "mage", true);
				aduio = appUpload.getAduio();
			}
		}
		// The listener is notified for any successful reply, including one whose response type did
		// not match and stored nothing.
		ctxListener.onAPIDataSuccess(request.getRequestTag());
	}

	@Override
	public void onFailure(String errorMsg, CustomAppApiRequest request) {
		ctxListener.onAPIDataFailure(errorMsg, request.getRequestTag());
	}

	public HashMap<String, String> getImageMd5() {
		return imageMd5;
	}

	public String getAduio() {
		return aduio;
	}

}
