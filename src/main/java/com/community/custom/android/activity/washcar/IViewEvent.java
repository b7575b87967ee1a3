/*
 * Callback that receives a view, an event id and a payload.
 */
package com.community.custom.android.activity.washcar;

import android.view.View;

/**
 * 
 * IView Event
 * 
 * 
 */
public interface IViewEvent {
	void onEvent(View view,int id,Object data);
}
