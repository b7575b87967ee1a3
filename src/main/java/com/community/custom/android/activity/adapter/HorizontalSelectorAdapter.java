/*
 * Adapter that supplies month counts to a Gallery as centred text cells, each a fifth of the given
 * width. The public constructor takes the keys of a map and sorts them numerically. The protected
 * one takes a ready list, which the 1 to 12 subclass uses.
 */
package com.community.custom.android.activity.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Gallery of month counts, five to the gallery's width: the keys of a month count to price map,
 * in numeric order.
 */
public class HorizontalSelectorAdapter extends BaseAdapter {
	/** The month count shown at each position. */
	public final List<String> numbers;
	private final Context context;
	private final int itemWidth, itemHeight;

	public HorizontalSelectorAdapter(Map<String, String> map, Context context, int width, int height) {
		this(sortedKeys(map), context, width, height);
	}

	/**
	 * The list is kept as given, not copied or sorted.
	 */
	protected HorizontalSelectorAdapter(List<String> numbers, Context context, int width, int height) {
		this.numbers = numbers;
		this.context = context;
		// Integer division: a width of 1000 gives 200 per cell, and 1003 also gives 200, dropping
		// the remainder.
		this.itemWidth = width / 5;
		this.itemHeight = height;
	}

	private static List<String> sortedKeys(Map<String, String> map) {
		List<String> keys = new ArrayList<String>(map.keySet());
		Collections.sort(keys, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				// Numeric order puts "3" before "12", where string order would not; a key that is
				// not a number makes parseDouble throw NumberFormatException.
				return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
			}
		});
		return keys;
	}

	@Override
	public int getCount() {
		return numbers.size();
	}

	@Override
	public Object getItem(int position) {
		return numbers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled TextView is reused; otherwise a new one is made, and each cell gets the same
		// size and centring.
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		text.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
		text.setGravity(Gravity.CENTER);
		text.setText(numbers.get(position));
		return text;
	}
}
