/*
 * Callbacks telling a screen whether a tagged API request succeeded or failed.
 */
package com.community.custom.android.listener;

/**
 * 业务控制层回调给界面
 */
public interface CustomActivityListener {

	void onAPIDataSuccess(String requestTag);

	void onAPIDataFailure(String errorMessage, String requestTag);
}
