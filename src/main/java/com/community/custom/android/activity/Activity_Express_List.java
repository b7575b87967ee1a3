/*
 * Lists the current member's parcels in a pull-to-refresh list and shows an image instead when
 * there are none. Opening the screen first saves the stored parcel-message counter as 0 and then
 * sends a count-update message. A PullToRefreshHelper subclass builds each page's request URL from
 * the member's id, copies parsed results into the list, switches between the image and the list,
 * and fills each row's text and up to two thumbnails. Tapping a thumbnail opens a gallery at that
 * picture. The title action opens the add-number screen, and the explanation area opens a web
 * page.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.android.share.DataShare;
import app.project.utils.init.SimpleImageLoader;

import circleindicatorsample.GalleryDialog;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_Express_User_List;
import com.community.custom.android.request.Http_Express_User_List;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;

import utils.android.view.helper.PullToRefreshHelper;
import utils.android.view.lxz.SquareLayout;

public class Activity_Express_List extends AppSuperAutoActivity {
	@OnClick(R.id.btn_left)
	public void onBack(View v) {
		SimulationEvent.onBack();
	}

	@OnClick(R.id.btn_history)
	public  void btn_history(View v){
		IntentUtils.gotoExpressHistory(this);
	}
	@ViewInject(R.id.iv_img)
	public ImageView iv_img;
	@ViewInject(R.id.txtExplain)
	public LinearLayout txtExplain;
	@ViewInject(R.id.listView)
	PullToRefreshListView listView;
	PullToRefreshHelper helper;
	
	@ViewInject(R.id.tv_action)
	public TextView tv_action;
	@ViewInject(R.id.btn_history)
	public Button btn_history;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_list);
		ViewUtils.inject(this);
		// The counter is written before the message is sent, so the saved value is already 0 when
		// the update message goes out.
		DataShare.save(DataShare.Data.pro_express_message, String.valueOf(0));
		TaskMessageCenter.send(TaskMessage.UPDATA_EXPRESS_COUNT);
		setTitle("我的快递");
		setActionText("新增号码").setVisibility(View.VISIBLE);
		getActionText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.gotoExpressaddnum(Activity_Express_List.this);
			}
		});
		txtExplain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				IntentUtils.gotoWebHtml5(
						Activity_Express_List.this,
						"http://static.community-app.example/express/agreement.html", true);
			}
		});
		// The type arguments are the parsed page type and the row item type; the annotated fields
		// below are the row views that howToInvalidateLayout fills.
		helper = new PullToRefreshHelper<Data_Express_User_List, Data_Express_User_List.Result>(listView, R.layout.adapter_express_list_item) {
			@ViewInject(R.id.tv_code)
			public TextView tv_code;
			@ViewInject(R.id.tv_time)
			public TextView tv_time;
			@ViewInject(R.id.tv_getexpress_time)
			public TextView tv_getexpress_time;
			@ViewInject(R.id.tv_create_express_tiem)
			public TextView tv_create_express_tiem;

			@ViewInject(R.id.tv_express_no)
			public TextView tv_express_no;
			// 手机号
			@ViewInject(R.id.tv_express_phone)
			public TextView tv_express_phone;
			// 收货地址
			@ViewInject(R.id.tv_express_adress)
			public TextView tv_express_adress;
			// 取件图片
			@ViewInject(R.id.img_00)
			public ImageView img_00;
			@ViewInject(R.id.img_01)
			public ImageView img_01;

			@ViewInject(R.id.tv_status)
			public TextView tv_status;
			@ViewInject(R.id.ll_getexpress_time)
			public LinearLayout ll_getexpress_time;
			@ViewInject(R.id.sl_01)
			public SquareLayout sl_01;
			@ViewInject(R.id.sl_02)
			public SquareLayout sl_02;

			@Override
			public String getUrl(int page) {
				// type is always 1 and page comes from the helper, so each call returns the URL
				// for one page of this member's parcels.
				Http_Express_User_List data = new Http_Express_User_List();
				data.user_id = MemoryCache.getInstance().getCurrentMember()
						.getUser_id();
				data.type = 1;
				data.page = page;

				return data.getFullUrlToString();
			}

			@Override
			protected void onItemClick(View viewItem,
					Data_Express_User_List.Result item) {
			}

			@Override
			public void howToChangeData(Data_Express_User_List source,
					List<Data_Express_User_List.Result> outList) {
				outList.addAll(source.result);
				// The check runs on outList after the append, so whether the image or the list
				// shows depends on everything in outList, not only this page's results.
				if (outList.isEmpty()) {
					iv_img.setVisibility(View.VISIBLE);
					Activity_Express_List.this.listView.setVisibility(View.GONE);
				}else {
					iv_img.setVisibility(View.GONE);
					Activity_Express_List.this.listView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void howToInvalidateLayout(final View view,
					final Data_Express_User_List.Result result) {
				// A new gallery dialog is created each time a row is bound, and that row's
				// thumbnail listeners capture it.
				final GalleryDialog galleryDialog = new GalleryDialog(Activity_Express_List.this);
				tv_time.setText(result.created_at);

				tv_express_no.setText(result.order_no);
				tv_code.setText(android.text.Html
						.fromHtml(result.identifying_code));
				tv_create_express_tiem.setText(result.created_at);
				tv_getexpress_time.setText(result.receive_time);

				tv_express_adress.setText(result.xiaoqu_name
						+ result.room);
				tv_express_phone.setText(result.mobile);
				// Each row gets the same fixed status text and a hidden pickup-time row, whatever
				// the item contains.
				tv_status.setText("未取件");
				ll_getexpress_time.setVisibility(View.GONE);

				final SquareLayout[] square = new SquareLayout[] { sl_01,
						sl_02 };
				final ImageView[] iv = new ImageView[] { img_00, img_01 };
				// Both slots are hidden first so that slots not filled below stay hidden; with one
				// image, sl_02 stays invisible. INVISIBLE, unlike GONE, keeps the slot's space.
				for (SquareLayout temp : square) {
					temp.setVisibility(View.INVISIBLE);
				}
				int size = result.imgs.size();
				// At most two images are shown: with size 3, i takes only the values 0 and 1.
				for (int i = 0; i < size && i < square.length; i++) {
					square[i].setVisibility(View.VISIBLE);
					SimpleImageLoader.displayImage(
							result.imgs.get(i).source_big_url, iv[i]);
					// The tag holds {total image count, slot index}; only the index is read later,
					// as the gallery's start position.
					iv[i].setTag(new Integer[] { size, i });
					iv[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							List<Data_Express_User_List.Result.Imgs> list = result.imgs;
							// The gallery gets every image URL of the item, not only the two
							// shown, so with three images a tap on slot 1 opens at the second of
							// three.
							ArrayList<String> lst = new ArrayList<String>();
							if(list != null && !list.isEmpty()){
								for (Data_Express_User_List.Result.Imgs img : list) {
									lst.add(img.source_big_url);
								}
								Integer[] integ = (Integer[]) v.getTag();
								galleryDialog.startUrl(lst, integ[1]);
							}
						}
					});
				}
			}
		};
	}
}
