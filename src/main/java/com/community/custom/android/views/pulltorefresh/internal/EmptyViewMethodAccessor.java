package com.community.custom.android.views.pulltorefresh.internal;

import android.view.View;

/**
 * simple interface to get access to some methods which the library does
 * not want to force it's clients to be forced to define. This is mainly used
 * by the wrapper classes within the library
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls the ListView or GridViews setEmptyView method directly, rather
	 * than calling setEmptyView on the Wrapper class.
	 * @param emptyView view to set as the empty View
	 */
	public void setEmptyViewInternal(View emptyView);
	
	/**
	 * Should call PullToRefreshBase.setEmptyView() which will then
	 * automatically call through to setEmptyViewInternal()
	 */
	public void setEmptyView(View emptyView);
	
}
