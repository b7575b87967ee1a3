/*
 * Lets a user book a car wash: pick a car, a wash location and a time slot, then submit the order.
 * Views are bound in init, which also restores the last car and address saved through
 * SQLHelper_WashCar and starts the shared xiaoqu request chain. The fields locationInfo, timeId
 * and time_name are filled by the address wheel, the saved UI state and the time picker, and are
 * read back when the order is submitted. Submitting first checks the user's ticket counts. It then
 * either sends the user to a purchase screen or calls payTickect, which fetches a price and places
 * the order.
 */
package com.community.custom.android.washcar;

import android.app.Activity;
import android.app.Dialog;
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
import com.community.custom.android.request.Http_Carlocation_Info;
import com.community.custom.android.request.Http_CarwashPrice;
import com.community.custom.android.request.Http_WashCar_OrderDown;
import com.community.custom.android.request.pay.Data_Ticket_Info;
import com.community.custom.android.request.pay.Http_Ticket_Info;
import com.community.custom.android.sqllite.bean.SQLHelper_WashCar;
import com.community.custom.android.sqllite.bean.SQL_CarNumber;
import com.community.custom.android.sqllite.bean.SQL_CarWashOrderDownUI;
import com.community.custom.android.utils.CustomURLUtils;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.dialog.LoadingDialog;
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
import org.jaltafen.utils.myjava.gson.JsonPathGeneric;

import utils.android.tools.debug.DebugToast;
import utils.android.view.lxz.WheelLevelTwoDialog;
import utils.android.view.lxz.WheelViewLevelTwoSelectTime;

public class ViewHold_Fragment_WashCarOrder extends AbsViewHolder implements Serializable, IViewFastInject {
	/**
	 * Filled by ViewUtils.inject in init, so each of these injected view fields is null until init
	 * has run.
	 */
	@ViewInject(R.id.iv_icon1)
	public ImageView iv_icon1;
	@ViewInject(R.id.iv_icon2)
	public ImageView iv_icon2;
	@ViewInject(R.id.iv_icon3)
	public ImageView iv_icon3;
	@ViewInject(R.id.rl_selectCar)
	public RelativeLayout rl_selectCar;
	@ViewInject(R.id.tv_carname_carnum)
	public TextView tv_carname_carnum;
	@ViewInject(R.id.rl_selectAddress)
	public RelativeLayout rl_selectAddress;
	@ViewInject(R.id.tv_address)
	public TextView tv_address;
	@ViewInject(R.id.rl_selectDate)
	public RelativeLayout rl_selectDate;
	@ViewInject(R.id.tv_tiyanquan)
	public TextView tv_tiyanquan;
	@ViewInject(R.id.tv_xiaoxingquan)
	public TextView tv_xiaoxingquan;
	@ViewInject(R.id.tv_zhongxingquan)
	public TextView tv_zhongxingquan;
	@ViewInject(R.id.tv_date)
	public TextView tv_date;
	@ViewInject(R.id.btn_submit)
	public Button btn_submit;
	@ViewInject(R.id.tv_carservice)
	public TextView tv_carservice;
	@ViewInject(R.id.tv_gotoshop)
	public TextView tv_gotoshop;

	/**
	 * Loading spinner shown while the location list loads; the callback dismisses it and sets it
	 * back to null.
	 */
	private Dialog dialog;
	private PopupWindow windows;

	/**
	 * Chosen wash location, taken from the saved UI state or the address wheel; btn_submit and
	 * payTickect read its car_location_id.
	 */
	private BeanLocationInfoItem locationInfo;
	/**
	 * Time picker window, rebuilt on each date click; CommnuityTimeSelectScrollListener reads the
	 * chosen group from it.
	 */
	private WheelViewLevelTwoSelectTime timeWindow;

	/**
	 * schedule_id of the chosen time slot; it is sent as the order's schedule and passed to the
	 * purchase screen.
	 */
	public int timeId;

	/**
	 * Label of the chosen slot, saved through saveUI_Date when the order is submitted.
	 */
	private String time_name;

	/**
	 * Cast to Activity for the time picker and on order failure, so it must be an Activity for
	 * those paths to work.
	 */
	private Context context;
	/**
	 * Listens for task messages between init (register) and onDestroy (destroy), and refreshes the
	 * ticket labels from MemoryCache's cached ticket info.
	 */
	private TaskMessageSink sink = new TaskMessageSink() {

		@Override
		public void receiver(Task task) {
			// Only task ID 106 is handled; every other message is ignored, and so is a null cache
			// entry.
			if (task.getTaskID() == 106) {
				Data_Ticket_Info dataTicketInfo = MemoryCache.getInstance().getDataTicketInfo();
				if (dataTicketInfo != null) {
					// The experience-ticket line is hidden at zero and shown otherwise. For
					// example, common = 2 shows it with the count 2, and common = 0 hides it.
					if (dataTicketInfo.result.common == 0) {
						tv_tiyanquan.setVisibility(View.GONE);
					} else {
						tv_tiyanquan.setVisibility(View.VISIBLE);
					}
					tv_tiyanquan.setText("--您有" + dataTicketInfo.result.common + "张体验券,可以直接提交订单,无需支付");
					tv_xiaoxingquan.setText("--你还有" + dataTicketInfo.result.small + "张小型车券");
					tv_zhongxingquan.setText("--你还有" + dataTicketInfo.result.middle + "张中型车券");
				}
			}
		}
	};

	private String bluecolor = "#1ca1e6";
	/**
	 * 1 when the car text contains the medium-car label, otherwise 2; payTickect sets it before
	 * the price request.
	 */
	int car_model = 0;

	/**
	 * Only stores the context; init must run before any view field or click handler is used.
	 */
	public ViewHold_Fragment_WashCarOrder(Context context) {
		this.context = context;
	}

	/**
	 * Fetches xiaoqu info and opens result.clean_info_url through CustomURLUtils.
	 */
	@OnClick(R.id.tv_carservice)
	public void onCarService(View view) {
		ResquestXiaoQuInfo quInfo = new ResquestXiaoQuInfo(context);
		quInfo.setOnFinishListen(new TaskOnFinishListen() {

			@Override
			public void onFinish(Task task) {
				// A failed task or a JSON parse error only prints or does nothing, so the user
				// sees no page and no message.
				if (task.getException() == null) {
					String string = task.getResult().toString();
					if (string != null) {
						try {
							JSONObject page = new JSONObject(string);
							JSONObject result = page.getJSONObject("result");
							String url = result.getString("clean_info_url");

							Log.d("lxz", "url:" + url);
							CustomURLUtils.goToFinanceURL(context, url, 1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		quInfo.startTask(TaskServiceFactory.Service.Android);
	}

	@OnClick(R.id.iv_back)
	public void onBack(View view) {
		SimulationEvent.onBack();
	}

	/**
	 * With no saved car history the new-car dialog is shown, otherwise the history picker is
	 * shown. In both cases the chosen text goes into the car field and is saved locally.
	 */
	@OnClick(R.id.rl_selectCar)
	public void showNewCarDialog(View v) {
		List<SQL_CarNumber> searchCarHistory = SQLHelper_WashCar.searchCarHistory();
		if (searchCarHistory.isEmpty()) {
			View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_newcar, null);
			ViewHold_DialogNewCar car = new ViewHold_DialogNewCar();
			car.addViewEvent(new IViewEvent() {

				@Override
				public void onEvent(View view, int id, Object data) {
					// The new-car dialog's events count only when they come from its submit
					// button.
					if (view.getId() == R.id.btn_submit) {
						tv_carname_carnum.setText(data.toString());
						// 保存到本地
						SQLHelper_WashCar.saveUI_CarNumber(data.toString());
					}
				}
			});
			car.init(inflate);

		} else {
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_car_historical, null);
			ViewHold_DialogCarHistory car = new ViewHold_DialogCarHistory(context, searchCarHistory);
			car.addViewEvent(new IViewEvent() {

				@Override
				public void onEvent(View view, int id, Object data) {
					tv_carname_carnum.setText(data.toString());
					// 保存到本地
					SQLHelper_WashCar.saveUI_CarNumber(data.toString());
				}
			});
			car.init(view);
		}
	}

	/**
	 * Opens the ticket purchase screen directly, with no data attached.
	 */
	@OnClick(R.id.tv_gotoshop)
	public void onGotoTickect(View v){
		Intent intent = new Intent(context, Activity_WashCar_PayTicket.class);
		context.startActivity(intent);
	}
	
	
	/**
	 * Loads the wash locations as groups with child items and shows them in a two-level wheel. The
	 * request's xiaoqu_id is set from the current member's user id.
	 */
	@OnClick(R.id.rl_selectAddress)
	public void showAddress(View view) {
		dialog = LoadingDialog.createLoadingDialog(view.getContext());
		Http_Carlocation_Info carLoactionInfo = new Http_Carlocation_Info();
		carLoactionInfo.xiaoqu_id = MemoryCache.getInstance().getCurrentMember().getUser_id() + "";
		carLoactionInfo.createTask(new GsonParse<List<BeanLocationInfoItem>>("$.result") {

			@Override
			public void onFinish(GsonParse<List<BeanLocationInfoItem>> parse) {
				super.onFinish(parse);
				// Dismissed before the status is checked, so the spinner closes on failure as well
				// as on success.
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				switch (parse.getStatus()) {
				case SUSSCESS:
					List<BeanLocationInfoItem> gson = parse.getGson();
					// Each group's location_name labels the first wheel level, and its info list
					// becomes the second level. For example, two groups with 3 and 1 children give
					// item.length 2 and child arrays of length 3 and 1.
					String[] item = new String[gson.size()];
					for (int i = 0, len = gson.size(); i < len; i++) {
						item[i] = gson.get(i).location_name;
					}

					List<BeanLocationInfoItem[]> childs = new ArrayList<BeanLocationInfoItem[]>();
					for (int i = 0, len = gson.size(); i < len; i++) {
						BeanLocationInfoItem[] data = new BeanLocationInfoItem[gson.get(i).info.size()];
						childs.add(gson.get(i).info.toArray(data));
					}

					WheelLevelTwoDialog<String, BeanLocationInfoItem> wheelLevelTwoDialog = new WheelLevelTwoDialog<String, BeanLocationInfoItem>(context,
							item, childs, "请选择地址");

					wheelLevelTwoDialog.setOnSelect(new WheelLevelTwoDialog.OnTwoSelect<String, BeanLocationInfoItem>() {

						@Override
						public void onSelect(String[] group, List<BeanLocationInfoItem[]> child, int groupino, int childid) {
							// The label is the group name, a space and the child's string form.
							// The same text is saved with car_location_id so init can rebuild
							// locationInfo on the next visit.
							tv_address.setText(group[groupino] + " " + child.get(groupino)[childid]);

							locationInfo = child.get(groupino)[childid];

							// 保存到本地
							SQLHelper_WashCar.saveUI_Address(group[groupino] + " " + child.get(groupino)[childid],
									locationInfo.car_location_id);

						}
					});
					wheelLevelTwoDialog.show();
					break;
				default:
					// Any status other than success shows the parse message and opens no wheel.
					DebugToast.mustShow(parse.getMessage());
					break;
				}

			}

		});
	}

	@Override
	public View init(View view) {
		// Injection must come first, because every line after it touches the injected views.
		ViewUtils.inject(this, view);
		// Stays hidden until the ticket counts come in through the sink.
		tv_tiyanquan.setVisibility(View.GONE);

		// 初始化ui
		SQL_CarWashOrderDownUI searchUI = SQLHelper_WashCar.searchUI();
		if (searchUI != null) {
			tv_carname_carnum.setText(searchUI.car_numberAndType);
			// locationInfo is rebuilt only when a non-empty saved location exists; its
			// location_name is the combined label saved by showAddress.
			if (searchUI.car_location != null && !"".equals(searchUI.car_location)) {
				locationInfo = new BeanLocationInfoItem();
				locationInfo.location_name = searchUI.car_location;
				locationInfo.car_location_id = searchUI.car_location_id;
				tv_address.setText(locationInfo.location_name);
			}
		}

		rl_selectDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reuses the shared xiaoqu request held by MemoryCache and replaces its finish
				// listener on every click before starting it.
				MemoryCache.getInstance().getXiaoQuInfoRequest().setOnFinishListen(new GsonParse<Data_WashCar_Schedule>() {

					@Override
					public void onFinish(GsonParse<Data_WashCar_Schedule> parse) {
						switch (parse.getStatus()) {
						case SUSSCESS:
							Data_WashCar_Schedule gson = parse.getGson();
							List<CustomAppPopup> items = new ArrayList<CustomAppPopup>();
							// Each schedule entry becomes a popup item labelled by work_end, with
							// schedule_id as its id and is_full as its full flag.
							for (Data_WashCar_Schedule.Result.Carwash_schedule item : gson.result.carwash_schedule) {
								CustomAppPopup customAppPopup = new CustomAppPopup(item.work_end, item.schedule_id);
								customAppPopup.setIsFull(item.is_full);
								items.add(customAppPopup);
							}
							DebugToast.show("-->" + gson.result.carwash_schedule.size());
							DebugToast.show("--->" + items.size());

							DebugLog.d("test", parse.getTask().getResult().toString());
							DebugLog.d("test", items.size() + "");

							// timeWindow is assigned before the window is shown, so the selection
							// listener can read it as soon as the user picks a slot.
							timeWindow = new WheelViewLevelTwoSelectTime((Activity) context, new CommnuityTimeSelectScrollListener(), items);
							// 显示窗口
							timeWindow.showPopWindow(rl_selectDate, R.string.wash_car_time);
							break;
						default:
							DebugToast.mustShow(parse.getMessage());
							break;
						}

					}
				}).startTask(TaskServiceFactory.Service.Android);
			}


		});

		// Registered here and destroyed in onDestroy, so every init call needs a matching
		// onDestroy.
		sink.register();
		getTickectCount();
		initData();
		return view;
	}

	private void initData() {
		// Chains two proxies on the shared request, WashCarAddress with a dependence relation and
		// then a view proxy on rl_selectAddress with a bind relation, and starts it.
		MemoryCache.getInstance().getXiaoQuInfoRequest()
				.requestProxy(new ProxyXiaoQuInfo.WashCarAddress())
				.setTaskRelation(new TaskRelationDependence())
				.requestProxy(new ProxyViewUnCheck(rl_selectAddress))
				.setTaskRelation(new TaskRelationBind())
				.startTask(TaskServiceFactory.Service.Android);
	}

	/**
	 * Public, so callers can broadcast message 105 again to refresh the ticket counts.
	 */
	public void getTickectCount() {
		TaskMessageCenter.send(105);
	}

	@OnClick(R.id.btn_submit)
	public void btn_submit(View v) {
		// The checks run in the order address, date, car; the first empty field shows a toast and
		// stops the submit.
		if ("".equals(tv_address.getText().toString())) {
			DebugToast.mustShow("请选择地址");
			return;
		}
		if ("".equals(tv_date.getText().toString())) {
			DebugToast.mustShow("请选择排期");
			return;
		}
		if ("".equals(tv_carname_carnum.getText().toString())) {
			DebugToast.mustShow("请选择车牌和车辆类型");
			return;
		}

		// 保存到本地
		SQLHelper_WashCar.saveUI_Date(time_name);
		SQLHelper_WashCar.saveUI_CarNumber(tv_carname_carnum.getText().toString());

		// 判断是否可以提交
		Http_Ticket_Info info = new Http_Ticket_Info();
		// Ticket counts are fetched again at submit time rather than taken from the cache the sink
		// reads.
		info.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
		TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(info.getFullUrlToString()).setOnFinishListen(new TaskOnFinishListen() {

			@Override
			public void onFinish(Task task) {
				GsonParse<Data_Ticket_Info> parse = new GsonParse<Data_Ticket_Info>() {
				}.parse(task);

				switch (parse.getStatus()) {
				case SUSSCESS:

					Data_Ticket_Info gson = parse.getGson();

					tv_tiyanquan.setText("--您有" + gson.result.common + "张体验券可以直接提交订单无需支付");
					tv_xiaoxingquan.setText("--你还有" + gson.result.small + "张小型车券");
					tv_zhongxingquan.setText("--你还有" + gson.result.middle + "张中型车券");
					// 判断提交
					int carType;
					// Text containing the medium-car label gives type 1 and any other text gives
					// type 2. For example, "ABC123 中型车" gives 1 and "ABC123" gives 2.
					if (tv_carname_carnum.getText().toString().indexOf("中型车") != -1) {
						carType = 1;
					} else {
						carType = 2;
					}
					// 只需要判断 体验券 和 车型对应券是否有的判断
					if (gson.result.common > 0) {
						// 体验券比...劵首要
					} else {
						// Reached only with no experience tickets; an experience ticket goes
						// straight to payTickect whatever the car-type counts are.
						DebugToast.show(locationInfo.car_location_id + "");
						// 判断是否有券
						if (carType == 1 && gson.result.middle <= 0) {
							// 只显示 中型车的购买卷
							IntentUtils.gotoPayActivity("20", context, "1", tv_carname_carnum.getText().toString().split(" ")[0], "1", true,
									"1", locationInfo.car_location_id, timeId + "");
							return;
						} else if (carType == 2 && gson.result.small <= 0) {
							// 显示小型车劵购买
							IntentUtils.gotoPayActivity("15", context, "1", tv_carname_carnum.getText().toString().split(" ")[0], "1", true, "2",
									locationInfo.car_location_id, timeId + "");
							return;

						}
					}

					// Reached when an experience ticket exists or the matching car-type ticket
					// count is above zero.
					payTickect();
					break;
				default:
					// A null server message is replaced by a fixed fallback toast.
					if (parse.getMessage() == null) {
						DebugToast.mustShow("购买洗车券失败,洗车排期可以能已满");
					} else
						DebugToast.mustShow(parse.getMessage());
					break;
				}
			}
		}).startTask(TaskServiceFactory.Service.Android);

	}

	/**
	 * Asks for the price of the car model, then places the order with that price. The model is
	 * worked out the same way as carType in btn_submit.
	 */
	private void payTickect() {
		if (tv_carname_carnum.getText().toString().indexOf("中型车") != -1) {
			car_model = 1;
		} else {
			car_model = 2;
		}
		Http_CarwashPrice price = new Http_CarwashPrice();
		price.car_model = car_model;
		price.createTask(new GsonParse() {

			@Override
			public void onFinish(GsonParse parse) {
				super.onFinish(parse);
				switch (parse.getStatus()) {
				case SUSSCESS:
					Object data = parse.getTask().getResult();
					// Price is read as a string from $.result.price in the raw result and passed
					// on to the order unchanged.
					String price = JsonPathGeneric.getGenericInString(data.toString(), "$.result.price");
					// 提交
					Http_WashCar_OrderDown washCar_OrderDown = new Http_WashCar_OrderDown();
					washCar_OrderDown.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
					// The plate is the car text up to its first space, so the stored text must
					// begin with the plate.
					washCar_OrderDown.license_plate_number = tv_carname_carnum.getText().toString().split(" ")[0];
					washCar_OrderDown.car_location_id = Integer.valueOf(locationInfo.car_location_id);
					washCar_OrderDown.schedule_id = timeId;
					washCar_OrderDown.car_model = car_model;
					washCar_OrderDown.price = price;

					TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(washCar_OrderDown.getFullUrlToString())
							.setOnFinishListen(new TaskOnFinishListen() {
								// Holds the failure screen intent built in onFinish.
								private Intent intent;

								@Override
								public void onFinish(Task task) {
									GsonParse<Data_WashCar_OrderDown> parse = new GsonParse<Data_WashCar_OrderDown>() {
									}.parse(task);
									switch (parse.getStatus()) {
									case SUSSCESS:
										// 洗车成功跳转
										IntentUtils.gotoSuccess(context);
										break;

									default:
										// On failure the server message goes to the failure screen
										// as "string_data", and the current Activity is finished.
										intent = new Intent((Activity) context, Activity_WashCarReservation_Fail.class);
										intent.putExtra("string_data", parse.getMessage());
										context.startActivity(intent);
										((Activity) context).finish();
										break;
									}
								}
							}).startTask(TaskServiceFactory.Service.Android);

					break;
				default:
					// A failed price lookup only shows a toast, and no order is sent.
					DebugToast.mustShow(parse.getMessage());
					break;
				}
			}

		});
	}

	/**
	 * Releases the sink registered in init; the owner must call this to stop the callbacks that
	 * update the labels.
	 */
	public void onDestroy() {
		sink.destroy();
	}

	/**
	 * Copies the chosen group's name and id from timeWindow into tv_date, time_name and timeId.
	 * The type argument is ignored, so every selection callback does the same work.
	 */
	class CommnuityTimeSelectScrollListener implements CustomSelectScrollListener {

		@Override
		public void selectType(int type) {

			time_name = timeWindow.getGroupName();
			tv_date.setText(timeWindow.getGroupName());
			timeId = timeWindow.getGroupId();

			DebugToast.show(timeId + " " + tv_date + " " + time_name);
		}
	}



}
