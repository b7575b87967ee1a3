// Stand-in for the wangchenlong date scroller (not served): which fields the dialog picks.
package org.wangchenlong.datescroller.widget.data;

public enum Type {
	YEAR_MONTH_DAY
}
