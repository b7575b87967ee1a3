/*
 * Screen logic for creating or editing a recurring car wash scheme: after init binds the injected
 * views, the user picks wash weekdays, a wash address and a car, and onSubmit sends them as one
 * HTTP request. Weekday choices live in a seven-slot boolean array indexed Monday to Sunday, while
 * weekdata holds the server form, which lists Sunday first. When show is given an existing scheme,
 * it fills every field, the array, weekdata and locationInfo from it, and that scheme's id makes
 * the submit an edit rather than a new scheme.
 */
package aa.view.hold;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import atask.data.BeanLocationInfoItem;
import atask.proxy.ProxyViewUnCheck;
import atask.proxy.change.ProxyXiaoQuInfo;

import com.community.custom.android.R;
import com.community.custom.android.activity.fragment.Fragment_WashCar_PageView2;
import com.community.custom.android.request.Data_Error;
import com.community.custom.android.request.Data_WashCarSchemeList;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_WashCarScheme;
import com.community.custom.android.sqllite.bean.SQLHelper_WashCar;
import com.community.custom.android.sqllite.bean.SQL_CarNumber;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.android.task.async.relation.TaskRelationBind;
import org.jaltafen.utils.android.task.async.relation.TaskRelationDependence;

import utils.android.tools.debug.DebugToast;
import utils.android.view.lxz.WheelLevelTwoDialog;

/**
 * 设置洗车方案
 * 
 */
public class ViewHold_WashCarAutoSchemeCreate extends AbsViewHolder implements
		IViewFastInject {
	@ViewInject(R.id.iv_action)
	public ImageView iv_action;
	@ViewInject(R.id.titleNameTvId)
	public TextView titleNameTvId;
	@ViewInject(R.id.titleLeftTvId)
	public TextView titleLeftTvId;
	private Context context;

	public ViewHold_WashCarAutoSchemeCreate(Context context) {
		this.context = context;
	}

	@OnClick(R.id.btn_back)
	public void onBack(View v) {
		SimulationEvent.onBack();
	}

	@Override
	public View init(View v) {
		// Injection must run first, because every annotated view field stays null until ViewUtils
		// binds it to this layout.
		ViewUtils.inject(this, v);
		iv_action.setVisibility(View.GONE);
		titleNameTvId.setText("洗车方案设置");
		TaskMessageCenter.send(102);
		return v;
	}

	@ViewInject(R.id.iv_cardate)
	public ImageView iv_cardate;
	@ViewInject(R.id.tv_cardate)
	public TextView tv_cardate;
	/**
	 * Index 0 is Monday through index 6 Sunday; it stays null until the week dialog opens or show
	 * runs, and it is kept between openings so earlier ticks reappear checked.
	 */
	private boolean[] booleans;
	/**
	 * Bracketed, comma-separated 0/1 list in Sunday-first order, as sent to the server; null means
	 * no schedule has been confirmed yet.
	 */
	private String weekdata;

	@OnClick(R.id.rl_cardate)
	public void showDialogWeek(View v) {
		final String[] str = new String[] { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六",
				"星期天" };
		if (booleans == null) {
			booleans = new boolean[7];
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("请选择日期");
		// Passing the shared array makes the dialog start from the current selection, and the
		// listener writes each tick straight back into it, so a cancelled dialog still keeps its
		// changes.
		builder.setMultiChoiceItems(str, booleans,
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
						booleans[which] = isChecked;
					}
				});
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// scheme string starts with Sunday, followed by Monday..Saturday
						String str = "[";
						// For example, with Monday and Sunday checked, this builds
						// "[1,1,0,0,0,0,0]".
						boolean b = booleans[6];
						str += b ? "1," : "0,";
						b = booleans[0];
						str += b ? "1," : "0,";

						b = booleans[1];
						str += b ? "1," : "0,";

						b = booleans[2];
						str += b ? "1," : "0,";

						b = booleans[3];
						str += b ? "1," : "0,";

						b = booleans[4];
						str += b ? "1," : "0,";

						b = booleans[5];
						str += b ? "1," : "0,";

						// Drops the trailing comma left by the last appended entry before closing
						// the bracket.
						str = str.substring(0, str.length() - 1);
						str += "]";
						weekdata = str;

						String weekStr = "";
						boolean ishavedate = false;
						// Detects whether any day is checked; with none, the label stays an empty
						// string and no "星期" prefix is shown.
						for (int i = 0, j = booleans.length; i < j; i++) {
							if (booleans[i]) {
								ishavedate = true;
								break;
							}
						}
						if (ishavedate) {
							weekStr += "星期";
							weekStr += booleans[0] ? "一," : "";
							weekStr += booleans[1] ? "二," : "";
							weekStr += booleans[2] ? "三," : "";
							weekStr += booleans[3] ? "四," : "";
							weekStr += booleans[4] ? "五," : "";
							weekStr += booleans[5] ? "六," : "";
							weekStr += booleans[6] ? "日," : "";
							// Label order is Monday to Sunday, unlike weekdata; Monday and Sunday
							// give "星期一,日" once the last comma is cut.
							weekStr = weekStr.substring(0, weekStr.length() - 1);
						}
						tv_cardate.setText(weekStr);

					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	@ViewInject(R.id.iv_address)
	public ImageView iv_address;
	@ViewInject(R.id.rl_address)
	private View rl_address;
	@ViewInject(R.id.tv_address)
	public TextView tv_address;
	/**
	 * Supplies car_location_id on submit; set by the address picker or rebuilt by show.
	 */
	private BeanLocationInfoItem locationInfo;

	@OnClick(R.id.rl_address)
	public void showAddress(View v) {
		// Chains the district-info request, a finish listener that opens the picker, and an
		// unchecked-view proxy on rl_address, each added with its own task relation, and runs them
		// on the Android task service.
		MemoryCache
				.getInstance()
				.getXiaoQuInfoRequest()
				.requestProxy(new ProxyXiaoQuInfo.WashCarAddress())
				.setTaskRelation(new TaskRelationDependence())
				.setOnFinishListen(new TaskOnFinishListen() {
					@SuppressWarnings("unchecked")
					@Override
					public void onFinish(Task task) {
						if (task.getException() == null) {
							// The result is a pair: element 0 holds the first-level names, element
							// 1 a list with one item array per first-level entry, matched by
							// position.
							Object[] objs = (Object[]) task.getResult();
							String[] arr = (String[]) objs[0];
							List<BeanLocationInfoItem[]> listArr = (List<BeanLocationInfoItem[]>) objs[1];
							WheelLevelTwoDialog<String, BeanLocationInfoItem> dialog = new WheelLevelTwoDialog<String, BeanLocationInfoItem>(
									context, arr, listArr, "请选择地址");
							dialog.setOnSelect(new WheelLevelTwoDialog.OnTwoSelect<String, BeanLocationInfoItem>() {
								@Override
								public void onSelect(String[] names,
										List<BeanLocationInfoItem[]> subItems,
										int firstIndex, int secondIndex) {
									// The label joins the first-level name and the chosen item's
									// string form with a space, and the chosen item becomes the
									// location used on submit.
									tv_address
											.setText(names[firstIndex]
													+ " "
													+ subItems
															.get(firstIndex)[secondIndex]);
									locationInfo = subItems
											.get(firstIndex)[secondIndex];
								}
							});
							dialog.show();
						}
					}
				})
				.setTaskRelation(new TaskRelationDependence())
				.requestProxy(new ProxyViewUnCheck(rl_address))
				.setTaskRelation(new TaskRelationBind())
				.startTask(TaskServiceFactory.Service.Android);
	}

	@ViewInject(R.id.iv_arr1)
	public ImageView iv_arr1;
	@ViewInject(R.id.rl_carnumber)
	public RelativeLayout rl_carnumber;
	@ViewInject(R.id.iv_carnumber)
	public ImageView iv_carnumber;
	@ViewInject(R.id.tv_carnumber)
	public TextView tv_carnumber;

	@OnClick(R.id.rl_carnumber)
	public void onCarnumber(View v) {
		List<SQL_CarNumber> list = SQLHelper_WashCar.searchCarHistory();
		// With no saved car history, the new-car dialog is shown; otherwise the history dialog
		// lists the saved cars.
		if (list.isEmpty()) {
			LayoutInflater inflater = ((Activity) v.getContext())
					.getLayoutInflater();
			View view = inflater.inflate(R.layout.dialog_newcar, null);
			ViewHold_DialogNewCar viewhold = new ViewHold_DialogNewCar();
			viewhold.addViewEvent(new IViewEvent() {
				@Override
				public void onEvent(View v, int event, Object obj) {
					// Only an event raised by the dialog's submit button updates the car label.
					if (v.getId() == R.id.btn_submit) {
						tv_carnumber.setText(obj.toString());
					}
				}
			});
			viewhold.init(view);
		} else {
			LayoutInflater inflater = ((Activity) v.getContext())
					.getLayoutInflater();
			View view = inflater
					.inflate(R.layout.dialog_car_historical, null);
			ViewHold_DialogCarHistory viewhold = new ViewHold_DialogCarHistory(
					(Activity) v.getContext(), list);
			viewhold.addViewEvent(new IViewEvent() {
				@Override
				public void onEvent(View v, int event, Object obj) {
					tv_carnumber.setText(obj.toString());
				}
			});
			viewhold.init(view);
		}
	}

	@ViewInject(R.id.btn_submit)
	public Button btn_submit;
	/**
	 * Non-null only after show, which turns the submit into an update of that scheme.
	 */
	private Data_WashCarSchemeList.Result order;

	@OnClick(R.id.btn_submit)
	public void onSubmit(View v) {
		// Checks run in this order: address, then car, then schedule, and only the first missing
		// item is reported.
		if ("".equals(tv_address.getText().toString())) {
			DebugToast.mustShow("请选择地址");
		} else if ("".equals(tv_carnumber.getText().toString())) {
			DebugToast.mustShow("请选择车辆类型");
		} else if (weekdata == null) {
			DebugToast.mustShow("请选择排期");
		} else {
			Http_WashCarScheme http = new Http_WashCarScheme();
			// If the current member cannot be read, user_id stays 0 and the request is still sent.
			int user_id = 0;
			try {
				user_id = MemoryCache.getInstance().getCurrentMember()
						.getUser_id();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Both branches fill the same fields; the only difference is scheme_id, empty for a
			// new scheme and the existing id when editing.
			if (order == null) {
				http.user_id = user_id;
				http.scheme_id = "";
				// The plate number is the label text before the first space, as written by show or
				// the car dialogs.
				http.license_plate_number = tv_carnumber.getText().toString()
						.split(" ")[0];
				// Car model "1" is sent when the label contains "中型车", otherwise "2", the same
				// mapping show uses to read it back.
				http.car_model = "" + (tv_carnumber.getText().toString().indexOf("中型车")==-1?2:1);
				http.car_location_id = locationInfo.car_location_id;
				http.scheme = weekdata;
			} else {
				http.user_id = user_id;
				http.scheme_id = "" + order.id;
				http.license_plate_number = tv_carnumber.getText().toString()
						.split(" ")[0];
				http.car_model = "" + (tv_carnumber.getText().toString().indexOf("中型车")==-1?2:1);
				http.car_location_id = locationInfo.car_location_id;
				http.scheme = weekdata;
			}
			http.status =1;

			TaskFactory.create(TaskFactory.DefaultHTTP)
					.setParameter(http.getFullUrlToString())
					.setOnFinishListen(new TaskOnFinishListen() {
						@Override
						public void onFinish(Task task) {
							GsonParse<Data_Error> parse = new GsonParse<Data_Error>() {
							}.parse(task);
							// On success the list fragment is flagged to reload and a toast
							// repeats the chosen weekdays; any other status shows the server
							// message.
							switch (parse.getStatus()) {
							case SUSSCESS:
								((Activity) context).finish();
								Fragment_WashCar_PageView2.isLoad=true;
								DebugToast.mustShow("新的洗车方案已启动每"+tv_cardate.getText().toString()+"前天生成订单,若有变化请在洗车前修改订单");
								((Activity) v.getContext()).finish();
								break;
							default:
								DebugToast.mustShow(parse.getMessage());
								break;
							}
						}
					}).startTask(TaskServiceFactory.Service.Android);
		}
	}

	/**
	 * Must be called after init, because it writes to injected views; order and its scheme are
	 * read without null checks.
	 */
	public void show(Data_WashCarSchemeList.Result order) {
		this.order = order;
		tv_carnumber.setText(order.license_plate_number
				+ " "
				+ (Integer.valueOf(order.car_model) == 1 ? "中型车" : "小型车"));
		weekdata = order.scheme;
		// Brackets are removed and the rest split on commas, so "[1,0,0,0,0,0,1]" becomes seven
		// entries with Sunday first; fewer than seven entries makes the index reads below fail.
		String[] arr = order.scheme.replaceAll("\\[", "").replaceAll("\\]", "")
				.split(",");
		// 0,1,0,0,0,0,0
		booleans = new boolean[7];
		for (int i = 0, j = 7; i < j; i++) {
			booleans[i] = false;
		}
		// Shifts from the Sunday-first server order to the Monday-first array: arr[1..6] fill
		// Monday to Saturday and arr[0] fills Sunday.
		booleans[0] = Integer.valueOf(arr[1]) == 1;
		booleans[1] = Integer.valueOf(arr[2]) == 1;
		booleans[2] = Integer.valueOf(arr[3]) == 1;
		booleans[3] = Integer.valueOf(arr[4]) == 1;
		booleans[4] = Integer.valueOf(arr[5]) == 1;
		booleans[5] = Integer.valueOf(arr[6]) == 1;
		booleans[6] = Integer.valueOf(arr[0]) == 1;
		String weekStr = "";
		boolean ishavedate = false;
		for (int i = 0, j = booleans.length; i < j; i++) {
			if (booleans[i]) {
				ishavedate = true;
				break;
			}
		}
		if (ishavedate) {
			weekStr += "星期";
			weekStr += booleans[0] ? "一," : "";
			weekStr += booleans[1] ? "二," : "";
			weekStr += booleans[2] ? "三," : "";
			weekStr += booleans[3] ? "四," : "";
			weekStr += booleans[4] ? "五," : "";
			weekStr += booleans[5] ? "六," : "";
			weekStr += booleans[6] ? "日," : "";
			weekStr = weekStr.substring(0, weekStr.length() - 1);
		}
		tv_cardate.setText(weekStr);

		// Rebuilding the location from the order lets an edit be submitted without reopening the
		// address picker.
		locationInfo = new BeanLocationInfoItem();
		locationInfo.car_location_id = order.car_location_id;
		locationInfo.location_name = order.car_location;
		tv_address.setText(locationInfo.location_name);
	}

}
