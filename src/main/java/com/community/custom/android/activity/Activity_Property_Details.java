/*
 * Shows the current member's fee payment history as a paged, pull-to-refresh list, with the room's
 * fee-paid-to date and the address above it. Pulling down reloads page 1 and replaces the rows.
 * Pulling up requests the next page and appends its rows. Both loaders write to the shared list,
 * page and data fields, then notify PayItemAdapter. The adapter swaps the list for an empty-state
 * image whenever no rows are left. The sink refreshes the fee-paid-to date when a RECEIVE_USER
 * message arrives.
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
import app.project.utils.init.SimpleStringUtils;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_Fee_List;
import com.community.custom.android.request.Data_Fee_List.Result;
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

/***
 * 缴费记录
 */
public class Activity_Property_Details extends AppSuperAutoActivity {

	@ViewInject(R.id.iv_img)
	public ImageView iv_img;
	@ViewInject(R.id.listview)
	public PullToRefreshListView listview;
	/**
	 * The adapter reads the activity's list field on every call, so when the loaders replace or
	 * extend list, a notify is all that is needed.
	 */
	PayItemAdapter adapter;
	@ViewInject(R.id.tv_time)
	public TextView tv_time;
	@ViewInject(R.id.tv_address)
	public TextView tv_address;
	@OnClick(R.id.backIvId)
	public void onbtnBack(View v) {
		finish();
	}
	@ViewInject(R.id.backIvId)
	public TextView backIvId;
	@ViewInject(R.id.et_address2)
	public ImageView et_address2;
	
	/**
	 * list holds the rows of every page loaded since the last reload. page is the number of the
	 * last page requested.
	 */
	public List<Result> list = new ArrayList<Result>();
	public int page = 1;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sink.destroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_msg);
		ViewUtils.inject(this);
		adapter = new PayItemAdapter();
		listview.setAdapter(adapter);
		// BOTH mode enables both pulls: pulling down calls loadFirstPage, and pulling up calls
		// loadNextPage.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		setTitle("交费记录");

		// Filled once here, then updated by the sink whenever the member data is received again.
		tv_time.setText(MemoryCache.getInstance().getCurrentMember().getRoom().getFee_to_date());
		SimpleStringUtils.getAddress(tv_address);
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
		sink.register();
	}
	
	/**
	 * Registered at the end of onCreate and destroyed in onDestroy. It handles only RECEIVE_USER
	 * and re-reads the fee date from MemoryCache.
	 */
	TaskMessageSink sink = new TaskMessageSink() {
		
		@Override
		public void receiver(Task task) {
			switch (task.getTaskID()) {
			case TaskMessage.RECEIVE_USER:
				tv_time.setText(MemoryCache.getInstance().getCurrentMember().getRoom().getFee_to_date());
				break;  
			}      
		}     
	};
	 
	/**
	 * page advances before the request is sent. onFinish steps it back if the request fails.
	 */
	protected void loadNextPage() {
		page++;
		Http_Fee_List request = new Http_Fee_List();
		// Uses the same user id source as loadFirstPage, so the pages continue the same member's
		// history.
		request.user_id = ""+MemoryCache.getInstance().getCurrentMember().getUser_id();
		request.page = page;
		TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(request.getFullUrlToString()).setOnFinishListen(new GsonParse<Data_Fee_List>() {

			@Override
			public void onFinish(GsonParse<Data_Fee_List> parse) {
				switch (parse.getStatus()) {
				case SUSSCESS:
					// The next page's rows follow those shown.
					data = parse.getGson();
					// An empty page adds nothing. The notify below still runs, so the adapter
					// checks the empty state again.
					if(!data.result.isEmpty()){
						list.addAll(data.result);
					}
					adapter.notifyDataSetChanged();
					break;

				default:
					page--;
					DebugToast.mustShow(parse.getMessage());
					break;
				}
				// Called after success and after failure alike, so the pull indicator always
				// stops.
				listview.onRefreshComplete();
			}
		}).requestProxy(new ProxyNetWorkDialog(this)).setTaskRelation(new TaskRelationBind()).startTask(TaskServiceFactory.Service.Android);
	}

	/**
	 * The last parsed response, written by both loaders. The rows shown come from list, not from
	 * this field.
	 */
	Data_Fee_List data;
	protected void loadFirstPage() {
		// Resets the page counter. For example, after pages 1 to 3 are loaded, a pull down sets
		// page to 1, and the next pull up asks for page 2.
		page = 1;
		Http_Fee_List request = new Http_Fee_List();
		request.user_id = ""+MemoryCache.getInstance().getCurrentMember().getUser_id();
		request.page = page;
		TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(request.getFullUrlToString()).setOnFinishListen(new GsonParse<Data_Fee_List>() {

			@Override
			public void onFinish(GsonParse<Data_Fee_List> parse) {
				switch (parse.getStatus()) {
				case SUSSCESS:
					data = parse.getGson();
					// A fresh list drops the rows of earlier pages, so reloading does not show
					// them twice.
					list = new ArrayList<Result>();
					list.addAll(data.result);
 
					adapter.notifyDataSetChanged();
					break;

				default:
					// On failure the rows already shown are left as they were.
					DebugToast.mustShow(parse.getMessage());
					break;
				}
				listview.onRefreshComplete();
			}
		}).requestProxy(new ProxyNetWorkDialog(this)).setTaskRelation(new TaskRelationBind()).startTask(TaskServiceFactory.Service.Android);
	}
	
	/**
	 * Binds one fee record per row. Its view fields are re-injected for each row in getView.
	 */
	public class PayItemAdapter extends BaseAdapter {
		public LayoutInflater inflater = LayoutInflater.from(Activity_Property_Details.this);
		
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			
			if(list.isEmpty()){
				listview.setVisibility(View.GONE);
				iv_img.setVisibility(View.VISIBLE);
			}else{
				listview.setVisibility(View.VISIBLE);
				iv_img.setVisibility(View.GONE);
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the Result, so rows are read from list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_pay_msg_item, null);
			}
			// Binds this adapter's fields to the current row's views, so they are valid only while
			// this row is being filled.
			ViewUtils.inject(this, convertView);
			
			Result item = list.get(position);
			tv_time.setText(item.fee_time);
			tv_project.setText(item.fee_type);

			//周期            
			if(item.fee_long == null){
				// A null value hides its whole section. Both branches set the visibility because a
				// recycled row may still show another record's state.
				lay_tv_cycle.setVisibility(View.GONE);
			}else{
				lay_tv_cycle.setVisibility(View.VISIBLE);
				tv_cycle.setText(item.fee_long);
			}
			
			//有效
			if(item.fee_duration == null){
				lay_valid.setVisibility(View.GONE);
			}else{
				lay_valid.setVisibility(View.VISIBLE);
				tv_valid.setText(item.fee_duration);
			}
			
			tv_gold.setText(item.fee_amount);
			tv_paymode.setText(item.pay_type);
			
			//状态
			if(item.status == null){
				lay_status.setVisibility(View.GONE);
			}else{
				lay_status.setVisibility(View.VISIBLE);
				tv_status.setText(item.status);
			}
			
			// The remark is shown only when pay_type equals "减免". Any other pay type hides it,
			// even if a remark is present.
			if("减免".equals(item.pay_type)){
				remark.setVisibility(View.VISIBLE);
				tv_remark.setText(item.remark);
			}else{
				remark.setVisibility(View.GONE);
			}
			// Every row shows the divider, the last row included.
			iv_divider.setVisibility(View.VISIBLE);
			if(position == list.size()-1){
				iv_divider.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		
		@ViewInject(R.id.iv_divider)
		public View iv_divider;
		
		@ViewInject(R.id.lay_tv_cycle)
		public View lay_tv_cycle;
		@ViewInject(R.id.tv_cycle)
		public TextView tv_cycle;
		
		@ViewInject(R.id.lay_valid)
		public View lay_valid;
		@ViewInject(R.id.tv_valid)
		public TextView tv_valid;
		@ViewInject(R.id.tv_gold)
		public TextView tv_gold;
		@ViewInject(R.id.tv_paymode)
		public TextView tv_paymode;
		
		@ViewInject(R.id.remark)
		public LinearLayout remark;
		@ViewInject(R.id.tv_remark)
		public TextView tv_remark;
		
		@ViewInject(R.id.lay_status)
		public View lay_status;
		@ViewInject(R.id.tv_status)
		public TextView tv_status;
		
		@ViewInject(R.id.tv_project)
		public TextView tv_project;
		
		@ViewInject(R.id.tv_time)
		public TextView tv_time;

	};
}
