/*
 * Runs a car-wash booking form. The layout is bound in init, and the last saved car, address and
 * schedule are restored from storage. Clicks then open a car-number dialog, an address wheel and a
 * schedule wheel. Ticket counts are requested by sending message 105, and a sink registered in
 * init handles task 106 by reading cached ticket data. Submitting checks the fields, saves them,
 * fetches fresh ticket counts, and then either opens a payment screen or places the order directly
 * through payTickect. init must run before any handler, and onDestroy releases the sink.
 */
package aa.view.hold;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.project.atask.data.BeanLocationInfoItem;
import app.project.atask.proxy.ProxyViewUnCheck;
import app.project.atask.subject.ResquestXiaoQuInfo;

import atask.proxy.change.ProxyXiaoQuInfo;

import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_WashCarReservation_Fail;
import com.community.custom.android.activity.Activity_WashCar_PayTicket;
import com.community.custom.android.listener.CustomSelectScrollListener;
import com.community.custom.android.mode.CustomAppPopup;
import com.community.custom.android.request.Data_WashCar_OrderDown;
import com.community.custom.android.request.Data_WashCar_Schedule;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_WashCar_OrderDown;
import com.community.custom.android.request.pay.Data_Ticket_Info;
import com.community.custom.android.request.pay.Http_Ticket_Info;
import com.community.custom.android.sqllite.bean.SQLHelper_WashCar;
import com.community.custom.android.sqllite.bean.SQL_CarNumber;
import com.community.custom.android.sqllite.bean.SQL_CarWashOrderDownUI;
import com.community.custom.android.utils.CustomURLUtils;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.android.task.async.relation.TaskRelationBind;
import org.jaltafen.utils.android.task.async.relation.TaskRelationDependence;

import utils.android.tools.debug.DebugToast;
import utils.android.view.lxz.WheelLevelTwoDialog;
import utils.android.view.lxz.WheelViewLevelTwoSelectTime;

public class ViewHold_Fragment_WashCarOrder extends AbsViewHolder implements Serializable, IViewFastInject {

	@ViewInject(R.id.rl_selectCar)public RelativeLayout rl_selectCar;
	@ViewInject(R.id.rl_selectAddress)public RelativeLayout rl_selectAddress;
	@ViewInject(R.id.rl_selectDate)public RelativeLayout rl_selectDate;
	@ViewInject(R.id.tv_carname_carnum)public TextView tv_carname_carnum;
	@ViewInject(R.id.tv_address)public TextView tv_address;
	@ViewInject(R.id.tv_date)public TextView tv_date;
	@ViewInject(R.id.tv_gotoshop)public TextView tv_gotoshop;
	@ViewInject(R.id.btn_submit)public Button btn_submit;
	@ViewInject(R.id.tv_tiyanquan)public TextView tv_tiyanquan;
	@ViewInject(R.id.tv_xiaoxingquan)public TextView tv_xiaoxingquan;
	@ViewInject(R.id.tv_zhongxingquan)public TextView tv_zhongxingquan;
	@ViewInject(R.id.tv_carservice)public TextView tv_carservice;
	@ViewInject(R.id.iv_icon1)public ImageView iv_icon1;
	@ViewInject(R.id.iv_icon2)public ImageView iv_icon2;
	@ViewInject(R.id.iv_icon3)public ImageView iv_icon3;
	private PopupWindow windows;
	private WheelViewLevelTwoSelectTime timeWindow;
	/**
	 * Schedule id of the chosen time slot, set by CommnuityTimeSelectScrollListener and sent as
	 * schedule_id. It stays 0 until a slot is picked.
	 */
	public int timeId;
	private String time_name;
	/**
	 * Set by the address wheel, or rebuilt in init from the saved form. btn_submit and payTickect
	 * read car_location_id from it.
	 */
	private BeanLocationInfoItem locationInfo;
	
	/**
	 * Reacts only to task id 106. If the cached ticket data is null, all three labels keep their
	 * previous text.
	 */
	private TaskMessageSink sink = new TaskMessageSink() {
		@Override
		public void receiver(Task task) {
			switch (task.getTaskID()) {
			case 106:
				Data_Ticket_Info data = MemoryCache.getInstance().getDataTicketInfo();
				if(data!=null){
					// The experience-ticket line shows only when the common count is non-zero,
					// while the small and medium lines are always updated.
					if(data.result.common == 0){
						tv_tiyanquan.setVisibility(View.GONE);
					}else{
						tv_tiyanquan.setVisibility(View.VISIBLE);
					}
					tv_tiyanquan.setText("--您有"+data.result.common+"张体验券,可以直接提交订单,无需支付");
					tv_xiaoxingquan.setText("--你还有"+data.result.small+"张小型车券");
					tv_zhongxingquan.setText("--你还有"+data.result.middle+"张中型车券");
				}
				break;

			default:
				break;
			}
		}
	};
	private Context context;
	private String bluecolor = "#1ca1e6";

	/**
	 * The context must be an Activity, because the schedule wheel and the order-failure path cast
	 * it to one.
	 */
	public ViewHold_Fragment_WashCarOrder(Context context) {
		this.context = context;
	}

	/**
	 * Asks for community info and opens the clean_info_url found under "result". A task that ends
	 * with an exception does nothing, and a missing key shows a failure toast.
	 */
	@OnClick(R.id.rl_selectCar)public void onCarService(View v){
		ResquestXiaoQuInfo info = new ResquestXiaoQuInfo(context);
		info.setOnFinishListen(new TaskOnFinishListen() {
			public void onFinish(Task task) {
				if (task.getException() == null) {
					String result = task.getResult().toString();
					if (result != null) {
						try {
							JSONObject obj = new JSONObject(result);
							String url = obj.getJSONObject("result").getString("clean_info_url");
							Log.d("WashCarOrder", "url:"+url);
							CustomURLUtils.goToFinanceURL(context, url, 1);
						} catch (JSONException e) {
							e.printStackTrace();
							DebugToast.mustShow("获取洗车服务信息失败");
						}
					}
				}
			}
		});
		info.startTask(TaskServiceFactory.Service.Android);
	}
	
	@OnClick(R.id.ib_back)public void onBack(View v){
		SimulationEvent.onBack();
	}
	
	/**
	 * Uses the new-car dialog when there is no saved car history, and otherwise lists the saved
	 * cars to pick from.
	 */
	@OnClick(R.id.rl_selectCarType)public void showNewCarDialog(View v){
		List<SQL_CarNumber> list = SQLHelper_WashCar.searchCarHistory();
		if(list.isEmpty()){
			View view  = LayoutInflater.from(context).inflate(R.layout.dialog_newcar, null);
			ViewHold_DialogNewCar viewhold = new ViewHold_DialogNewCar();viewhold.addViewEvent(new IViewEvent() {
				@Override
				public void onEvent(View v, int event, Object obj) {
					// In the new-car dialog only the submit button updates and saves the label,
					// while the history dialog accepts any event.
					if(v.getId() == R.id.btn_submit){
						tv_carname_carnum.setText(obj.toString());
						SQLHelper_WashCar.saveUI_CarNumber(obj.toString());
					}
				}
			});viewhold.init(view);
		}else{
			View view  = LayoutInflater.from(context).inflate(R.layout.dialog_car_historical, null);
			ViewHold_DialogCarHistory viewhold = new ViewHold_DialogCarHistory(context,list);
			viewhold.addViewEvent(new IViewEvent() {
				@Override
				public void onEvent(View v, int event, Object obj) {
					tv_carname_carnum.setText(obj.toString());
					SQLHelper_WashCar.saveUI_CarNumber(obj.toString());
				}
			});viewhold.init(view);
		}
	}
	
	@OnClick(R.id.tv_gotoshop)public void onGotoTickect(View v){
		Intent intent = new Intent(context, Activity_WashCar_PayTicket.class);
		context.startActivity(intent);
	}
	
	/**
	 * Runs the cached community-info request through the WashCarAddress proxy. The result is
	 * expected to be an Object[] holding group names at index 0 and a list of location arrays at
	 * index 1, where each list entry belongs to the name at the same index.
	 */
	@OnClick(R.id.rl_selectAddress)public void showAddress(View v){
		MemoryCache.getInstance().getXiaoQuInfoRequest().requestProxy(new ProxyXiaoQuInfo.WashCarAddress()).setTaskRelation(new TaskRelationDependence()).setOnFinishListen(new TaskOnFinishListen() {
			public void onFinish(Task task) {
				if(task.getException() == null){
					Object[] objs = (Object[]) task.getResult();
					String[] arr = (String[]) objs[0];
					List<BeanLocationInfoItem[]> listArr = (List<BeanLocationInfoItem[]>) objs[1];
					WheelLevelTwoDialog dialog = new WheelLevelTwoDialog(context, arr, listArr, "请选择地址");
					dialog.setOnSelect(new WheelLevelTwoDialog.OnTwoSelect<String, BeanLocationInfoItem>() {
						@Override
						public void onSelect(String[] arr1, List<BeanLocationInfoItem[]> arr2, int select1, int select2) {
							// Choosing group 1, item 2 shows arr1[1], a space, then
							// arr2.get(1)[2]. The same text and that item's car_location_id are
							// saved for the next launch.
							tv_address.setText(arr1[select1]+" "+arr2.get(select1)[select2]);
							locationInfo = arr2.get(select1)[select2];
							SQLHelper_WashCar.saveUI_Address(arr1[select1]+" "+arr2.get(select1)[select2],locationInfo.car_location_id);
						}
					});dialog.show();
				}
			}
		}).setTaskRelation(new TaskRelationDependence()).requestProxy(new ProxyViewUnCheck(rl_selectAddress)).setTaskRelation(new TaskRelationBind()).startTask(TaskServiceFactory.Service.Android);
	}
	
	@Override
	public View init(View v) {
		// Must come first, because every @ViewInject field is null until injection runs and the
		// @OnClick handlers are bound here too.
		ViewUtils.inject(this,v);
		tv_tiyanquan.setVisibility(View.GONE);
		// The address is restored only when the saved location text is non-empty, so otherwise
		// locationInfo stays null. The date is never restored, so a slot must be picked again each
		// time the form opens.
		SQL_CarWashOrderDownUI sql = SQLHelper_WashCar.searchUI();
		if(sql != null){
			tv_carname_carnum.setText(sql.car_numberAndType);
			if(sql.car_location!=null && !"".equals(sql.car_location)){
				locationInfo = new BeanLocationInfoItem();
				locationInfo.location_name = sql.car_location;
				locationInfo.car_location_id = sql.car_location_id;
				tv_address.setText(locationInfo.location_name);
			}
		}
		rl_selectDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turns each schedule into a popup entry labelled with work_end and keyed by
				// schedule_id, carrying its full flag. Any non-success status shows the returned
				// message instead.
				MemoryCache.getInstance().getXiaoQuInfoRequest().setOnFinishListen(new GsonParse<Data_WashCar_Schedule>() {
					@Override
					public void onFinish(GsonParse<Data_WashCar_Schedule> callback) {
						switch (callback.getStatus()) {
						case SUSSCESS:
							Data_WashCar_Schedule data = callback.getGson();
							List<CustomAppPopup> list = new ArrayList<>();
							for (Data_WashCar_Schedule.Result.Carwash_schedule schedule : data.result.carwash_schedule) {
								CustomAppPopup app = new CustomAppPopup(schedule.work_end, schedule.schedule_id);
								app.setIsFull(schedule.is_full);
								list.add(app);
							}
							DebugToast.show("-->"+data.result.carwash_schedule.size());
							DebugToast.show("--->"+list.size());
							DebugLog.d("test", callback.getTask().getResult()
									.toString());
							DebugLog.d("test", ""+list.size());
							// timeWindow is assigned before the popup appears, so the scroll
							// listener can read it.
							timeWindow = new WheelViewLevelTwoSelectTime((Activity) context, new CommnuityTimeSelectScrollListener(), list);
							timeWindow.showPopWindow(rl_selectDate,R.string.wash_car_time);
							break;

						default:
							DebugToast.mustShow(callback.getMessage());
							break;
						}
					}
				}).startTask(TaskServiceFactory.Service.Android);
			}
		});
		// The sink is registered before the count request is sent, so any ticket-info message that
		// follows can reach it.
		sink.register();
		getTickectCount();
		return v;
	}
	
	public void getTickectCount(){
		TaskMessageCenter.send(105);
	}
	
	/**
	 * Must be called by the owner to unregister the sink, or it keeps receiving task messages.
	 */
	public void onDestroy(){
		sink.destroy();
	}
	
	/**
	 * Copies the chosen group's name and id from timeWindow into the date label, time_name and
	 * timeId.
	 */
	class CommnuityTimeSelectScrollListener implements
			CustomSelectScrollListener {
		@Override
		public void selectType(int type) {
			time_name = timeWindow.getGroupName();
			tv_date.setText(timeWindow.getGroupName());
			timeId = timeWindow.getGroupId();
			DebugToast.show(timeId+" "+tv_date+ " "+time_name);
		}
	}
	/**
	 * Fields are checked in order: address, then schedule, then car. Only the first empty label
	 * produces a toast, and nothing is sent.
	 */
	@OnClick(R.id.btn_submit)public void btn_submit(View v){
		if("".equals(tv_address.getText().toString())){
			DebugToast.mustShow("请选择地址");
		}else if("".equals(tv_date.getText().toString())){
			DebugToast.mustShow("请选择排期");
		}else if("".equals(tv_carname_carnum.getText().toString())){
			DebugToast.mustShow("请选择车牌和车辆类型");
		}else{
			// Selections are saved before the network call, so they persist even if the order
			// later fails.
			SQLHelper_WashCar.saveUI_Date(time_name);
			SQLHelper_WashCar.saveUI_CarNumber(tv_carname_carnum.getText().toString());
			Http_Ticket_Info http = new Http_Ticket_Info();
			http.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
			// Fetches ticket info again, so the pay-or-order decision uses current counts rather
			// than the labels set by the sink.
			TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(http.getFullUrlToString()).setOnFinishListen(new TaskOnFinishListen() {
				public void onFinish(Task task) {
					GsonParse<Data_Ticket_Info> parse = new GsonParse<Data_Ticket_Info>() {}.parse(task);
					switch (parse.getStatus()) {
					case SUSSCESS:
						Data_Ticket_Info data = parse.getGson();
						tv_tiyanquan.setText("--您有"+data.result.common+"张体验券可以直接提交订单无需支付");
						tv_xiaoxingquan.setText("--你还有"+data.result.small+"张小型车券");
						tv_zhongxingquan.setText("--你还有"+data.result.middle+"张中型车券");
						int carType;
						// A label containing "中型车" counts as type 1. Any other text counts as type
						// 2, the same rule payTickect uses for car_model.
						if(tv_carname_carnum.getText().toString().indexOf("中型车")!=-1){
							carType = 1;
						}else{
							carType = 2;
						}
						// With at least one common ticket the order is placed directly. With none,
						// a type 1 car with no medium tickets goes to payment with amount "20",
						// and a type 2 car with no small tickets goes with "15". For example,
						// common 0, middle 2 and type 1 falls through to payTickect.
						if(data.result.common<=0){
							DebugToast.show(""+locationInfo.car_location_id);
							if(carType == 1 && data.result.middle<=0){
								IntentUtils.gotoPayActivity("20", context, "1",
										tv_carname_carnum.getText().toString().split(" ")[0], "1", true, "1",locationInfo.car_location_id,timeId+"");
								// Leaves the switch, so payTickect is skipped once the payment
								// screen is opened.
								break;
							}
							if(carType == 2 && data.result.small<=0){
								IntentUtils.gotoPayActivity("15", context, "1",
										tv_carname_carnum.getText().toString().split(" ")[0], "1", true, "2",locationInfo.car_location_id,timeId+"");
								break;
							}
						}
						payTickect();
						break;
					// Any non-success status shows the server message, or a fixed fallback text
					// when the message is null.
					default:
						if(parse.getMessage()==null)
							DebugToast.mustShow("购买洗车券失败,洗车排期可以能已满");
						else
							DebugToast.mustShow(parse.getMessage());
						break;
					}
				}
			}).startTask(TaskServiceFactory.Service.Android);
		}
	}
	
	/**
	 * Builds the order from the form state. It needs locationInfo and timeId to be set, which
	 * btn_submit's empty-label checks are meant to ensure.
	 */
	private void payTickect(){
		Http_WashCar_OrderDown http = new Http_WashCar_OrderDown();
		http.user_id = MemoryCache.getInstance().getCurrentMember().user_id;
		http.license_plate_number = tv_carname_carnum.getText().toString().split(" ")[0];
		http.car_location_id = Integer.valueOf(locationInfo.car_location_id);
		http.schedule_id = timeId;
		int car_model;
		if(tv_carname_carnum.getText().toString().indexOf("中型车")!=-1){
			car_model = 1;
		}else{
			car_model = 2;
		}
		http.car_model = car_model;
		// Price is 20 for type 1 and 15 for type 2, matching the amounts btn_submit passes to the
		// payment screen.
		http.price = car_model==1?20:15;
		TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(http.getFullUrlToString()).setOnFinishListen(new TaskOnFinishListen() {
			private Intent intent;

			public void onFinish(Task task) {
				GsonParse<Data_WashCar_OrderDown> parse = new GsonParse<Data_WashCar_OrderDown>() {}.parse(task);
				switch (parse.getStatus()) {
				case SUSSCESS:
					// Success opens the success screen. Failure opens the reservation-failure
					// screen with the server message under "string_data" and finishes the current
					// Activity.
					IntentUtils.gotoSuccess(context);
					break;
				default:
					intent = new Intent((Activity) context,Activity_WashCarReservation_Fail.class);
					intent.putExtra("string_data",parse.getMessage());
					context.startActivity(intent);
					((Activity) context).finish();
					break;

				}
			}
		}).startTask(TaskServiceFactory.Service.Android);
	}
}
