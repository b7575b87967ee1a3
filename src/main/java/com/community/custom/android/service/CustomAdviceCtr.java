/*
 * Controller that sends advice-detail and advice-submit requests through ConnectionUtil, passing
 * itself as the callback, and relays each outcome to the activity listener by request tag. A
 * detail reply is kept in order and read later through getOrder. It is still null until
 * onAPIDataSuccess fires with the detail tag, so callers should read it only after that.
 */
package com.community.custom.android.service;

import com.community.custom.android.listener.CustomActivityListener;
import com.community.custom.android.listener.CustomApiRequestListener;
import com.community.custom.android.mode.CustomAppOrder;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.utils.StringUtils;
import com.community.custom.android.utils.net.ConnectionUtil;
import com.community.custom.android.webservices.CustomAppAdviceDetailRequest;
import com.community.custom.android.webservices.CustomAppAdviceDetailResponse;
import com.community.custom.android.webservices.CustomAppAdviceRequest;
import com.community.custom.android.webservices.CustomAppApiRequest;
import com.community.custom.android.webservices.CustomAppApiResponse;

public class CustomAdviceCtr implements CustomApiRequestListener {
	private CustomAppOrder order;
	public static final String kCustomAppAdviceDetailRequestTag = "kCustomAppAdviceDetailRequestTag";
	public static final String kCustomAppAdviceRequestTag = "kCustomAppAdviceRequestTag";
	private CustomActivityListener ctxListener;

	public CustomAdviceCtr(CustomActivityListener ctxListener) {
		this.ctxListener = ctxListener;
	}

	/**
	 * 获取建议详情
	 */
	public void sendGetAdviceDetailRequest(int complaints_id) {
		// The tag set here is what onSuccess uses to decide whether the reply should update order.
		CustomAppAdviceDetailRequest request = new CustomAppAdviceDetailRequest();
		request.setComplaints_id(complaints_id);
		request.setRequestTag(kCustomAppAdviceDetailRequestTag);
		ConnectionUtil.getUrl(request, this, false);
	}

	/**
	 * 提交意见建议
	 */
	public void sendSubmitAdviceRequest(String content, String img_md5,
			String audio_md5) {
		CustomAppAdviceRequest request = new CustomAppAdviceRequest();
		// The user id is read from MemoryCache when the request is sent, so a member must already
		// be stored there.
		request.setUser_id(MemoryCache.getInstance().getCurrentMemeberId());
		request.setContent(content);
		request.setImg_md5(img_md5);
		request.setAudio_md5(audio_md5);
		request.setRequestTag(kCustomAppAdviceRequestTag);
		ConnectionUtil.getUrl(request, this, false);
	}

	@Override
	public void onSuccess(CustomAppApiResponse response,
			CustomAppApiRequest request, String itemId) {
		// Only replies carrying the detail tag and holding a CustomAppAdviceDetailResponse replace
		// order. Submit replies leave it as it was.
		if (StringUtils.isEqual(request.getRequestTag(),
				kCustomAppAdviceDetailRequestTag)) {
			if (response instanceof CustomAppAdviceDetailResponse) {
				CustomAppAdviceDetailResponse res = (CustomAppAdviceDetailResponse) response;
				order = res.getResult();
			}
		}
		// Every successful reply is forwarded with its tag, so the listener tells detail from
		// submit by comparing against the two constants.
		ctxListener.onAPIDataSuccess(request.getRequestTag());
	}

	@Override
	public void onFailure(String errorMsg, CustomAppApiRequest request) {
		ctxListener.onAPIDataFailure(errorMsg, request.getRequestTag());
	}

	public CustomAppOrder getOrder() {
		return order;
	}
}
