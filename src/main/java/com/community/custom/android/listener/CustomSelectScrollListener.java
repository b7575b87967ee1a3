/*
 * Callback reporting which type the user picked in a selection dialog.
 */
package com.community.custom.android.listener;

/**
 * 选择弹框的回调
 */
public interface CustomSelectScrollListener {

	void selectType(int type);
}
