/*
 * Contract for holders that bind to an inflated view and accept event listeners.
 */
package com.community.custom.android.activity.washcar;

import android.view.View;

/**
 * 
 * IView Fast Inject
 * 
 * 
 */
public interface IViewFastInject {
	public View init(View view);
	public void addViewEvent(IViewEvent event);
}
