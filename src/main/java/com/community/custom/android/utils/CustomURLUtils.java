package com.community.custom.android.utils;

import android.content.Context;

import app.project.utils.init.SimpleUrlGoTo;

/**
 * 链接的打开
 */
public class CustomURLUtils {

	/**
	 * xq:// 链接交给 SimpleUrlGoTo，其他地址用网页打开；type 1 显示标题栏
	 */
	public static void goToFinanceURL(Context context, String url, int type) {
		// Returns without navigating when StringUtils reports the url empty.
		if (StringUtils.isEmptyString(url)) {
			return;
		}
		if (url.startsWith("xq://")) {
			SimpleUrlGoTo.changUrlGoto(context, url);
		} else {
			IntentUtils.gotoWebHtml5(context, url, type == 1);
		}
	}

	/**
	 * xq://xiaoqu_web?url=http://... 里 url= 之后的网页地址；没有 url= 时原样返回
	 */
	public static String getToURL(String xqLink) {
		int index = xqLink.indexOf("url=");
		return index < 0 ? xqLink : xqLink.substring(index + 4);
	}
}
