package com.community.custom.android.adapter;

import android.content.Context;
import android.util.AttributeSet;

import app.project.android.view.NoScrollListview;

/**
 * ListView as high as all its rows, for use inside a ScrollView (the same as NoScrollListview).
 */
public class MyListView extends NoScrollListview {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
