package com.community.custom.android.utils;

/**
 * 全局常量
 */
public class Const {

	/**
	 * 旧接口的根地址，由 HttpValue.getWebUrl() 设置
	 */
	public static String BASE_URL;

	/**
	 * 最多可选的图片数
	 */
	public static int PICK_MAX_COUT;
}
