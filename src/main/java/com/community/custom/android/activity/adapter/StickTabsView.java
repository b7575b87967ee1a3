/*
 * Builds a row of equal-width tabs from one inflated layout, with a bar underneath that marks the
 * selected tab. The constructor reads the styled attributes, then initDraw rebuilds the whole
 * view: the tab views, one-pixel dividers and a fresh StickView along the bottom. A tab click and
 * a call to setCurrentIndex take the same path: the helper first gets every tab as unfocused, then
 * the chosen one as focused, and then the stick is moved. setCount rebuilds everything, and focus
 * goes back to tab 0.
 */
package com.community.custom.android.activity.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.community.custom.android.R;

import java.util.ArrayList;
import java.util.List;

public class StickTabsView extends RelativeLayout {
	private int color;// 颜色
	private boolean isAnim;
	private int count;// 个数
	private int layout;// 其它布局
	private float stick_height = 5;// 移动条的高度
	private boolean stick_hide;// 移动条是否隐藏
	private StickTabsView.StickViewHelper helper;
	private RelativeLayout.LayoutParams lp_stick;
	private StickView stickView;
	private List<View> list_view = new ArrayList<View>();
	private int index_current = -1;
	LayoutInflater inflater;
	Context context;
	AttributeSet attrs;

	public StickTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.stickview);
		// Attribute indices as read here: 0 is the animation flag, 1 the colour resource, 2 the
		// tab count (default 1), 3 the stick height, 4 the hide flag and 5 the tab layout
		// resource.
		count = ta.getInt(2, 1);
		color = ta.getResourceId(1, 0);
		isAnim = ta.getBoolean(0, false);
		layout = ta.getResourceId(5, 0);
		stick_height = ta.getDimension(3, 0);
		stick_hide = ta.getBoolean(4, false);
		ta.recycle();
		inflater = LayoutInflater.from(context);
		// Any exception from initDraw is printed and swallowed, so construction still succeeds
		// with whatever was built before the failure.
		try {
			initDraw();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initDraw() {
		this.removeAllViews();
		list_view.clear();
		LinearLayout ll_all = new LinearLayout(context);
		ll_all.setOrientation(LinearLayout.HORIZONTAL);
		// The weight sum equals count and each tab has weight 1, so the tabs share the width left
		// over after the count-1 one-pixel dividers.
		ll_all.setWeightSum(count);
		for (int i = 0; i < count; i++) {
			View view = inflater.inflate(layout, null);
			ll_all.addView(view, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
			// A divider follows every tab except the last, so 3 tabs get 2 dividers.
			if (i != count - 1) {
				ImageView iv = new ImageView(getContext());
				iv.setLayoutParams(new LinearLayout.LayoutParams(1,
						LayoutParams.MATCH_PARENT));
				iv.setBackgroundColor(Color.parseColor("#FFFFFF"));
				ll_all.addView(iv);
			}
			// The tag holds the tab's position, and the click listener reads it back as the index.
			view.setTag(i);
			list_view.add(view);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					index_current = (Integer) v.getTag();
					setCurrentIndex(index_current);
				}
			});
		}
		this.addView(ll_all, lp_content);
		// StickView reads the same attrs, so it takes the same colour and animation flag. Its
		// count is set to this view's, which setCount may have changed.
		stickView = new StickView(context, attrs);
		stickView.count = count;
		lp_stick = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) stick_height);
		lp_stick.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.addView(stickView, lp_stick);
		if (stick_hide)
			stickView.setVisibility(View.GONE);
		else
			stickView.setVisibility(View.VISIBLE);
		// Posting this makes the first focus happen after the constructor returns. It is queued
		// behind the StickView's sizing runnable, which was posted when that view was built.
		post(new Runnable() {
			@Override
			public void run() {
				setCurrentIndex(0);
			}
		});
	}

	private LinearLayout.LayoutParams lp_content = new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	/** 移除全部焦点 */
	private void drawAllNoFocus() {
		// This uses the list size rather than the count field, so it covers exactly the tabs that
		// were built.
		int count = list_view.size();
		for (int i = 0; i < count; i++) {
			// 判定绘制
			if (helper != null) {
				helper.drawNoFocus(list_view.get(i), i);
			}
		}
	}

	/** 跳转到某页 */
	public void setCurrentIndex(int index) {
		// When a helper is set, index must be in 0..count-1, because list_view.get throws for any
		// other value.
		drawAllNoFocus();
		this.index_current = index;
		// 判定绘制
		if (helper != null) {
			helper.onFocus(list_view.get(this.index_current),
					this.index_current);
		}
		stickView.moveStick(this.index_current);
	}

	/** 界面部件绘制 */
	public static interface StickViewHelper {
		/** 停止交互 */
		public void drawNoFocus(View view, int index);

		/** 获得焦点 */
		public void onFocus(View view, int index);
	}

	public StickViewHelper getStickViewHelper() {
		return helper;
	}

	public StickTabsView setStickViewHelper(StickViewHelper helper) {
		this.helper = helper;
		return this;
	}

	public int getCount() {
		return count;
	}

	public StickTabsView setCount(int count) {
		// The rebuild runs outside the constructor's try, so an exception here reaches the caller.
		// The old tab views and the old StickView are discarded.
		this.count = count;
		initDraw();
		return this;
	}

}
