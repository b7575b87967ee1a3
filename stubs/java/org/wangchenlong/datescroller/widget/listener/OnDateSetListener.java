// Stand-in for the wangchenlong date scroller (not served): the picked time.
package org.wangchenlong.datescroller.widget.listener;

import org.wangchenlong.datescroller.widget.DateScrollerDialog;

public interface OnDateSetListener {
	void onDateSet(DateScrollerDialog dialog, long milliseconds);
}
