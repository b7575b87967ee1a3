/*
 * Shows the current household's parcels as a pull-to-refresh list and lets the user open a
 * parcel's cabinet, pay an overdue fee, or pay to delegate pickup of one or several parcels. up
 * and down fetch pages of the list; each successful response updates the shared data, switches the
 * empty-state layouts through none_btn and rebuilds the adapter. The fragment, its adapter and the
 * message sink share the selection state: check_all holds the mode, isChoice flags rows by
 * position, and list_num collects the chosen ids with their delegation prices. dialog confirms an
 * action and passes it to pay, which creates an order on the server and opens the payment screen.
 */
package com.community.custom.android.activity.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;

import com.community.custom.android.R;
import com.community.custom.android.activity.BaseFragment;
import com.community.custom.android.request.Data_Create_Trust;
import com.community.custom.android.request.Data_Express_Item;
import com.community.custom.android.request.Data_Open_Express;
import com.community.custom.android.request.Data_Post_List;
import com.community.custom.android.request.Data_User_Order_List;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Create_Trust;
import com.community.custom.android.request.Http_Open_Express;
import com.community.custom.android.request.Http_Post_List;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.pulltorefresh.PullToRefreshBase;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltafen.kotlin.tools.log.D;

import java.util.ArrayList;
import java.util.List;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.tools.debug.DebugToast;

public class Fragment_My_PickUpParts extends BaseFragment {
	@ViewInject(R.id.lay_pick)
	LinearLayout lay_pick;
	@ViewInject(R.id.lay_delegation)
	LinearLayout lay_delegation;
	@ViewInject(R.id.btn_delegation)
	Button btn_delegation;
	@ViewInject(R.id.listview)
	public PullToRefreshListView listview;
	/**
	 * Last requested page: up resets it to 1, and down advances it before the request and steps it
	 * back when the page comes back empty or fails.
	 */
	private int page;
	/**
	 * Selection mode shared with the adapter and sink: -1 hides checkboxes and enables per-row
	 * actions, 0 shows checkboxes, 1 is set by setSelect when every row is chosen and 2 when at
	 * least one is not.
	 */
	int check_all = -1;
	/**
	 * Most recently loaded list, null until the first successful response; the batch button and
	 * the sink cases read it directly.
	 */
	Data_Post_List.Result data;
	PickUpPartAdapter pickUpPartAdapter;
	/**
	 * Per-row chosen flags indexed by list position, recreated by each new adapter and by the
	 * sink's select-all and cancel cases.
	 */
	public boolean[] isChoice;
	/**
	 * Items chosen for batch delegation, each holding an id and a trust_price; dialog sums the
	 * prices for display, and pay sums them again and joins the ids for the order.
	 */
	List<Data_Express_Item> list_num = new ArrayList<Data_Express_Item>();
	Data_Express_Item data_item = new Data_Express_Item();
    /**
     * Count of overdue parcels, rebuilt on each batch-button tap and reset to 0 after the warning.
     */
    int is_beyond_date = 0;
	String amount = "0";
	String id = "";
	/**
	 * Running total shared by dialog and pay; both reset it to 0 after summing, so repeated taps
	 * do not pile up earlier totals.
	 */
	int price = 0;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_my_pickupparts,null);
		// Fills the @ViewInject fields from the inflated view, so it must run before any of them
		// is used below.
		ViewUtils.inject(this,view);
		// Each new view starts outside selection mode with nothing chosen.
		list_num.clear();
		check_all = -1;
		btn_delegation.setText("一键委托取件");
		btn_delegation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-empty beyond_date marks a parcel as overdue, and any overdue parcel blocks
				// the batch action; e.g. two overdue parcels show a message counting 2, then the
				// counter is cleared so the next tap counts again from zero.
				if(data.data.size()>0){
					for (int i = 0; i < data.data.size(); i++) {
						if(!"".equals(data.data.get(i).beyond_date)){
							is_beyond_date +=1 ;
						}
					}
					if(is_beyond_date>0){
						D.show("你有"+is_beyond_date+"个超时的快递，请先付费");
						is_beyond_date = 0;
						return;
					}
				}
				// The first tap only enters selection mode and announces check_all through
				// ExpressChangeText; a later tap opens the batch confirmation with status 3 and
				// count 2, which dialog and its submit handler treat as the multi-item path.
				if (check_all == -1) {
					check_all = 0;
					pickUpPartAdapter.notifyDataSetChanged();
					btn_delegation.setText("确认选择");
					TaskMessageCenter.send(TaskMessage.ExpressChangeText, check_all);
				} else {//有点击一键托管
					if (list_num.size() > 0) {
						dialog(3,null,2);
					} else {
						D.show("请选择你要委托的件");
					}
				}
			}
		});
		// Registered here and destroyed in onDestroyView, so messages are handled only while this
		// view exists.
		sink.register();
		// BOTH enables pull-down, which reloads through up, and pull-up, which loads more through
		// down.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		up();
		//下拉刷新，上拉加载更多
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				up();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				down();
			}
		});
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		sink.destroy();
	}

	//下拉刷新
	private void up() {
		// Requests page 1 of type 1 posts for the current household and community; on success it
		// replaces data entirely.
		Http_Post_List post_list = new Http_Post_List();
		post_list.xiaoqu_family_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id();
		post_list.xiaoqu_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_id();
		page = 1;
		post_list.page = page;
		post_list.type = 1;
		TaskFactory
				.create(TaskFactory.DefaultHTTP)
				.setParameter(post_list.getFullUrlToString())
				.setOnFinishListen(new GsonParse<Data_Post_List>() {

					@Override
					public void onFinish(GsonParse<Data_Post_List> task) {
						switch (task.getStatus()) {
							case SUSSCESS:
								data = task.getGson().result;
								none_btn(data);
								// The new adapter rebuilds isChoice and list_num from the fresh
								// list, so earlier selections are dropped.
								pickUpPartAdapter = new PickUpPartAdapter(data);
								listview.setAdapter(pickUpPartAdapter);
								pickUpPartAdapter.notifyDataSetChanged();
								break;
							default:
								break;
						}
						// Runs for every status so the pull indicator stops even when the request
						// fails.
						listview.onRefreshComplete();
					}
				}).startTask(TaskServiceFactory.Service.Android);
	}

	//上拉加载
	private void down() {
		Http_Post_List post_list = new Http_Post_List();
		post_list.xiaoqu_family_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id();
		post_list.xiaoqu_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_id();
		// Example: when page 3 comes back empty or fails, page returns to 2, so the next pull asks
		// for page 3 again.
		page++;
		post_list.page = page;
		post_list.type = 1;
		TaskFactory
				.create(TaskFactory.DefaultHTTP)
				.setParameter(post_list.getFullUrlToString())
				.setOnFinishListen(new GsonParse<Data_Post_List>() {

					@Override
					public void onFinish(GsonParse<Data_Post_List> task) {
						switch (task.getStatus()) {
							case SUSSCESS:
								if(task.getGson().result.data.isEmpty()){
									page--;
								}else{
									// If nothing has loaded yet, this page becomes the list;
									// otherwise its rows are appended to the existing result, and
									// the adapter is rebuilt over the longer list.
									if (data == null) {
										data = task.getGson().result;
									} else {
										data.data.addAll(task.getGson().result.data);
									}
									none_btn(data);
									pickUpPartAdapter = new PickUpPartAdapter(data);
									listview.setAdapter(pickUpPartAdapter);
									pickUpPartAdapter.notifyDataSetChanged();
								}
								break;
							default:
								page--;
								break;
						}
						listview.onRefreshComplete();
					}
				}).startTask(TaskServiceFactory.Service.Android);
	}
	//有无寄件显示
	public void none_btn(Data_Post_List.Result data){
		// With at least one parcel the delegation bar and button show and lay_pick hides; with
		// none the reverse applies.
		if (data.data.size() > 0) {
			lay_delegation.setVisibility(View.VISIBLE);
			btn_delegation.setVisibility(View.VISIBLE);
			lay_pick.setVisibility(View.GONE);
		} else {
			btn_delegation.setVisibility(View.GONE);
			lay_delegation.setVisibility(View.GONE);
			lay_pick.setVisibility(View.VISIBLE);
		}
	}

	//dialog
	public void dialog(final int status,final Data_Post_List.Result.Data list,final int count){
		// Builds a confirmation whose text and submit action depend on status: 2 shows one
		// parcel's overdue fee, and any other status shows a delegation fee, taken from that
		// parcel's trust_price when count is 1 and from the list_num total otherwise. For status 2
		// and count 1, list must be non-null.
		View v_dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_express, null);
		final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyleAnim_transparent);
		dialog.show();
		dialog.setContentView(v_dialog);
		TextView tv_content = (TextView) v_dialog.findViewById(R.id.tv_content);
		TextView tv_submit = (TextView) v_dialog.findViewById(R.id.tv_submit);
		TextView tv_cancel = (TextView) v_dialog.findViewById(R.id.tv_cancel);
		TextView title = (TextView)v_dialog.findViewById(org.jaltafen.library.R.id.title);
		if(status==2){
			title.setText("温馨提示");
			tv_content.setText(Html.fromHtml("您好！该快递"+"<font color='#ff0000' >"+"已超时"+list.beyond_date+"</font>"+"将收取"+"<font color='#ff0000' >"+list.beyond_price+"元</font>"+"柜箱占用费！"));
			tv_submit.setText("去付费");
		}else{
			title.setText("委托提示");
			if(count==1){
				tv_content.setText(Html.fromHtml("已选择"+count+"个快件，将收取"+"<font color='#ff0000' >"+list.trust_price+"元</font>"+"服务费且无法取消委托，是否继续委托取件？"));
			}else{
				// Adds the prices as integers, e.g. "2" and "3" give 5; Integer.parseInt throws
				// NumberFormatException on a value that is not an integer.
				for(Data_Express_Item express_item:list_num){
					price+=Integer.parseInt(express_item.trust_price);
				}
				tv_content.setText(Html.fromHtml("已选择"+list_num.size()+"个快件，将收取"+"<font color='#ff0000' >"+price+"元</font>"+"服务费且无法取消委托，是否继续委托取件？"));
				price = 0;
			}
			tv_submit.setText("确定委托");
		}
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status 3 with count 2 is the batch path and passes null so pay builds the order
				// from list_num; otherwise the single parcel goes on with its status used as the
				// post type.
				if(status ==3 && count==2){//点击一键托管
					pay(status,null);
				}else{//单个托管取件
					pay(status,list);
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Sets amount and id, then creates a trust order: post_type 2 charges the parcel's
	 * beyond_price, a null item charges the sum over list_num, and a single item charges its
	 * trust_price.
	 */
	public void pay(int post_type, Data_Post_List.Result.Data list_data){
		if(post_type==2){
			amount = list_data.beyond_price;
			id = list_data.id;
		}else if(list_data==null){
			id = "";
			// Every id is added with a comma before it, e.g. ids 7 and 9 with prices 2 and 3 give
			// id ",7,9" and amount "5".
			for(Data_Express_Item express_item:list_num){
				price+=Integer.parseInt(express_item.trust_price);
				id += ","+express_item.id;
			}
			amount = ""+price;
			price = 0;
		}else{
			amount = list_data.trust_price;
			id = list_data.id;
		}
		Http_Create_Trust create_trust = new Http_Create_Trust();
		create_trust.user_id = "" + MemoryCache.getInstance().getCurrentMember().getUser_id();
		create_trust.xiaoqu_family_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id();
		create_trust.id = id;
		create_trust.post_type = post_type;
		create_trust.amount = amount;
		TaskFactory
				.create(TaskFactory.DefaultHTTP)
				.setParameter(create_trust.getFullUrlToString())
				.setOnFinishListen(new GsonParse<Data_Create_Trust>() {

					@Override
					public void onFinish(GsonParse<Data_Create_Trust> task) {
						switch (task.getStatus()) {
							case SUSSCESS:
								Data_Create_Trust trust = task.getGson();
								// On success the payment screen opens with the amount built above
								// and the order id returned by the server.
								IntentUtils.gotoPayActivity("" + amount, getActivity(), "25", "" + trust.result.order_id, "", false, "", "", "");
								break;
							default:
								break;
						}
					}
				}).startTask(TaskServiceFactory.Service.Android);
	}

	/**
	 * TakeExpressList reloads page 1; SelectAllByExpress flags every row and refills list_num;
	 * CancelSelectByExpress clears both but stays in selection mode; ExpressBack leaves selection
	 * mode.
	 */
	private TaskMessageSink sink = new TaskMessageSink() {

		@Override
		public void receiver(Task task) {
			int id = task.getTaskID();
			switch (id) {
				case TaskMessage.TakeExpressList:
					up();
					break;
				case TaskMessage.SelectAllByExpress://全选
					check_all = 0;
					// Rebuilt at the current list length so positions match data.data before the
					// adapter redraws.
					isChoice = new boolean[data.data.size()];
					list_num.clear();
					for (int i = 0; i < data.data.size(); i++) {
						isChoice[i] = true;
						if(!list_num.contains(data.data.get(i).id)){
							data_item = new Data_Express_Item();
							data_item.id = data.data.get(i).id;
							data_item.trust_price = data.data.get(i).trust_price;
							list_num.add(data_item);
						}
					}
					pickUpPartAdapter.notifyDataSetChanged();
					break;
				case TaskMessage.CancelSelectByExpress://取消全选
					check_all = 0;
					isChoice = new boolean[data.data.size()];
					list_num.clear();
					pickUpPartAdapter.notifyDataSetChanged();
					break;
				case TaskMessage.ExpressBack://恢复一键委托取件
					// Returning to -1 hides the checkboxes and turns the per-row actions back on.
					check_all = -1;
					btn_delegation.setText("一键委托取件");
					list_num.clear();
					pickUpPartAdapter.notifyDataSetChanged();
					break;
			}
		}
	};
	/**
	 * Draws each parcel row and keeps list_num in step with isChoice as rows are drawn; the
	 * injected view fields are overwritten on every getView call, so they refer only to the row
	 * being built.
	 */
	public class PickUpPartAdapter extends BaseAdapter {
		@ViewInject(R.id.txt_number)
		public TextView txt_number;
		@ViewInject(R.id.txt_exp_company)
		public TextView txt_exp_company;
		@ViewInject(R.id.txt_time)
		public TextView txt_time;
		@ViewInject(R.id.txt_exp_name)
		public TextView txt_exp_name;
		@ViewInject(R.id.txt_exp_phone)
		public TextView txt_exp_phone;
		@ViewInject(R.id.txt_exp_address)
		public TextView txt_exp_address;
		@ViewInject(R.id.service_name)
		public TextView service_name;
		@ViewInject(R.id.service_phone)
		public TextView service_phone;
		@ViewInject(R.id.txt_price)
		public TextView txt_price;
		@ViewInject(R.id.txt_entrust)
		public TextView txt_entrust;
		@ViewInject(R.id.txt_open_cabinet)
		public TextView txt_open_cabinet;
		@ViewInject(R.id.iv_checkbox)
		public ImageView iv_checkbox;
		List<Data_User_Order_List.Result> list = new ArrayList<Data_User_Order_List.Result>();
		LayoutInflater inflater;
		int temp = -1;

		Data_Post_List.Result data;

		/**
		 * Flags every row as chosen and refills list_num with one item per row, inserting each at
		 * the front, so list_num ends up in reverse row order.
		 */
		public PickUpPartAdapter(Data_Post_List.Result data) {
			inflater = LayoutInflater.from(listview.getContext());
			this.data = data;
			isChoice = new boolean[data.data.size()];
			list_num.clear();
			for (int i = 0; i < data.data.size(); i++) {
				isChoice[i] = true;
				data_item = new Data_Express_Item();
				data_item.id = data.data.get(i).id;
				data_item.trust_price = data.data.get(i).trust_price;
				list_num.add(0, data_item);
			}
		}

		@Override
		public int getCount() {
			return data.data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void addList(List<Data_User_Order_List.Result> list) {
			this.list.addAll(list);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call without reusing convertView, and inject then
			// points the fields at that row.
			View view = inflater.inflate(R.layout.item_express_entrust, null);
			ViewUtils.inject(this, view);
			service_phone.setVisibility(View.GONE);
			final Data_Post_List.Result.Data list = data.data.get(position);
			txt_number.setText("运单号：" + list.post_sn);
			txt_exp_company.setText("快递公司：" + list.company_name);
			txt_time.setText("" + list.post_time);
			txt_exp_name.setText("快递员：" + list.postman_name);
			txt_exp_phone.setText("快递员手机：" + list.postman_mobile);
			txt_exp_address.setText("取件地址：" + list.accept_address);
			service_name.setText("温馨提示：" + "请在" + list.beyond_time + "前取走");
			service_phone.setText("服务电话：" + list.postman_mobile);
			// An overdue parcel shows its overdue text in txt_price.
			if (!"".equals(list.beyond_date)) {
				txt_price.setText("超时" + list.beyond_date);
			}
			// Mode 0 only shows the checkbox, modes 1 and 2 also announce the mode through
			// ExpressChangeText, and -1 hides it.
			if (check_all == 0) {
				iv_checkbox.setVisibility(View.VISIBLE);
			} else {
				if (check_all == 1) {
					iv_checkbox.setVisibility(View.VISIBLE);
					TaskMessageCenter.send(TaskMessage.ExpressChangeText, check_all);
					for (int i = 0; i < data.data.size(); i++) {
						if (!list_num.contains(data_item)) {
							data_item = new Data_Express_Item();
							data_item.id = list.id;
							data_item.trust_price = list.trust_price;
							list_num.add(0,data_item);
						}
					}
				}else if(check_all == 2){
					iv_checkbox.setVisibility(View.VISIBLE);
					TaskMessageCenter.send(TaskMessage.ExpressChangeText, check_all);
					for (int i = 0; i < list_num.size(); i++) {
						if (list.id.equals(list_num.get(i).id)) {
							list_num.remove(i);
						}
					}
				} else {
					iv_checkbox.setVisibility(View.GONE);
				}
			}
			// isChoice picks the checkbox image and controls membership in list_num: a chosen row
			// is added at the front unless contains reports it present, and an unchosen row is
			// removed by matching id.
			if (isChoice[position]) {
				iv_checkbox.setBackgroundResource(R.drawable.choose);
				data_item = new Data_Express_Item();
				data_item.id = list.id;
				data_item.trust_price = list.trust_price;
				if (!list_num.contains(data_item)) {
					list_num.add(0, data_item);
				}
			} else {
				iv_checkbox.setBackgroundResource(R.drawable.not_choose);
				for (int i = 0; i < list_num.size(); i++) {
					if (list.id.equals(list_num.get(i).id)) {
						list_num.remove(i);
					}
				}
			}
			// Works only outside selection mode: an overdue parcel opens the overdue-fee dialog
			// (status 2), and any other parcel opens the single delegation dialog (status 3, count
			// 1).
			txt_entrust.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (check_all == -1) {
						if(!"".equals(list.beyond_date)){
							dialog(2, list,0);
						}else{
							dialog(3,list,1);
						}
					}
				}
			});
			// Flips this row's choice and redraws, so getView adds the row to list_num or removes
			// it.
			iv_checkbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//通知adapter进行更新
					setSelect(position);
					notifyDataSetChanged();
				}
			});
			txt_open_cabinet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Overdue parcels go to the fee dialog instead of opening; otherwise the
					// request is sent with the id parsed as an int.
					if (check_all == -1) {
						if(!"".equals(list.beyond_date)){
							dialog(2, list,0);
						}else{
							Http_Open_Express open_express = new Http_Open_Express();
							open_express.id = Integer.parseInt(list.id);
							open_express.xiaoqu_family_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id();
							open_express.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
							TaskFactory.create(TaskFactory.DefaultHTTP)
									.setParameter(open_express.getFullUrlToString())
									.setOnFinishListen(new GsonParse<Data_Open_Express>() {
										@Override
										public void onFinish(GsonParse<Data_Open_Express> task) {
											switch (task.getStatus()) {
												case SUSSCESS:
													// After a successful open the list reloads, and the
													// success screen gets the parcel id and the
													// lattice_num from the response.
													up();
													Data_Open_Express express = task.getGson();
													IntentUtils.gotoExpressSuccess(getActivity(),list.id, express.result.lattice_num);
													break;
												default:
													// On failure the server's message is shown.
													DebugToast.mustShow(task.getMessage());
											}
										}
									}).startTask(TaskServiceFactory.Service.Android);
						}
					}
				}
			});
			return view;
		}

		/**
		 * Flips the row's flag and then sets check_all to 1, or to 2 if any row is unchosen; e.g.
		 * three rows with only the second cleared give 2.
		 */
		public void setSelect(int position) {
			this.temp = position;
			isChoice[position] = !isChoice[position];
			check_all = 1;
			for (int i = 0; i < data.data.size(); i++) {
				if (!isChoice[i]) {
					check_all = 2;
				}
			}
		}
	}
}
