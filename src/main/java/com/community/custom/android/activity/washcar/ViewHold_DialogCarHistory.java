/*
 * Shows a dialog of saved license plates in a grid and reports the user's choice to listeners
 * added through addViewEvent. The caller builds it with a context and a plate list, then passes
 * the inflated layout to init, which binds the views, shows the dialog and attaches the adapter.
 * Tapping a plate highlights it and looks up its car model over HTTP. It stores any model
 * returned, then fires EVENT_ONCLICK with a display string and EVENT_DATA with the plate record.
 * The new-car button opens the new-plate dialog and passes on its submit event.
 */
package com.community.custom.android.activity.washcar;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.activity.BaseApplication;
import com.community.custom.android.request.Data_CarwashCarmodel;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_CarwashCarmodel;
import com.community.custom.android.sqllite.bean.SQLHelper_WashCar;
import com.community.custom.android.sqllite.bean.SQL_CarNumber;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.tools.debug.DebugToast;

public class ViewHold_DialogCarHistory extends AbsViewHolder implements IViewFastInject {
	@ViewInject(R.id.tv_newcar)
	public ImageView tv_newcar;
	@ViewInject(R.id.gv_car_historical)
	public GridView gv_car_historical;
	private Context context;
	private List<SQL_CarNumber> list;
	private CarHistoryAdapter adapter;
	private Dialog dialog;
	private Data_CarwashCarmodel data;

	/**
	 * 新车牌点击事件
	 * 
	 * @param view
	 */
	@OnClick({ R.id.tv_newcar })
	public void onNewCar(View view) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		View newcarView = LayoutInflater.from(context).inflate(R.layout.dialog_newcar, null);
		ViewHold_DialogNewCar holder = new ViewHold_DialogNewCar();
		holder.addViewEvent(new IViewEvent() {

			@Override
			public void onEvent(View view, int id, Object data) {
				if (view.getId() == R.id.btn_submit) {
					notifyEvents(view, EVENT_ONCLICK, data);
				}
			}
		});
		holder.init(newcarView);
	}

	/**
	 * 清空所有车牌
	 * 
	 * @param view
	 */
	@OnClick(R.id.tv_del)
	public void onDel(View view) {
		SQLHelper_WashCar.clearAllCar();
		adapter.list.clear();
		adapter.notifyDataSetChanged();
	}

	public ViewHold_DialogCarHistory(Context context, List<SQL_CarNumber> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public View init(View view) {
		ViewUtils.inject(this, view);
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(view);
		dialog.show();

		adapter = new CarHistoryAdapter(gv_car_historical, list);
		gv_car_historical.setAdapter(adapter);
		return view;
	}

	public class CarHistoryAdapter extends BaseAdapter {
		private GridView gv;
		private List<SQL_CarNumber> list;
		/**
		 * Position of the highlighted cell. -1 means none, so every cell starts grey.
		 */
		private int current_index = -1;

		public CarHistoryAdapter(GridView gv, List<SQL_CarNumber> list) {
			this.list = list;
			this.gv = gv;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_diaolog_car_history, null);
			}
			final SQL_CarNumber car = list.get(position);
			final TextView tv = (TextView) convertView.findViewById(R.id.tv_carnumber);
			final TextView tv_cartype = (TextView) convertView.findViewById(R.id.tv_cartype);
			tv.setText(car.car_number);
			if (position == current_index) {
				convertView.setBackgroundResource(R.drawable.round_blue_font_empty);
				tv.setTextColor(context.getResources().getColor(R.color.blue_font));
				tv_cartype.setTextColor(context.getResources().getColor(R.color.blue_font));
			} else {
				convertView.setBackgroundResource(R.drawable.round_gray_a0_emity);
				tv.setTextColor(context.getResources().getColor(R.color.grey_163));
				tv_cartype.setTextColor(context.getResources().getColor(R.color.grey_163));
			}
			Http_CarwashCarmodel http = new Http_CarwashCarmodel();
			http.license_plate_number = tv.getText().toString();
			if ("1".equals(car.car_type)) {
				tv_cartype.setText("中型车");
			} else {
				tv_cartype.setText("小型车");
			}
			// Stores the position in the view id so the click handler knows which row was tapped.
			// For example, the third cell gets id 2, and a tap on it sets current_index to 2.
			convertView.setId(position);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					current_index = v.getId();
					final SQL_CarNumber sqlCar = list.get(current_index);
					// Redraws the grid so the tapped cell turns blue and the one highlighted
					// before turns grey.
					CarHistoryAdapter.this.notifyDataSetInvalidated();

					Http_CarwashCarmodel http = new Http_CarwashCarmodel();
					http.license_plate_number = sqlCar.car_number.toString();

					TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(http.getFullUrlToString())
							.setOnFinishListen(new TaskOnFinishListen() {

								@Override
								public void onFinish(Task task) {
									GsonParse<Data_CarwashCarmodel> gson = new GsonParse<Data_CarwashCarmodel>() {
									}.parse(task);
									switch (gson.getStatus()) {
									case SUSSCESS:
										// A model of 0 keeps the stored type. Any other model is
										// written to the record and the database, and the label
										// shows 1 as 中型车 and other values as 小型车.
										if (gson.getGson().result.car_model != 0) {
											sqlCar.car_type = String.valueOf(gson.getGson().result.car_model);
											BaseApplication.Companion.getDb().update(sqlCar);
											if (gson.getGson().result.car_model == 1) {
												tv_cartype.setText("中型车");
											} else {
												tv_cartype.setText("小型车");
											}
										}
										// The display text is the plate, two spaces, then the type
										// label as just updated.
										notifyEvents(v, EVENT_ONCLICK, car.getCar_number() + "  "
												+ tv_cartype.getText().toString());
										notifyEvents(v, EVENT_DATA, car);

										dialog.dismiss();
										break;
									// On a failed lookup the server message is shown and no event
									// fires; the dialog still closes below.
									default:
										DebugToast.mustShow(gson.getMessage());
										break;
									}

									try {
										dialog.dismiss();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).startTask(TaskServiceFactory.Service.Android);

					SQL_CarNumber currentCar = list.get(current_index);

				}
			});
			return convertView;

		}
	}
}
