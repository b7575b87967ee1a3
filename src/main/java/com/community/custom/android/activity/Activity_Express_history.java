/*
 * Shows the current member's parcel history as a paged pull-to-refresh list. PullToRefreshHelper
 * asks getUrl for each page (type 2), appends each page's records through howToChangeData, and
 * binds each row through howToInvalidateLayout using the @ViewInject fields declared in the
 * anonymous helper. When the accumulated list is empty, the list is swapped for a placeholder
 * image. Each row shows at most two photos, and tapping one opens a gallery of all the record's
 * photos, starting at the tapped one.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.project.utils.init.SimpleImageLoader;

import circleindicatorsample.GalleryDialog;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_Express_User_List;
import com.community.custom.android.request.Data_Express_User_List.Result.Imgs;
import com.community.custom.android.request.Http_Express_User_List;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.jaltafen.android.event.SimulationEvent;

import utils.android.view.helper.PullToRefreshHelper;
import utils.android.view.lxz.SquareLayout;

public class Activity_Express_history extends AppSuperAutoActivity {

	@OnClick(R.id.back)
	public void onBack(View v) {
		SimulationEvent.onBack();
	}

	PullToRefreshHelper helper;

	@ViewInject(2131296827)
	PullToRefreshListView listView;
	/**
	 * Placeholder shown in place of the list when no records have been loaded.
	 */
	@ViewInject(R.id.iv_img)
	public ImageView iv_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_history);
		ViewUtils.inject(this);
		setTitle("历史记录");
		// The @ViewInject fields declared inside this anonymous helper are the row views that
		// howToInvalidateLayout fills for the row being bound.
		helper = new PullToRefreshHelper<Data_Express_User_List, Data_Express_User_List.Result>(listView, R.layout.adapter_express_list_item) {
			@ViewInject(R.id.tv_status)
			public TextView tv_status;
			@ViewInject(R.id.tv_time)
			public TextView tv_time;
			@ViewInject(R.id.tv_express_no)
			public TextView tv_express_no;
			@ViewInject(R.id.tv_express_adress)
			public TextView tv_express_adress;
			@ViewInject(R.id.tv_code)
			public TextView tv_code;
			@ViewInject(R.id.tv_create_express_tiem)
			public TextView tv_create_express_tiem;
			@ViewInject(R.id.tv_getexpress_time)
			public TextView tv_getexpress_time;
			@ViewInject(R.id.tv_express_phone)
			public TextView tv_express_phone;
			@ViewInject(R.id.lay_yanzhen)
			public LinearLayout lay_yanzhen;
			@ViewInject(R.id.ll_getexpress_time)
			public LinearLayout ll_getexpress_time;

			@ViewInject(R.id.img_00)
			public ImageView img_00;
			@ViewInject(R.id.img_01)
			public ImageView img_01;

			@ViewInject(R.id.sl_01)
			public SquareLayout sl_01;
			@ViewInject(R.id.sl_02)
			public SquareLayout sl_02;

			@Override
			public String getUrl(int page) {
				Http_Express_User_List net = new Http_Express_User_List();
				net.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
				net.type = 2;
				// The page number comes from the helper. user_id and type stay the same for every
				// page.
				net.page = page;
				return net.getFullUrlToString();
			}

			@Override
			public void howToChangeData(Data_Express_User_List data, List<Data_Express_User_List.Result> list) {
				// Emptiness is checked after appending, so it reflects all pages loaded so far. An
				// empty page 2 after a filled page 1 keeps the list visible.
				list.addAll(data.result);
				if (list.isEmpty()) {
					iv_img.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					iv_img.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
			}

			// Tapping a row does nothing; only the photos inside it respond.
			@Override
			protected void onItemClick(View view, Data_Express_User_List.Result item) {
			}

			@Override
			public void howToInvalidateLayout(View convertView, final Data_Express_User_List.Result result) {
				// A new gallery dialog is created each time a row is bound, and that binding's
				// photo listeners capture it.
				final GalleryDialog galleryDialog = new GalleryDialog(Activity_Express_history.this);
				tv_time.setText(result.created_at);
				// 快递柜序列号
				tv_express_no.setText(result.order_no);
				// 验证码
				tv_code.setText(Html.fromHtml(result.identifying_code));
				// 投件时间
				tv_create_express_tiem.setText(result.created_at);
				// 取件时间
				tv_getexpress_time.setText(result.receive_time);
				// 住址
				tv_express_adress.setText(result.xiaoqu_name + result.room);
				// 绑定手机号
				tv_express_phone.setText(result.mobile);
				// 验证码
				lay_yanzhen.setVisibility(View.GONE);
				// 历史记录均为已取件
				tv_status.setText("已取件");
				ll_getexpress_time.setVisibility(View.VISIBLE);
				tv_status.setTextColor(getResources().getColor(R.color.back_blue));

				SquareLayout[] squareLayouts = { sl_01, sl_02 };
				ImageView[] im_views = { img_00, img_01 };
				// Both photo slots are hidden first, so a reused row view does not keep photos
				// from its previous record when the new record has fewer. INVISIBLE keeps the
				// slots' space.
				for (SquareLayout sl : squareLayouts) {
					sl.setVisibility(View.INVISIBLE);
				}
				int size = result.imgs.size();
				// The loop stops at whichever is smaller, the photo count or the two slots. With 3
				// photos, both slots are filled and the third photo only appears in the gallery.
				for (int i = 0; i < size && i < squareLayouts.length; i++) {
					squareLayouts[i].setVisibility(View.VISIBLE);
					SimpleImageLoader.displayImage(result.imgs.get(i).source_big_url, im_views[i]);
					// The tag holds {photo count, index}. The click handler reads only the index,
					// at position 1.
					im_views[i].setTag(new Integer[] { size, i });
					im_views[i].setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							// result.imgs is read at click time. Every photo URL is passed in
							// order, and the gallery opens at the tapped photo's index.
							List<Imgs> mImgs = result.imgs;
							ArrayList<String> images = new ArrayList<String>();
							if (mImgs == null || mImgs.isEmpty()) {
								return;
							}
							for (Imgs img : mImgs) {
								images.add(img.source_big_url);
							}
							Integer[] size = (Integer[]) view.getTag();
							galleryDialog.startUrl(images, size[1]);
						}
					});
				}
			}
		};
	}
}
