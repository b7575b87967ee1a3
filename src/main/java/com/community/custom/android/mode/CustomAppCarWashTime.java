/*
 * Car wash time bean that declares nothing beyond CustomAppBean.
 */
package com.community.custom.android.mode;

/**
 * 洗车时间
 */
public class CustomAppCarWashTime extends CustomAppBean {

	private static final long serialVersionUID = 1L;
}
