// Stand-in for the zhy autolayout library (not served): scales a view's design px to the screen by screen width / design_width.
package com.zhy.autolayout.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoUtils {

	/** Size, padding, margins and text size of this view. */
	public static void auto(View view) {
		autoSize(view);
		view.setPadding(px(view.getPaddingLeft()), px(view.getPaddingTop()), px(view.getPaddingRight()), px(view.getPaddingBottom()));
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
			m.setMargins(px(m.leftMargin), px(m.topMargin), px(m.rightMargin), px(m.bottomMargin));
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, px((int) text.getTextSize()));
		}
	}

	/** Width and height given in px (not MATCH_PARENT / WRAP_CONTENT); a view with no layout params yet is left alone. */
	public static void autoSize(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			if (lp.width > 0) {
				lp.width = px(lp.width);
			}
			if (lp.height > 0) {
				lp.height = px(lp.height);
			}
		}
	}

	private static int px(int px) {
		AutoLayoutConifg config = AutoLayoutConifg.getInstance();
		return px * config.getScreenWidth() / config.getDesignWidth();
	}
}
