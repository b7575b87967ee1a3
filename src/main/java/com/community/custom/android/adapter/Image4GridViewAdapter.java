/*
 * Grid adapter that shows each URL of a list in a square cell, with the grid set to four columns.
 * The adapter is also the grid's click listener, which opens a GalleryDialog over the whole list.
 */
package com.community.custom.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import app.project.utils.init.SimpleImageLoader;
import circleindicatorsample.GalleryDialog;
import utils.android.view.lxz.SquareLayout;

/**
 * Square pictures from a list of URLs, four a row; a tap shows them all in a GalleryDialog from
 * the one tapped.
 */
public class Image4GridViewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private final Activity activity;
	private final List<String> urls;

	public Image4GridViewAdapter(Activity activity, GridView gridView, List<String> urls) {
		this.activity = activity;
		this.urls = urls;
		// The constructor sets the columns and the click listener but not the adapter itself.
		gridView.setNumColumns(4);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new cell holds a single ImageView that fills it, cropped to the square.
			SquareLayout cell = new SquareLayout(activity);
			ImageView image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(image, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			convertView = cell;
		}
		// The image is found as the cell's first child, which holds for recycled cells too, since
		// every cell is built the same way.
		SimpleImageLoader.displayImage(urls.get(position), (ImageView) ((ViewGroup) convertView).getChildAt(0));
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position is passed on, so the dialog opens on that picture with the others
		// reachable around it.
		new GalleryDialog(activity).startUrl(urls, position);
	}
}
