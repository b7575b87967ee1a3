/*
 * Shows one warehouse rental order and lets the user cancel it or call support. onCreate takes the
 * order id from the intent, sets up the progress bar and the support action, then calls dataHttp.
 * dataHttp fetches the order, and drawUI fills the labels and sets the progress and cancel button
 * from the status string. Confirming a cancellation sends a cancel request and, on success, calls
 * dataHttp again so the page redraws from the server. Both popups dim the window through
 * backgroundAlpha, and their dismiss listeners restore full opacity.
 */
package com.community.custom.android.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.project.utils.init.SimpleUrlGoTo;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_WareHouse_Info;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_WareHouse_Cancel;
import com.community.custom.android.request.Http_WareHouse_Info;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;
import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.tools.debug.DebugToast;
import utils.android.view.lxz.NodeProgressBar;

/**
 * 仓库租赁订单详情
 *
 */
public class Activity_WareHouse_Details extends AppSuperAutoActivity{
	/**
	 * 地址
	 */
	@ViewInject(R.id.tv_address)
	public TextView tv_address;
	/**
	 * 联系方式
	 */
	@ViewInject(R.id.tv_phone)
	public TextView tv_phone;
	/**
	 * 仓库种类
	 */
	@ViewInject(R.id.tv_type)
	public TextView tv_type;
	/***
	 * 时长
	 */
	@ViewInject(R.id.tv_time_long)
	public TextView tv_time_long;
	/**
	 * 租赁时间
	 */
	@ViewInject(R.id.tv_time)
	public TextView tv_time;
	/**
	 * 租赁费用
	 */
	@ViewInject(R.id.tv_fee)
	public TextView tv_fee;
	/**
	 * 进行状态
	 */
	@ViewInject(R.id.pb_node)
	public NodeProgressBar pb_node;
	/**
	 * 取消订单
	 */
	@ViewInject(R.id.btn_cancel)
	public TextView btn_cancel;
	
	/**
	 * 描绘消息
	 */
	@ViewInject(R.id.label_ordermsg)
	public TextView label_ordermsg;
	
	/**
	 * Order id from the "id" intent extra, which dataHttp sends as order_id. The cancel request
	 * instead uses the id that comes back in the loaded data.
	 */
	String id;
	@OnClick(R.id.layoutbackId)
	public void onClick(View v) {
		SimulationEvent.onBack();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warehouse_details);
		// Runs after setContentView, so the @ViewInject fields are looked up in the layout just
		// set. pb_node is used right below.
		ViewUtils.inject(this);
		
		id = getIntent().getStringExtra("id");
		setTitle("订单详情");
		// Default labels. drawUI sets the labels again for statuses "1" and "2", and status "0"
		// keeps these.
		pb_node.setTextArr(new String[]{"待处理","已处理"});
		setActionText("联系客服").setVisibility(View.VISIBLE);
		getActionText().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				callphone(v);
			}
		});
		dataHttp();
	}
	/**
	 * 请求数据
	 */
	public void dataHttp(){
		
		// Each call builds a fresh request from the id field. On success the parsed
		// Data_WareHouse_Info goes to drawUI; any other status shows the task message as a toast
		// and leaves the labels as they are.
		Http_WareHouse_Info req = new Http_WareHouse_Info();
		req.order_id =  id;
		
		TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(req.getFullUrlToString())
				.setOnFinishListen(new GsonParse<Data_WareHouse_Info>() {
					@Override
					public void onFinish(GsonParse<Data_WareHouse_Info> task) {
						switch (task.getStatus()) {
						case SUSSCESS:
							drawUI(task.getGson());
							break;
						default:
							DebugToast.mustShow(task.getMessage());
							break;
						}
					}
				}).startTask(TaskServiceFactory.Service.Android);
	}
	/**
	 * 绘制UI
	 */
	public void drawUI(final Data_WareHouse_Info data){
		// Every label reads data.result, so drawUI needs a non-null result. Each label is fixed
		// text plus the raw field, so a day of 30 shows as "时长：30天".
		tv_address.setText("预约地址："+data.result.address);
		tv_phone.setText("联系方式："+data.result.call_name+"（"+data.result.phone+"）");
		tv_type.setText("仓库种类："+data.result.house_name);
		tv_time_long.setText("时长："+data.result.day+"天");
		tv_time.setText("租赁时间："+data.result.start_date+" 至 "+data.result.end_date);
		tv_fee.setText("租赁费用："+data.result.amount+"元");
		
		// The status is matched as a string. "0" keeps the cancel button and wires it to
		// cancel_order with the order's own id. "1" and "2" fill the bar to node 2 and hide the
		// button, with labels that tell processed from cancelled. Any other value changes only the
		// labels above.
		switch(data.result.status){
		case "0":
			pb_node.setProgressByNode(1.5);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					cancel_order(""+data.result.id,v);
				}
			});
			break;
		case "1":
			pb_node.setTextArr(new String[]{"待处理","已处理"});
			pb_node.setProgressByNode(2);
			btn_cancel.setVisibility(View.GONE);
			break;
		case "2":
			pb_node.setTextArr(new String[]{"待处理","已取消"});
			pb_node.setProgressByNode(2);
			btn_cancel.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Opens a full-screen confirm popup that reuses the call_phone layout with cancel wording. The
	 * id argument, not the activity field, goes into the cancel request.
	 */
	public void cancel_order(final String id,View v){
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View mPopupView = mLayoutInflater.inflate(R.layout.call_phone, null);
		final TextView callphone = (TextView) mPopupView.findViewById(R.id.callphone);
		final TextView cancel_call = (TextView) mPopupView.findViewById(R.id.cancel_call);
		TextView callbody = (TextView) mPopupView.findViewById(R.id.txtView_call);
		callbody.setText("若取消订单，该订单将被删除");
		// The popup is focusable and gets a background drawable, which PopupWindow needs before
		// the back key or an outside touch can dismiss it.
		final PopupWindow pw = new PopupWindow(mPopupView,LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,true);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		// The window is dimmed before the popup shows, and only the dismiss listener undoes it, so
		// every way of closing the popup has to go through dismiss.
		backgroundAlpha(0.5f);
		pw.showAtLocation(v, Gravity.CENTER, 0, 0);
		
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		
		cancel_call.setText("暂不取消");
		cancel_call.getPaint().setFakeBoldText(true);
		callphone.setText("确定取消");
		
		cancel_call.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		callphone.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Http_WareHouse_Cancel req = new Http_WareHouse_Cancel();
				req.order_id = id;
				TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(req.getFullUrlToString())
				.setOnFinishListen(new GsonParse<String>() {
					@Override
					public void onFinish(GsonParse<String> task) {
						switch (task.getStatus()) {
						case SUSSCESS:
							DebugToast.mustShow("取消成功");
							// Reloading redraws from the status the server now reports, so the
							// button and bar follow it. On failure the popup stays open and the
							// user can confirm again.
							dataHttp();
							pw.dismiss();
							break;
						default:
							DebugToast.mustShow(task.getMessage());
							break;
						}
					}
				}).startTask(TaskServiceFactory.Service.Android);
			}
		});
	}
	
	/**
	 * 阴影效果
	 * @param bgAlpha
	 */
	private void backgroundAlpha(float bgAlpha){
		// Changes the opacity of the whole activity window. Callers pass 0.5 while a popup is up
		// and 1 once it is dismissed.
		WindowManager.LayoutParams lp = getWindow().getAttributes(); 
		lp.alpha = bgAlpha; //0.0-1.0  
		getWindow().setAttributes(lp);
	}
	
	/**
	 * 联系客服弹窗
	 */
	private void callphone(View v){
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View mPopupView = mLayoutInflater.inflate(R.layout.call_phone, null);
		final TextView callphone = (TextView) mPopupView.findViewById(R.id.callphone);
		final TextView cancel_call = (TextView) mPopupView.findViewById(R.id.cancel_call);
		final PopupWindow pw = new PopupWindow(mPopupView,LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,true);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		backgroundAlpha(0.5f);
		pw.showAtLocation(v, Gravity.CENTER, 0, 0);
		
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		cancel_call.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		callphone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the shared request held by MemoryCache. The number is read from
				// result.clothwash_phone in its JSON reply and dialled with a tel: URI.
				MemoryCache.getInstance().getXiaoQuInfoRequest()
				.setOnFinishListen(new TaskOnFinishListen() {
					
					@Override
					public void onFinish(Task task) {
						// A bad response or a missing key is printed and shown, and no call is made.
						try {
							JSONObject json = null;
							json = new JSONObject(task.getResult().toString());
							json = json.getJSONObject("result");
							String phonenumber = json.getString("clothwash_phone");
							SimpleUrlGoTo.tel(Activity_WareHouse_Details.this, "tel:"+phonenumber);
						} catch (Exception e) {
							e.printStackTrace();
							DebugToast.mustShow("获取客服电话失败");
						}
						
					}
				}).startTask(TaskServiceFactory.Service.Android);
				// The popup is dismissed right after the request starts, without waiting for the
				// reply, so the dial or the error toast comes after it is gone.
				pw.dismiss();
			}
		});
		
	}
	
}
