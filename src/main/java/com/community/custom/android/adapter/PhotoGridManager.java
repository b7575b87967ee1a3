/*
 * Keeps a grid in step with the photos a PhotoPickManger has selected. It installs its own
 * adapter, which asks the picker for the current list on every call. The result is one tile per
 * photo plus one trailing add tile, with the total capped at max. The drawables and the two
 * callbacks are set afterwards; a tile's delete mark removes that photo and redraws before the
 * delete callback runs.
 */
package com.community.custom.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.List;

import app.project.utils.init.SimpleImageLoader;
import me.lxz.photopicker.camera.PhotoPickManger;
import utils.android.view.lxz.SquareLayout;

/**
 * Shows the photos picked by a PhotoPickManger in a grid, each with a delete mark, and while
 * fewer than max are picked an add tile after them. The tiles' own taps run the add and delete
 * actions; a tap on a photo is left to the grid's OnItemClickListener.
 */
public class PhotoGridManager {

	/**
	 * Called with the manager itself, so a handler can reach getAdapter().
	 */
	public interface OnItemAction {
		void onItemAciton(PhotoGridManager manager);
	}

	private final PhotoPickManger pickManger;
	private final int max;
	private int drawableAdd, drawableDel;
	private OnItemAction onItemAddAction, onItemDelAction;
	private final BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			// With max 9, three photos give four tiles (the last one adds); nine photos give nine
			// tiles and no add tile.
			return Math.min(photos().size() + 1, max);
		}

		@Override
		public Object getItem(int position) {
			// The add tile has no photo, so its item is null.
			return position < photos().size() ? photos().get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			// A fresh tile is built on every call, so each tile's listeners capture the position
			// it is drawn at.
			SquareLayout tile = new SquareLayout(context);
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			tile.addView(image, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			if (position < photos().size()) {
				SimpleImageLoader.displayImage(photos().get(position), image);
				ImageView del = new ImageView(context);
				del.setImageResource(drawableDel);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				tile.addView(del, params);
				del.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position comes from the last draw; the redraw afterwards shifts the
						// remaining photos down by one.
						photos().remove(position);
						notifyDataSetChanged();
						if (onItemDelAction != null)
							onItemDelAction.onItemAciton(PhotoGridManager.this);
					}
				});
			} else {
				image.setImageResource(drawableAdd);
				// Only the add tile gets a click listener of its own; photo tiles leave taps to
				// the grid.
				tile.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onItemAddAction != null)
							onItemAddAction.onItemAciton(PhotoGridManager.this);
					}
				});
			}
			return tile;
		}
	};

	/**
	 * The adapter is attached here, before any drawable is set; both drawables are 0 until their
	 * setters run.
	 */
	public PhotoGridManager(GridView gridView, PhotoPickManger pickManger, int max, int numColumns) {
		this.pickManger = pickManger;
		this.max = max;
		gridView.setNumColumns(numColumns);
		gridView.setAdapter(adapter);
	}

	private List<File> photos() {
		return pickManger.getSelectsPhotos();
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setDrawableAdd(int drawableAdd) {
		this.drawableAdd = drawableAdd;
		// Redrawing makes the new drawable appear on tiles already shown.
		adapter.notifyDataSetChanged();
	}

	public void setDrawableDel(int drawableDel) {
		this.drawableDel = drawableDel;
		adapter.notifyDataSetChanged();
	}

	public void setOnItemAddAction(OnItemAction onItemAddAction) {
		this.onItemAddAction = onItemAddAction;
	}

	public void setOnItemDelAction(OnItemAction onItemDelAction) {
		this.onItemDelAction = onItemDelAction;
	}
}
