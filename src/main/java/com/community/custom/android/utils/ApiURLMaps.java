/*
 * Static table from a legacy response class's simple name to its API path, filled once when the
 * class loads and only read after that.
 */
package com.community.custom.android.utils;

import java.util.HashMap;

/**
 * 旧接口：返回类名对应的接口路径（相对 Const.BASE_URL，即 /1.0/）
 */
public class ApiURLMaps {

	/**
	 * Keys are response class simple names; CustomAppAdviceResponse and
	 * CustomAppAdviceDetailResponse both map to complaints/info, so several response types can
	 * share one path.
	 */
	private static final HashMap<String, String> paths = new HashMap<String, String>();

	static {
		paths.put("CustomAppLoginResponse", "user/login");
		paths.put("CustomAppSMSVerifyCodeResponse", "other/verify/code");
		paths.put("CustomAppMobileRegisterResponse", "user/register");
		paths.put("CustomAppBindPhoneResponse", "user/bind/mobile");
		paths.put("CustomAppUserInfoResponse", "user/info");
		paths.put("CustomAppModifyUserResponse", "user/modify");
		paths.put("CustomAppOrderResponse", "user/orders/list");
		paths.put("CustomAppAdvicesResponse", "complaints/list");
		paths.put("CustomAppAdviceResponse", "complaints/info");
		paths.put("CustomAppAdviceDetailResponse", "complaints/info");
		paths.put("CustomAppEvaluteAdviceResponse", "complaints/comment");
		paths.put("CustomAppEvaluteRepairsResponse", "repair/comment");
		paths.put("CustomAppEvaluteWashCarResponse", "carwash/comment");
		paths.put("CustomAppNoticeResponse", "message/notice/list");
		paths.put("CustomAppRepairsResponse", "repair/user/orders");
		paths.put("CustomAppRepairsDetailResponse", "repair/info");
		paths.put("CustomAppUploadResponse", "other/file/upload");
		paths.put("CustomAppWashCarConfirmResponse", "carwash/order");
		paths.put("CustomAppWashCarsDetailResponse", "carwash/info");
		paths.put("CustomAppWashCarCancelResponse", "carwash/cancel");
		paths.put("CustomAppConfigInfoResponse", "other/config/info");
		paths.put("CustomAppCommunityInfoResponse", "other/xiaoqu/info");
	}

	/**
	 * Looks the name up directly, so "CustomAppLoginResponse" gives "user/login". Any name not put
	 * above, including null, gives null, so callers must handle an unknown response type.
	 */
	public static String getRelativeURLPath(String respName) {
		return paths.get(respName);
	}
}
