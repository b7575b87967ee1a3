/*
 * Lists the member's parking spots for fee renewal. Every onResume requests the parking list for
 * the current member's family id. On success the two car groups are flattened into
 * ParkAdapter.datas, each non-empty group preceded by a header Car that carries only
 * car_type_title, and either the list or an empty-state image is shown. ParkAdapter draws header
 * and car rows from one layout by toggling visibility, and a car row whose expiry date can be
 * reformatted opens the payment screen. The action text opens the fee records, and tv_record opens
 * the payment messages.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_Parking_List_New;
import com.community.custom.android.request.Data_Parking_List_New.Car;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_ParkingList;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.tools.debug.DebugToast;

public class Activity_ParkPay_List extends AppSuperAutoActivity {

	@ViewInject(R.id.activity_parkingpay_main)
	public LinearLayout activity_parkingpay_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parkingpay_main);
		ViewUtils.inject(this);
		setTitle("停车续费");
		setActionText("交费记录").setVisibility(View.VISIBLE);
		getActionText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.gotoParkFeed(v.getContext());
			}
		});

		// The adapter starts with no rows and is filled when the request in onResume returns.
		list_park.setAdapter(parkAdapter);
	}

	/**
	 * Shows each string of the given array in an item_parking row. Because inject binds
	 * tv_car_number on this adapter to each newly inflated row, that field points at whichever row
	 * was built last.
	 */
	class ItemAdapter extends BaseAdapter {
		public String[] item_num;
		String carnum;
		@ViewInject(R.id.tv_car_number)
		public TextView tv_car_number;

		public ItemAdapter(String[] data) {
			item_num = data;
		}

		@Override
		public int getCount() {
			return item_num.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = LayoutInflater.from(Activity_ParkPay_List.this).inflate(R.layout.item_parking, null);
			ViewUtils.inject(this, v);
			tv_car_number.setText("" + item_num[position]);
			return v;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-requests on every resume, which includes the first start right after onCreate.
		refreshUI_request();
	}

	Data_Parking_List_New data;


	@ViewInject(R.id.lay_park)
	public LinearLayout lay_park;

	@ViewInject(R.id.list_park)
	public ListView list_park;
	ParkAdapter parkAdapter = new ParkAdapter();
	ItemAdapter itemAdapter;
	@ViewInject(R.id.lay_backImg)
	public LinearLayout lay_backImg;
	@ViewInject(R.id.tv_record)
	public TextView tv_record;

	@OnClick(value = R.id.tv_record)
	public void tv_record(View v) {
		IntentUtils.gotoPayMsgActivity(Activity_ParkPay_List.this);
	}

	private void refreshUI_request() {

		Http_ParkingList http_parking_list = new Http_ParkingList();
		http_parking_list.family_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id();
		TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(http_parking_list.getFullUrlToString())
				.setOnFinishListen(new GsonParse<Data_Parking_List_New>("$.result") {
					@Override
					public void onFinish(GsonParse<Data_Parking_List_New> parse) {
						switch (parse.getStatus()) {

						case SUSSCESS:
							data = parse.getGson();
							// Cleared first so repeated resumes rebuild the rows instead of
							// stacking them.
							parkAdapter.datas.clear();

							// Example: two zhuan cars and one fei car give five rows: the
							// fixed-space header, the two zhuan cars, the non-fixed header, and
							// the fei car.
							if (!data.zhuan.isEmpty()) {
								Data_Parking_List_New.Car car = new Car();
								car.car_type_title = "固定车位";
								parkAdapter.datas.add(car);
								parkAdapter.datas.addAll(data.zhuan);

							}
							if (!data.fei.isEmpty()) {
								Data_Parking_List_New.Car car = new Car();
								car.car_type_title = "非固定车位";
								parkAdapter.datas.add(car);
								parkAdapter.datas.addAll(data.fei);

							}

							// With neither group present, the list is hidden and the empty-state
							// image is shown.
							if (parkAdapter.datas.isEmpty()) {
								lay_park.setVisibility(View.GONE);
								lay_backImg.setVisibility(View.VISIBLE);
							} else {
								lay_park.setVisibility(View.VISIBLE);
								lay_backImg.setVisibility(View.GONE);
							}
							parkAdapter.notifyDataSetChanged();
							list_park.setAdapter(parkAdapter);
							break;

						default:
							// Any other status shows the parse message to the user.
							DebugToast.mustShow(parse.getMessage());
							break;
						}
					}
				}).startTask(TaskServiceFactory.Service.Android);
	}

	class ParkAdapter extends BaseAdapter {
		List<Data_Parking_List_New.Car> datas = new ArrayList<Data_Parking_List_New.Car>();

		public int getCount() {
			return datas.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Rows are reused, so every branch below sets visibility both ways rather than relying on
		 * the row's previous state.
		 */
		public View getView(int position, View view, ViewGroup arg2) {
			if (view == null) {
				view = LayoutInflater.from(Activity_ParkPay_List.this).inflate(R.layout.adapter_parkpay_list_item,
						null);
			}

			TextView tv_car_id = (TextView) view.findViewById(R.id.tv_car_id);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView tv_xufei = (TextView) view.findViewById(R.id.tv_xufei);
			TextView tv_car_number = (TextView) view.findViewById(R.id.tv_car_number);

			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

			View rl_car = view.findViewById(R.id.rl_car);

			final Car car = datas.get(position);
			// A non-null car_type_title marks a header row built in refreshUI_request; real cars
			// leave it null.
			if (car.car_type_title != null) {
				tv_title.setVisibility(View.VISIBLE);
				rl_car.setVisibility(View.GONE);
				tv_title.setText(car.car_type_title);
			} else {
				tv_title.setVisibility(View.GONE);
				rl_car.setVisibility(View.VISIBLE);

				// The parking-space label is hidden when there is no space number.
				if (TextUtils.isEmpty(car.parking_space_number)) {
					tv_car_id.setVisibility(View.GONE);
				} else {
					tv_car_id.setVisibility(View.VISIBLE);
					tv_car_id.setText("车位号 : " + car.parking_space_number);
				}
				tv_car_number.setText(car.carcode);
				tv_time.setText(car.fee_to_date + "到期");

				// "yyyy-MM-dd" becomes 8 digits, and markers are inserted from the right (8, 6, 4)
				// so earlier indexes stay valid. This yields yyyy年MM月dd日. A shorter or null date
				// throws here, leaving the raw text from above and the row without a tag or click
				// listener, also when it is a recycled row of another car.
				try {
					StringBuilder builder = new StringBuilder(car.fee_to_date.replaceAll("-", ""));
					builder.insert(8, "日");
					builder.insert(6, "月");
					builder.insert(4, "年");
					tv_time.setText(builder.toString() + "到期");
					// The car is carried in the tag, and the listener reads it at click time, so a
					// recycled row always opens the car it currently shows.
					rl_car.setTag(car);
					rl_car.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Car car = (Car) v.getTag();
								// The car and its parking_id are handed to the payment screen.
								IntentUtils.gotoParkPay(v.getContext(), car, car.parking_id);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					rl_car.setTag(null);
					rl_car.setOnClickListener(null);
				}

			}
			return view;
		}

	}

	public final class ViewHolder {
		public TextView tv_addcost;
	}
}
