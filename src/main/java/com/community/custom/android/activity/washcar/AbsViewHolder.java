/*
 * Base holder that keeps the listeners added through addViewEvent and lets subclasses broadcast
 * events to them; its init returns the view unchanged.
 */
package com.community.custom.android.activity.washcar;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ABS view holder
 * 
 * 
 */
public class AbsViewHolder implements IViewFastInject {
	public final static int EVENT_ONCLICK = 1;
	/**
	 * 更新数据回调
	 */
	public final static int EVENT_DATA = 999;

	@Override
	public View init(View view) {
		return view;
	}

	private List<IViewEvent> list_event;

	@Override
	public void addViewEvent(IViewEvent event) {
		if (list_event == null) {
			list_event = new ArrayList<IViewEvent>();
		}
		list_event.add(event);
	}

	/**
	 * Calls each listener in the order it was added, and does nothing when none were added.
	 */
	public void notifyEvents(View view, int id, Object data) {
		if (list_event != null && !list_event.isEmpty()) {
			for (IViewEvent e : list_event) {
				e.onEvent(view, id, data);
			}
		}
	}
}
