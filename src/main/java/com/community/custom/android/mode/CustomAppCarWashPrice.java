/*
 * Car wash price bean that declares nothing beyond CustomAppBean.
 */
package com.community.custom.android.mode;

/**
 * 洗车价格
 */
public class CustomAppCarWashPrice extends CustomAppBean {

	private static final long serialVersionUID = 1L;
}
