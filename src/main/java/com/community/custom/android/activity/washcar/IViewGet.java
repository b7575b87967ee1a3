/*
 * Contract for objects that supply their own root view for a context.
 */
package com.community.custom.android.activity.washcar;

import android.content.Context;
import android.view.View;

/**
 * 
 * 根据布局文件获取View
 * 
 * 
 */
public interface IViewGet {
	public View getView(Context context);
}
