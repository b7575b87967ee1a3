/*
 * Fills a grid with one image cell per CustomAppSource and loads each cell's picture from the
 * source's URL. The list is held by reference and can be swapped with setSources. getCount reports
 * zero for a null list, so the grid stays empty until a list is supplied. Cells are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.community.custom.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.project.utils.init.SimpleImageLoader;

import com.community.custom.android.R;
import com.community.custom.android.mode.CustomAppSource;
import com.community.custom.android.utils.GlobalUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IconGridAdapter extends BaseAdapter{
	private List<CustomAppSource> sources;
	private Context context;
	
	public IconGridAdapter(Context context,List<CustomAppSource> sources){
		this.context=context;
		this.sources = sources;
	}
	
	public List<CustomAppSource> getSources() {
		return sources;
	}

	public void setSources(List<CustomAppSource> sources) {
		this.sources = sources;
	}

	@Override
	public int getCount() {
		return sources == null?0:sources.size();
	}

	@Override
	public Object getItem(int position) {
		return sources.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroupt) {
		ViewHolder holder ;
		if(view==null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.icon_grid_item, null);
			holder.iconIv=(ImageView) view.findViewById(R.id.iconIvId);
			// Keeping the holder in the tag lets a recycled view skip the inflate and lookup on
			// later calls.
			view.setTag(holder);
		}
		else{
			holder = (ViewHolder) view.getTag();
		}
		CustomAppSource source = sources.get(position);
		// Both image loaders get the same URL and the same target view.
		ImageLoader.getInstance().displayImage(source.getSource_url(),holder.iconIv,GlobalUtils.getDisplayImageOptions());
		SimpleImageLoader.displayImage(source.getSource_url(), holder.iconIv);
		return view;
	}
	public class ViewHolder {
		ImageView iconIv;
	}

	
}
