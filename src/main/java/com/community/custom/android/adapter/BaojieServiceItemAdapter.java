/*
 * Shows service item names as bold text cells. An optional text color applies to every cell, and
 * cells alternate left and right alignment by position.
 */
package com.community.custom.android.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.community.custom.android.R;

import java.util.ArrayList;
import java.util.List;

public class BaojieServiceItemAdapter extends BaseAdapter {
	private Activity context;
	List<BeanBaojieServiceItem> list = new ArrayList<BeanBaojieServiceItem>();

	public BaojieServiceItemAdapter(Activity context,
			List<BeanBaojieServiceItem> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * -1 means no color was chosen, so cells keep the layout's own text color. setTextColor stores
	 * the parsed value of a string such as #333333 and throws IllegalArgumentException on an
	 * unparseable one.
	 */
	private int textColor = -1;

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(String color) {
		textColor = Color.parseColor(color);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = context.getLayoutInflater().inflate(
					R.layout.adapter_gridview_baojie03, null);
		TextView goldTv = (TextView) convertView.findViewById(R.id.tv_text);

		goldTv.getPaint().setFakeBoldText(true);
		goldTv.setText(list.get(position).name);
		if (textColor != -1)
			goldTv.setTextColor(textColor);
		// Even positions align left and odd ones right, so position 3 is right-aligned. Both
		// branches set gravity, so a recycled cell never keeps a stale side.
		if (position % 2 == 0)
			goldTv.setGravity(Gravity.LEFT);
		else
			goldTv.setGravity(Gravity.RIGHT);

		return convertView;
	}
}
