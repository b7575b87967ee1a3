/*
 * Draws the selection bar for StickTabsView: a single coloured child, one slot wide, placed under
 * the chosen slot. A posted runnable works out its width by dividing the measured width by count.
 * moveStick then either animates from the last index or re-adds the bar with a left margin, and it
 * records the index for the next animation.
 */
package com.community.custom.android.activity.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.community.custom.android.R;

public class StickView extends LinearLayout {
	private LinearLayout.LayoutParams lp;
	private int stick_width;
	private int lastIndexl;
	int count;// 个数
	private int color;// 颜色
	private int width, height;
	private boolean isAnim;
	private View stick;

	public StickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.stickview);
		count = ta.getInt(2, 2);
		color = ta.getResourceId(1, 0);
		isAnim = ta.getBoolean(0, false);
		ta.recycle();
		stick = new View(getContext());
		// The colour attribute is a resource id; if it is absent, the bar is black.
		if (color != 0)
			stick.setBackgroundColor(this.getResources().getColor(color));
		else
			stick.setBackgroundColor(Color.BLACK);
		addView(stick, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		init();
	}

	private void init() {
		post(new Runnable() {
			@Override
			public void run() {
				height = getHeight();
				width = getWidth();
				// Integer division: a width of 1080 with count 3 gives 360, and 1081 also gives
				// 360. count must not be 0.
				stick_width = width / count;
				removeAllViews();
				addView(
						stick,
						new LinearLayout.LayoutParams(stick_width,
								LayoutParams.MATCH_PARENT));
			}
		});
	}

	public void moveStick(int index) {
		if (isAnim)
			gotoAnimIndex(index);
		else
			gotoIndex(index);
		lastIndexl = index;
	}

	private void gotoAnimIndex(int index) {
		Animation translateAnimation = new TranslateAnimation(
				lastIndexl * stick_width, index * stick_width, 0, 0);
		translateAnimation.setDuration(500);
		translateAnimation.setFillAfter(true);
		stick.startAnimation(translateAnimation);
	}

	private void gotoIndex(int index) {
		this.removeAllViews();
		LinearLayout.LayoutParams lp_stick = new LinearLayout.LayoutParams(
				stick_width, LayoutParams.MATCH_PARENT);
		// The left margin shifts the bar, so index 2 at width 360 starts at 720.
		lp_stick.setMargins(index * stick_width, 0, 0, 0);
		stick.setLayoutParams(lp_stick);
		addView(stick);
	}

}
