/*
 * Home page category bean with a display name and an icon name, exposed only through getters.
 */
package com.community.custom.android.mode;

/**
 * 首页功能分类：名称和图标（drawable 名）
 */
public class CustomAppCategory extends CustomAppBean {

	private static final long serialVersionUID = 1L;

	private String categoryName;
	private String icon;

	public String getCategoryName() {
		return categoryName;
	}

	public String getIcon() {
		return icon;
	}
}
