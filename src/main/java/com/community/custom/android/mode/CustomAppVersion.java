/*
 * Server-side version bean that declares nothing beyond CustomAppBean.
 */
package com.community.custom.android.mode;

/**
 * 服务器端版本
 */
public class CustomAppVersion extends CustomAppBean {

	private static final long serialVersionUID = 1L;
}
