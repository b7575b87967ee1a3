/*
 * Feeds a Gallery banner carousel that appears endless: getCount reports Integer.MAX_VALUE, and
 * each position is mapped onto the banner list by position % result.size(). The constructor wires
 * the Gallery's item clicks through two checks in order, a registered user and then a completed
 * profile (isWanShanxinxi), before passing the banner's link to SimpleUrlGoTo. Each image is sized
 * to the screen width by half that height and loaded by Universal Image Loader with a loading
 * placeholder.
 */
package com.community.custom.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;

import app.project.utils.init.SimpleUrlGoTo;

import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Register_Complete;
import com.community.custom.android.mode.CustomAppMember;
import com.community.custom.android.request.Data_Banner_list;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class BarberGalleryAdapter extends BaseAdapter {
	private Context context;
	private List<Data_Banner_list.Result> result;

	public BarberGalleryAdapter(Context context, Data_Banner_list indata,
			final Gallery gallery) {

		this.context = context;
		this.result = indata.result;
		this.gallery = gallery;
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// 如果未注册
				if (!MemoryCache.getInstance().isRegisterUser()) {
					// Unregistered users are routed to login, and the banner link is not opened.
					IntentUtils.isNeedLogin(BarberGalleryAdapter.this.context);
					return;
				}
				// 如果资料未完善
				if (!isWanShanxinxi()) {
					return;
				}
				// Maps the Gallery position back to a banner: position 7 with 3 banners opens
				// banner 1. An empty result would make this modulo divide by zero.
				int indexOfBanner = position % result.size();

				String url = result.get(indexOfBanner).link;
				SimpleUrlGoTo.changUrlGoto(BarberGalleryAdapter.this.context, url);
			}
		});
	}

	@Override
	public Object getItem(int position) {
		return result.get(position % result.size());
	}

	private Gallery gallery = null;

	/**
	 * Returns true only when family id and xiaoqu id are nonzero and the owner name is not the
	 * empty string. Otherwise it opens Activity_Register_Complete and returns false. Any exception
	 * is printed and also yields false.
	 */
	public boolean isWanShanxinxi() {
		try {
			Context context = this.context;
			CustomAppMember bean = MemoryCache.getInstance().getCurrentMember();
			if (bean.getXiaoqu_family_id() != 0
					&& bean.getHandleXiaoqu_id() != 0
					&& !"".equals(bean.getOwner_name()))
				return true;
			context.startActivity(new Intent(context,
					Activity_Register_Complete.class));
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Splits a URL's query into key/value pairs, so p?id=5&t=2 gives {id=5, t=2}. A URL with no
	 * '?', or a pair with no '=', throws inside the try, and the map keeps only the pairs stored
	 * before that point.
	 */
	public HashMap<String, String> getKeyValues(String url) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		try {
			String params = url.split("\\?")[1];
			String[] cont = params.split("&");
			for (String lineStr : cont) {
				String[] values = lineStr.split("=");
				hashMap.put(values[0], values[1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.header_gallery_item,
					parent, false);
			vh.imageView = (ImageView) convertView.findViewById(R.id.home_img);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The height is half the width, so a 1080 px wide screen gets a 540 px tall banner.
		int widthPixels = GlobalUtils.getWidthPixels(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				widthPixels, (int) (widthPixels * 0.5));
		vh.imageView.setLayoutParams(params);

		DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_img)
				.showImageForEmptyUri(R.drawable.loading_img).build();
		ImageLoader.getInstance().displayImage(
				result.get(position % result.size()).image, vh.imageView,
				mDisplayImageOptions);
		return convertView;
	}

	@Override
	public int getCount() {
		// The huge count lets positions run far past the number of banners; getItem and getView
		// wrap each position with the modulo.
		return Integer.MAX_VALUE;
	}

	public class ViewHolder {
		ImageView imageView;
	}
}
