/*
 * Shows a shop's fee payment history as a paged list loaded over HTTP, with the shop's room number
 * and paid-up-to date from the cached current member above it. Pulling down calls loadFirstPage,
 * which resets to page 1 and replaces the list. Pulling up calls loadNextPage, which appends the
 * following page. Both loaders share the list, page and data fields with PayItemAdapter, whose
 * notifyDataSetChanged switches between the list and the empty-state image. A message sink,
 * registered in onCreate and destroyed in onDestroy, rewrites the paid-up-to date whenever a
 * user-received message arrives.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.atask.proxy.ProxyNetWorkDialog;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_Fee_List;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Fee_List;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.pulltorefresh.PullToRefreshBase;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.android.task.async.relation.TaskRelationBind;

import utils.android.tools.debug.DebugToast;

public class Activity_ShopProperty_Details extends AppSuperAutoActivity {
	@ViewInject(R.id.tv_address)
	 public TextView tv_address ;
	@ViewInject(R.id.et_address2)
	 public  ImageView et_address2;
	@ViewInject(R.id.tv_time)
	 public TextView tv_time;
	
	@ViewInject(R.id.iv_img)
	 public ImageView iv_img;
	@ViewInject(R.id.lv_home_item)
	public PullToRefreshListView listview;
	/**
	 * The adapter reads this field on every call, so loadFirstPage can swap in a new list instance
	 * and the adapter still sees it.
	 */
	public List<Data_Fee_List.Result> list = new ArrayList<Data_Fee_List.Result>();
	/**
	 * Last page number loaded; the next-page request always asks for page + 1.
	 */
	public int page = 1;
	@ViewInject(R.id.backIvId)
	 public TextView backIvId;
	 
	/**
	 * Most recent parsed response, overwritten by whichever loader finished last.
	 */
	Data_Fee_List data;
	
	@OnClick(R.id.btnBack)
	public void onbtnBack(View v){
		finish();
	}
	/**
	 * Any exception from the member-to-shop lookup, such as a member with no shop, is only
	 * printed, so the date keeps its previous text.
	 */
	TaskMessageSink sink = new TaskMessageSink() {
		public void receiver(Task task) {
			// 46: current user refreshed
			if (task.getTaskID() == TaskMessage.RECEIVE_USER) {
				try {
					tv_time.setText(MemoryCache.getInstance().getCurrentMember().getShop().getFee_to_date());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sink.destroy();
	}
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_pay_msg);
		ViewUtils.inject(this);
		adapter = new PayItemAdapter();
		listview.setAdapter(adapter);
		// BOTH enables pull-down and pull-up, which the listener below maps to the two loaders.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		setTitle("商铺交费记录");
		// Each header field is filled in its own try block, so a failed date lookup still lets the
		// room number be set.
		try {
			tv_time.setText(MemoryCache.getInstance().getCurrentMember().getShop().getFee_to_date());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			tv_address.setText(MemoryCache.getInstance().getCurrentMember().getShop().getRoom_num());
		} catch (Exception e) {
			e.printStackTrace();
		}
		listview.setAdapter(adapter);
		loadFirstPage();
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				loadFirstPage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				loadNextPage();
			}

		});

		// Registered after injection so that receiver can safely write to tv_time.
		sink.register();
	}

	PayItemAdapter adapter;
	 
	/**
	 * Example: with page at 2, the request asks for page 3; on success page becomes 3 and the
	 * results are appended, while on failure page stays 2, so the next pull asks for page 3 again.
	 */
	protected void loadNextPage() {
		// The request asks for the page after the last one loaded; the page number advances only
		// when that request succeeds.
		final int nextPage = page + 1;
		Http_Fee_List reg = new Http_Fee_List();
		reg.user_id = "" + MemoryCache.getInstance().getCurrentMember().getUser_id();
		reg.xiaoqu_family_id_type = "1";
		reg.page = nextPage;
		
		TaskFactory.create(TaskFactory.DefaultHTTP)//
		.setParameter(reg.getFullUrlToString())//
		.setOnFinishListen(new GsonParse<Data_Fee_List>() {
			public void onFinish(com.community.custom.android.request.GsonParse<Data_Fee_List> parse) {
				switch (parse.getStatus()) {
				case SUSSCESS:
					data = parse.getGson();
					page = nextPage;
					// An empty page adds nothing but still advances page and refreshes the
					// empty-state check.
					if(!data.result.isEmpty()){
						list.addAll(data.result);
					}
					adapter.notifyDataSetChanged();
					break;
				default:
					DebugToast.mustShow(parse.getMessage());
					break;
				}
				// Runs after both success and failure so the pull indicator always stops.
				listview.onRefreshComplete();
			};
		}).requestProxy(new ProxyNetWorkDialog(this))//
		.setTaskRelation(new TaskRelationBind())//
		.startTask(TaskServiceFactory.Service.Android);
	}

	protected void loadFirstPage() {
		// Reset before the request is sent, so a later pull-up asks for page 2 even if this
		// request fails.
		page = 1;
		
		Http_Fee_List reg = new Http_Fee_List();
		reg.user_id = "" + MemoryCache.getInstance().getCurrentMember().getUser_id();
		reg.xiaoqu_family_id_type = "1";
		reg.page = page;
		TaskFactory.create(TaskFactory.DefaultHTTP)//
		.setParameter(reg.getFullUrlToString())//
		.setOnFinishListen(new GsonParse<Data_Fee_List>() {
			public void onFinish(com.community.custom.android.request.GsonParse<Data_Fee_List> parse) {
				switch (parse.getStatus()) {
				case SUSSCESS:
					data = parse.getGson();
					// A new list discards any pages appended earlier, leaving only page 1.
					list = new ArrayList<Data_Fee_List.Result>();
					list.addAll(data.result);
					adapter.notifyDataSetChanged();
					break;
				default:
					DebugToast.mustShow(parse.getMessage());
					break;
				}
				listview.onRefreshComplete();
			};
		}).requestProxy(new ProxyNetWorkDialog(this))//
		.setTaskRelation(new TaskRelationBind())//
		.startTask(TaskServiceFactory.Service.Android);
	}

	/**
	 * getItem and getItemId both return the position itself rather than the record.
	 */
	public class PayItemAdapter extends BaseAdapter {
		public LayoutInflater inflater = LayoutInflater.from(Activity_ShopProperty_Details.this);

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * These fields are rebound to the current row's views by ViewUtils.inject in getView, so
		 * they only ever point at the row being filled.
		 */
		@ViewInject(R.id.tv_time)
		public TextView tv_time;
		@ViewInject(R.id.tv_project)
		public TextView tv_project;
		@ViewInject(R.id.tv_cycle)
		public TextView tv_cycle;
		@ViewInject(R.id.tv_valid)
		public TextView tv_valid;
		@ViewInject(R.id.tv_gold)
		public TextView tv_gold;
		@ViewInject(R.id.tv_paymode)
		public TextView tv_paymode;
		@ViewInject(R.id.tv_status)
		public TextView tv_status;
		@ViewInject(R.id.iv_divider)
		public View iv_divider;
		@ViewInject(R.id.remark)
		public LinearLayout remark;
		@ViewInject(R.id.tv_remark)
		public TextView tv_remark;
		/**
		 * Shows the list when it has rows and the iv_img placeholder when it is empty.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			if (!list.isEmpty()) {
				listview.setVisibility(View.VISIBLE);
				iv_img.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.GONE);
				iv_img.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and a new row is inflated only when none is passed in.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_pay_msg_item, null);
			}
			ViewUtils.inject(this, convertView);

			Data_Fee_List.Result m = list.get(position);

			tv_time.setText(m.fee_time);
			tv_project.setText(m.fee_type);
			tv_cycle.setText(m.fee_long);
			tv_valid.setText(m.fee_duration);
			tv_gold.setText(m.fee_amount);
			tv_paymode.setText(m.pay_type);
			tv_status.setText(m.status);
			// The remark row appears only when pay_type equals that exact string, and it is hidden
			// otherwise so that a recycled row does not keep an earlier row's remark.
			if ("减免".equals(m.pay_type)) {
				remark.setVisibility(View.VISIBLE);
				tv_remark.setText(m.remark);
			}else {
				remark.setVisibility(View.GONE);
			}
			
			iv_divider.setVisibility(View.VISIBLE);
			if (position == list.size() - 1) {
				iv_divider.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

	}

}
