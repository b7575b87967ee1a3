package com.community.custom.android.adapter;

import android.view.View;

import java.util.List;

/**
 * The pages of a TabPagerMessageView: one per view, as GuideAdapter.
 */
public class TabPagerViewAdapter extends GuideAdapter {

	public TabPagerViewAdapter(List<View> views) {
		super(views);
	}
}
