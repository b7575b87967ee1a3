/*
 * Controller that sends an evaluation (score and comment) for a repair, a car wash or an advice
 * item. It picks the request class and tag from the type code and relays each reply to the
 * activity listener by that tag. All three kinds share one listener, so the tag is the only way to
 * tell which evaluation finished.
 */
package com.community.custom.android.service;

import com.community.custom.android.listener.CustomActivityListener;
import com.community.custom.android.listener.CustomApiRequestListener;
import com.community.custom.android.mode.CustomAppOrder;
import com.community.custom.android.utils.StringUtils;
import com.community.custom.android.utils.net.ConnectionUtil;
import com.community.custom.android.webservices.CustomAppApiRequest;
import com.community.custom.android.webservices.CustomAppApiResponse;
import com.community.custom.android.webservices.CustomAppEvaluteAdviceRequest;
import com.community.custom.android.webservices.CustomAppEvaluteRepairsRequest;
import com.community.custom.android.webservices.CustomAppEvaluteWashCarRequest;

public class CustomEvaluateCtr implements CustomApiRequestListener {
	private CustomAppOrder order;
	public static final String kCustomAppEvaluteRepairsRequestTag = "kCustomAppEvaluteRepairsRequestTag";
	public static final String kCustomAppEvaluteWashCarRequestTag = "kCustomAppEvaluteWashCarRequestTag";
	public static final String kCustomAppEvaluteAdviceRequestTag = "kCustomAppEvaluteAdviceRequestTag";
	private CustomActivityListener ctxListener;

	public CustomEvaluateCtr(CustomActivityListener ctxListener) {
		this.ctxListener = ctxListener;
	}

	/**
	 * 提交评价（1：维修，2：洗车，其他：意见建议）
	 */
	public void sendGetEvaluateRequest(int type, int id, int score,
			String comment) {
		// Type 1 is a repair and 2 is a car wash. Any other value, such as 0 or 3, goes to the
		// advice branch, so an unexpected code still sends an advice evaluation using id as
		// complaints_id.
		if (type == 1) {
			// Each branch fills the same score and comment but puts id in a different field:
			// repair_id, carwash_id or complaints_id.
			CustomAppEvaluteRepairsRequest request = new CustomAppEvaluteRepairsRequest();
			request.setRepair_id(id);
			request.setComment(comment);
			request.setScore(score);
			request.setRequestTag(kCustomAppEvaluteRepairsRequestTag);
			ConnectionUtil.getUrl(request, this, false);
		} else if (type == 2) {
			CustomAppEvaluteWashCarRequest request = new CustomAppEvaluteWashCarRequest();
			request.setCarwash_id(id);
			request.setComment(comment);
			request.setScore(score);
			request.setRequestTag(kCustomAppEvaluteWashCarRequestTag);
			ConnectionUtil.getUrl(request, this, false);
		} else {
			CustomAppEvaluteAdviceRequest request = new CustomAppEvaluteAdviceRequest();
			request.setComplaints_id(id);
			request.setComment(comment);
			request.setScore(score);
			request.setRequestTag(kCustomAppEvaluteAdviceRequestTag);
			ConnectionUtil.getUrl(request, this, false);
		}
	}

	/**
	 * No response data is stored here. A successful reply is simply forwarded with its tag.
	 */
	@Override
	public void onSuccess(CustomAppApiResponse response,
			CustomAppApiRequest request, String itemId) {
		if (!StringUtils.isEqual(request.getRequestTag(),
				kCustomAppEvaluteRepairsRequestTag)
				&& !StringUtils.isEqual(request.getRequestTag(),
						kCustomAppEvaluteWashCarRequestTag)) {
			StringUtils.isEqual(request.getRequestTag(),
					kCustomAppEvaluteAdviceRequestTag);
		}
		// The tag passed on is one of the three constants, which lets the caller refresh whichever
		// list was evaluated.
		ctxListener.onAPIDataSuccess(request.getRequestTag());
	}

	@Override
	public void onFailure(String errorMsg, CustomAppApiRequest request) {
		// Failures are forwarded with the server or network message unchanged, along with the same
		// tag.
		ctxListener.onAPIDataFailure(errorMsg, request.getRequestTag());
	}

	public CustomAppOrder getOrder() {
		return order;
	}
}
