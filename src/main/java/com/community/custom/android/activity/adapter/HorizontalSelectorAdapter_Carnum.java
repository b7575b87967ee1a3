package com.community.custom.android.activity.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery of the month counts 1 to 12: position p is p + 1 months.
 */
public class HorizontalSelectorAdapter_Carnum extends HorizontalSelectorAdapter {

	public HorizontalSelectorAdapter_Carnum(Context context, int width, int height) {
		super(months(), context, width, height);
	}

	private static List<String> months() {
		List<String> months = new ArrayList<String>();
		for (int i = 1; i <= 12; i++)
			months.add("" + i);
		return months;
	}
}
