/*
 * Shows a community statistics bulletin for one chosen day: percentage figures, star ratings with
 * text for security, sanitation, greenery and devices, and figures for property and parking
 * payments. mLastTime is the shared state. It starts at the time the fragment was created, the
 * date picker replaces it, and each change is written to tv_date and followed by requestHttp.
 * requestHttp builds the query from the current member and that day. Its callback fills every view
 * on success and leaves them all unchanged otherwise. The views must be injected in onCreateView
 * before the first request.
 */
package com.community.custom.android.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.activity.BaseFragment;
import com.community.custom.android.request.Data_StatisticalBulletin;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_StatisticalBulletin;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.ProgressStarView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.wangchenlong.datescroller.widget.DateScrollerDialog;
import org.wangchenlong.datescroller.widget.data.Type;
import org.wangchenlong.datescroller.widget.listener.OnDateSetListener;

public class Fragment_Inspection extends BaseFragment {
	@ViewInject(R.id.titleNId)
	public RelativeLayout titleNId;

	/**
	 * This field is bound to the iv_tel id, the same id the click handler listens on, so tapping
	 * this image opens the date picker.
	 */
	@ViewInject(R.id.iv_tel)
	public ImageView iv_date;
	@ViewInject(R.id.tv_date)
	public TextView tv_date;
	/**
	 * The five percentage texts are filled directly from strings in the response.
	 */
	@ViewInject(R.id.tv_statistical_device)
	public TextView tv_statistical_device;
	@ViewInject(R.id.tv_statistical_green)
	public TextView tv_statistical_green;
	@ViewInject(R.id.tv_statistical_sanitation)
	public TextView tv_statistical_sanitation;
	@ViewInject(R.id.tv_statistical_security)
	public TextView tv_statistical_security;
	@ViewInject(R.id.tv_statistical_healthy)
	public TextView tv_statistical_healthy;
	@ViewInject(R.id.label_bottom)
	public TextView label_bottom;
	/**
	 * Each star view is re-initialised with its own full, half and empty drawables on every
	 * successful response.
	 */
	@ViewInject(R.id.psv_community_security)
	public ProgressStarView psv_community_security;
	@ViewInject(R.id.psv_community_sanitation)
	public ProgressStarView psv_community_sanitation;
	@ViewInject(R.id.psv_community_green)
	public ProgressStarView psv_community_green;
	@ViewInject(R.id.psc_community_device)
	public ProgressStarView psc_community_device;
	/**
	 * Description and number pairs, one pair for each rated area.
	 */
	@ViewInject(R.id.tv_community_security_desc)
	public TextView tv_community_security_desc;
	@ViewInject(R.id.tv_community_security_number)
	public TextView tv_community_security_number;
	@ViewInject(R.id.tv_community_sanitation_desc)
	public TextView tv_community_sanitation_desc;
	@ViewInject(R.id.tv_community_sanitation_number)
	public TextView tv_community_sanitation_number;
	@ViewInject(R.id.tv_community_green_desc)
	public TextView tv_community_green_desc;
	@ViewInject(R.id.tv_community_green_number)
	public TextView tv_community_green_number;
	@ViewInject(R.id.tv_community_device_desc)
	public TextView tv_community_device_desc;
	@ViewInject(R.id.tv_community_device_number)
	public TextView tv_community_device_number;

	/**
	 * Property payment figures: collection rate, arrears count and arrears amount.
	 */
	@ViewInject(R.id.tv_community_property_payment_collection_rate)
	public TextView tv_community_property_payment_collection_rate;
	@ViewInject(R.id.tv_community_property_payment_arrears_num)
	public TextView tv_community_property_payment_arrears_num;
	@ViewInject(R.id.tv_community_property_payment_arrears_gold)
	public TextView tv_community_property_payment_arrears_gold;

	/**
	 * Parking figures: parking rate, temporary parking count and temporary parking amount.
	 */
	@ViewInject(R.id.tv_community_parking_payment_parking_rate)
	public TextView tv_community_parking_payment_parking_rate;
	@ViewInject(R.id.tv_community_parking_payment_temporary_parking_number)
	public TextView tv_community_parking_payment_temporary_parking_number;
	@ViewInject(R.id.tv_community_parking_payment_temporary_parking_gold)
	public TextView tv_community_parking_payment_temporary_parking_gold;

	/**
	 * The date last shown or requested; it is rebuilt from mLastTime before each use.
	 */
	private Date currentdate;
	/**
	 * The value is 365 days in milliseconds: 86,400,000 × 365 = 31,536,000,000. The day product
	 * fits in an int, and the final factor is a long, so the result is computed as a long without
	 * overflow.
	 */
	private long HUNDRED_YEARS = 24 * 60 * 60 * 1000 * 365L;
	/**
	 * Set when the fragment object is created, so the first bulletin is for that day.
	 */
	private long mLastTime = System.currentTimeMillis();

	@OnClick({ R.id.iv_tel })
	public void onClick(View view) {
		createDatePicker();
	}

	private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
		@Override
		public void onDateSet(DateScrollerDialog timePickerView, long millseconds) {
			mLastTime = millseconds;
			currentdate = new Date(mLastTime);
			SimpleDateFormat sd = new SimpleDateFormat("yyyy年MM月dd日");
			tv_date.setText(sd.format(currentdate));
			requestHttp();
		}
	};

	private void createDatePicker() {
		// The picker allows only days from 365 days ago up to now, opens on mLastTime and uses an
		// empty title string id.
		new DateScrollerDialog.Builder().setType(Type.YEAR_MONTH_DAY).setTitleStringId("")
				.setMaxMilliseconds(System.currentTimeMillis())
				.setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS).setCurMilliseconds(mLastTime)
				.setCallback(mOnDateSetListener).build().show(getFragmentManager(), "year_month_day");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The views are injected and scaled before tv_date is touched, because the injected fields
		// are null until then.
		View view = inflater.inflate(R.layout.fragment_statistical, null);
		ViewUtils.inject(this, view); // 注入view和事件
		AutoUtils.auto(view); // 初始化适配
		currentdate = new Date(mLastTime);
		SimpleDateFormat sd = new SimpleDateFormat("yyyy年MM月dd日");
		tv_date.setText(sd.format(currentdate));
		requestHttp();
		return view;
	}

	private void requestHttp() {
		Http_StatisticalBulletin http = new Http_StatisticalBulletin();
		http.userId = MemoryCache.getInstance().getCurrentMember().getUser_id() + "";
		currentdate = new Date(mLastTime);
		// The server receives year-month-day separated by dashes, while tv_date shows the Chinese
		// year, month and day form; both formats use the default time zone.
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		http.requestDate = sd.format(currentdate);
		// The request identifies the member by user id, floor, room and family id, all taken from
		// MemoryCache.
		http.floor = MemoryCache.getInstance().getCurrentMember().getRoom().getFloor();
		http.room = MemoryCache.getInstance().getCurrentMember().getRoom().getRoom();
		http.xiaoqu_family_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() + "";
		http.createTask(new GsonParse<Data_StatisticalBulletin>("$.result") {
			@Override
			public void onFinish(final GsonParse<Data_StatisticalBulletin> parse) {
				super.onFinish(parse);
				// Each finished response overwrites the views, whatever date it was requested for.
				// A failure leaves the previous day's figures on screen.
				switch (parse.getStatus()) {
				case SUSSCESS:
					Data_StatisticalBulletin gson = parse.getGson();
					tv_statistical_device.setText(gson.percentage_statistical_device);
					tv_statistical_green.setText(gson.percentage_statistical_green);
					tv_statistical_sanitation.setText(gson.percentage_statistical_sanitation);
					tv_statistical_security.setText(gson.percentage_statistical_security);
					tv_statistical_healthy.setText(gson.percentage_statistical_healthy);
					psv_community_security.init(R.drawable.statistical_flag_anquan,
							R.drawable.statistical_flag_anquan_half, R.drawable.statistical_flag_anquan_default);
					// The first argument is fixed at 4 for all four star views; the second is the
					// rating from the response.
					psv_community_security.star(4, gson.community_security.star);
					tv_community_security_desc.setText(gson.community_security.desc);
					tv_community_security_number.setText(gson.community_security.number);
					psv_community_sanitation.init(R.drawable.statistical_flag_weisheng,
							R.drawable.statistical_flag_weisheng_half, R.drawable.statistical_flag_weisheng_default);
					psv_community_sanitation.star(4, gson.community_sanitation.star);
					tv_community_sanitation_desc.setText(gson.community_sanitation.desc);
					tv_community_sanitation_number.setText(gson.community_sanitation.number);
					psv_community_green.init(R.drawable.statistical_flag_lvhua,
							R.drawable.statistical_flag_lvhua_half, R.drawable.statistical_flag_lvhua_default);
					psv_community_green.star(4, gson.community_green.star);
					tv_community_green_desc.setText(gson.community_green.desc);
					tv_community_green_number.setText(gson.community_green.number);
					psc_community_device.init(R.drawable.statistical_flag_device,
							R.drawable.statistical_flag_device_halt, R.drawable.statistical_flag_device_default);
					psc_community_device.star(4, gson.community_device.star);
					tv_community_device_desc.setText(gson.community_device.desc);
					tv_community_device_number.setText(gson.community_device.number);

					// The nested payment objects are dereferenced without a check, so a successful
					// response must include both of them.
					tv_community_property_payment_collection_rate.setText(gson.community_property_payment.collection_rate);
					tv_community_property_payment_arrears_num.setText(gson.community_property_payment.arrears_num);
					tv_community_property_payment_arrears_gold.setText(gson.community_property_payment.arrears_gold);

					tv_community_parking_payment_parking_rate.setText(gson.community_parking_payment.parking_rate);
					tv_community_parking_payment_temporary_parking_number.setText(gson.community_parking_payment.temporary_parking_number);
					tv_community_parking_payment_temporary_parking_gold.setText(gson.community_parking_payment.temporary_parking_gold);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
