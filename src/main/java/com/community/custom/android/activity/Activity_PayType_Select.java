/*
 * Shows the payment methods for one order and starts the chosen payment, with the order's details
 * taken from the launching intent. onCreate reads the extras, fills the amount labels and builds
 * PayAdapter, which lists WeChat and Alipay rows and handles row clicks. A click starts
 * WeixinPayForAfu or AliPayForAfu, or, for type 1 with WeChat, first requests a price from the
 * server. Both payment objects report back through the adapter's payListen. The sink passes WeChat
 * result messages (id 301) to the stored weixin object and closes the screen on message 1003.
 */
package com.community.custom.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.activity.adapter.ActionAdapterItem;
import com.community.custom.android.pay.AliPayForAfu;
import com.community.custom.android.pay.OnPayListen;
import com.community.custom.android.pay.WeixinPayForAfu;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_CarwashPrice;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.myjava.gson.JsonPathGeneric;

import utils.android.tools.debug.DebugToast;

/***
 * 支付列表
 */
public class Activity_PayType_Select extends AppSuperAutoActivity {
	/**
	 * Action ids stored on each row; onItemClick compares a row's actionId with these to choose
	 * which payment to start.
	 */
	public String id_weixin = "1";
	public String id_zhifubao = "2";
	@ViewInject(R.id.list)
	public ListView list;
	private PayAdapter adapter;
	/**
	 * Raw intent extras. type selects the business branch and is parsed with Integer.valueOf in
	 * several places, so it must be an integer string. secondType, thirdType, fourthType and count
	 * are read only by the type 1 branches.
	 */
	private String type, id, count, fourthType, thirdType, secondType;
	public long deadline;
	private String xiaoqu_id;
	private boolean isConsume;
	private Activity context;
	/**
	 * Kept in a field so the sink's 301 handler can pass the WeChat result to the payment that is
	 * in progress.
	 */
	private WeixinPayForAfu weixin;
	private String gold;
	@ViewInject(R.id.backIvId)
	public TextView backIvId;
	@ViewInject(R.id.titleNameTvId)
	public TextView titleNameTvId;
	@ViewInject(R.id.ll_pay_express)
	public LinearLayout ll_pay_express;
	
	@ViewInject(R.id.tv_gold)
	public TextView tv_gold;
	@ViewInject(R.id.tv_gold_all)
	public TextView tv_gold_all;
	@ViewInject(R.id.tv_action)
	public TextView tv_action;
	
	@ViewInject(R.id.txt_express)
	public TextView txt_express;
	@ViewInject(R.id.tv_gold_express)
	public TextView tv_gold_express;
	@ViewInject(R.id.tv_time)
	public TextView tv_time;
	
	@ViewInject(R.id.rela_title)
	public RelativeLayout rela_title;
	@OnClick(R.id.backIvId)
	public void onBack(View v) {
		finish();
	}
	@OnClick(R.id.backIvId)
	public void onbtnBack(View v) {
		finish();
	}
	
	public String createtime;
	@OnClick(R.id.tv_action)
	public void onPayMsg(View v) {
	}
	@Override
	protected void onDestroy() {
		sink.destroy();
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.acitivity_pay_select);
		ViewUtils.inject(this);
		toolbar.setVisibility(View.GONE);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		id = intent.getStringExtra("id");
		secondType = intent.getStringExtra("secondType");
		thirdType = intent.getStringExtra("thirdType");
		fourthType = intent.getStringExtra("fourthType");
		count = intent.getStringExtra("count");
		isConsume = intent.getBooleanExtra("isConsume", false);
		gold = intent.getStringExtra("gold");
		
		// The default is 3600*10*1000 = 36,000,000 ms, which is ten hours from now, used when the
		// caller sends no deadline.
		deadline = intent.getLongExtra("deadline", System.currentTimeMillis()+3600*10*1000);
		createtime = intent.getStringExtra("createtime");
		
		DebugLog.d(getClass().getSimpleName(), "" + deadline);
		if(createtime == null){
			createtime = String.valueOf(System.currentTimeMillis());
		}
		xiaoqu_id = intent.getStringExtra("xiaoqu_id");
		titleNameTvId.setText("在线支付");
		// The adapter is built only after gold and type are read, because its constructor reads
		// gold to decide whether WeChat is offered.
		adapter = new PayAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(adapter);
		context = this;
		 // For example, a gold of "12.5" is shown as "12.50元". gold must be a numeric string, or
		 // Double.valueOf throws.
		 DecimalFormat df = new DecimalFormat("0.00");//格式化小数
		String result = df.format(Double.valueOf(gold));
		
		tv_gold.setText(result+"元");
		tv_gold_all.setText(result+"元");
		
		// The sink is registered here and destroyed in onDestroy, so WeChat results and 1003
		// messages reach this screen only while it is alive.
		sink.register();
		
		// Type 25 hides the normal title bar and shows the express layout instead, with the same
		// formatted amount.
		if(Integer.valueOf(type)== 25){
			ll_pay_express.setVisibility(View.VISIBLE);
			rela_title.setVisibility(View.GONE);
			tv_gold_express.setText(result+"元");
		}else{
			ll_pay_express.setVisibility(View.GONE);
			rela_title.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Lists the payment options and also handles clicks on them. Its injected view fields point at
	 * whichever row getView is filling at the moment.
	 */
	public class PayAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		List<ActionAdapterItem> list = new ArrayList<ActionAdapterItem>();
		LayoutInflater inflater = LayoutInflater.from(Activity_PayType_Select.this);
		
		@ViewInject(R.id.iv_icon)
		public ImageView iv_icon;
		@ViewInject(R.id.tv_text)
		public TextView tv_text;
		@ViewInject(R.id.tv_msg)
		public TextView tv_msg;
		@ViewInject(R.id.iv_line)
		public ImageView iv_line;

		private OnPayListen payListen;
		public PayAdapter() {
			//小区3和15支付金额超过3000时不提供微信支付
			if((MemoryCache.getInstance().getCurrentMember().getXiaoqu_id() == 3 && Double.valueOf(gold) > 3000)
			   || (MemoryCache.getInstance().getCurrentMember().getXiaoqu_id() == 15 && Double.valueOf(gold) > 3000))
			{
			}else{
				// For a member whose xiaoqu id is 3 or 15, a gold of 3000 still adds the WeChat
				// row, but 3000.01 skips it, which leaves Alipay as the only row.
				list.add(new ActionAdapterItem().setIcon(R.drawable.pay_icon_weixin).setText("微信支付").setMsg("推荐已经安装了微信客户端的用户使用").setActionId(id_weixin));
			}
			list.add(new ActionAdapterItem().setIcon(R.drawable.pay_icon_zhifubao).setText("支付宝支付").setMsg("推荐已经安装了支付宝客户端的用户使用").setActionId(id_zhifubao));

			// Shared by both payment types. On success it sends message 45 for every type, then a
			// message or screen change for that type, then finishes. On failure it only shows
			// errCode, and the screen stays open so the user can try again.
			payListen = new OnPayListen() {

				@Override
				public void onCallBack(boolean success, int errCode) {
					if (success) {
						int tt = Integer.valueOf(type);
						//全部支付
						TaskMessageCenter.send(45);
						switch (tt) {
						// 违停支付
						case 2:
							TaskMessageCenter.send(201);
							break;
						case 3:
							TaskMessageCenter.send(202);
							break;
						case 4:
							TaskMessageCenter.send(200);
							break;
						case 6:
							IntentUtils.gotoPayMsgActivity(Activity_PayType_Select.this);
							break;
						case 12:
							finish();
							TaskMessageCenter.send(2012);
							break;
						case 13:
							finish();
							TaskMessageCenter.send(2015);
							break;
						case 15:
							TaskMessageCenter.send(204);
							break;
						// 停车费支付
						case 16:
							IntentUtils.gotoParkPayMsgActivity(Activity_PayType_Select.this);
							break;
						// 商家支付 
						case 18:
							finish();
							IntentUtils.gotoActivity_ShopPayHistory(Activity_PayType_Select.this);
							break; 
						// 快递
						case 25:
							finish();
							TaskMessageCenter.send(400008);
							break;
						// Types not listed here get only message 45 before the finish below.
						default:
							break;
					}
						
						finish();
					} else {
						DebugToast.mustShow("支付失败:错误代码" + errCode);
					}
				}
			};
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the ActionAdapterItem, so code that needs the item reads
			// list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_pay_main_item, null);
			}
			// Re-injects on every call, so iv_icon, tv_text, tv_msg and iv_line refer to this
			// row's views only until the next getView call.
			ViewUtils.inject(this, convertView);
			
			ActionAdapterItem item = list.get(position);
			iv_icon.setBackgroundResource(item.getIcon()); 
			tv_text.setText(item.text);
			tv_msg.setText(item.msg);
			// Only the last row hides its divider. Both branches set the visibility because a
			// recycled row may arrive in either state.
			if(position == list.size()-1){ 
				iv_line.setVisibility(View.INVISIBLE);
			}else{
				iv_line.setVisibility(View.VISIBLE);
			}
			
 
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long rowId) {
			ActionAdapterItem item = list.get(position);
			if (id_weixin.equals(item.actionId)) { 
				// Any type other than 1 charges the intent's gold amount with quantity "1".
				if(Integer.valueOf(type) != 1 ){
					weixin = new WeixinPayForAfu(Activity_PayType_Select.this);
					weixin.setBussiness_type(type).setXiaoqu_id(xiaoqu_id).setDeadLineTime(""+deadline).setOrder_id(id)
					.setPrice(gold).setQuantity("1")
					.setPay_listen(payListen).start();
				}else{
					// Type 1 asks the server for a price by car model, parsed from secondType. The
					// WeChat payment starts only if that request succeeds.
					Http_CarwashPrice carPrice = new Http_CarwashPrice();
					carPrice.car_model = Integer.valueOf(secondType);
					carPrice.createTask(new GsonParse() {
						@Override
						public void onFinish(GsonParse parse) {
							super.onFinish(parse);
					 	
							switch (parse.getStatus()) {
							case SUSSCESS:
								try {
									// The price is read from $.result.price. id is passed as both
									// the order id and the license plate number. Any exception
									// here shows a toast, and no payment starts.
									int carPrice = JsonPathGeneric.getGenericInInteger(parse.getTask().getResult().toString(), "$.result.price");
									weixin = new WeixinPayForAfu(Activity_PayType_Select.this);
									weixin.setBussiness_type(type).setXiaoqu_id(xiaoqu_id).setDeadLineTime(""+deadline).setOrder_id(id)
									.setPrice(carPrice+"").setQuantity(count)
									.setPay_listen(payListen).setIsConsume(isConsume)
									.setLicense_plate_number(id).setCar_location_id(thirdType)
									.setTimeId(fourthType).setCarType(secondType)
									.start();
								} catch (Exception e) {
									e.printStackTrace();
									DebugToast.mustShow("微信支付参数错误");
								}
								break;

							default:
								DebugToast.mustShow(parse.getMessage());
								break;
							}
						}
					});
				}
			}
			 
			// This is a separate if, not an else. Each row has a single actionId, so only one
			// branch runs per click.
			if (id_zhifubao.equals(item.actionId)) { 
				// Any type other than 1 sends gold as the total amount.
				if(Integer.valueOf(type) != 1 ){
					new AliPayForAfu(context)
					.setXiaoqu_id(xiaoqu_id).setDeadLineTime(""+deadline).setOrder_id(id).setBussiness_type(type)
					.setTotal_amount(gold).setPayListen(payListen).start();
				}else{
					// Type 1 with Alipay skips the price request and sets no total amount. It
					// sends the car type and ticket count parsed from secondType and count, which
					// must be integer strings.
					AliPayForAfu aliPay = new AliPayForAfu(context);
					aliPay.setXiaoqu_id(xiaoqu_id).setDeadLineTime(""+deadline).setCarType(Integer.valueOf(secondType))
					.setBussiness_type(type).setTickect_count(Integer.valueOf(count)).setPayListen(payListen)
					.setIsConsume(isConsume).setLicense_plate_number(id).setCar_location_id(thirdType)
					.setTimeId(fourthType);
					aliPay.quantity = count;
					aliPay.start();
				}
			} 
		}

	};
	
	private TaskMessageSink sink = new TaskMessageSink() {
		
		@Override
		public void receiver(Task task) {
			switch (task.getTaskID()) {
			case 301://微信支付回调
				// The result is parsed as an integer and forwarded only when a WeChat payment has
				// been started here. Otherwise the message is ignored.
				if(weixin != null){
					
					weixin.notifyCallBackStart(Integer.valueOf(task.getResult().toString()));
				}
				break; 
			// Message 1003 closes this screen.
			case 1003:
				finish();
				break; 
			}
		}
	};
}
