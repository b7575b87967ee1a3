/*
 * Builds the wash-car screen: a two-page ViewPager holding two fragments, a title bar, two header
 * tabs whose text colour and underline follow the selected page, and a popup menu opened from the
 * action icon. getView inflates the layout once, and init binds the annotated fields to it through
 * xUtils. initFragment must run after init because it reads the injected pager. Swiping pages and
 * tapping tabs both go through the two changebtn methods and record statistics through
 * SQLHelper_Statistics.
 */
package com.community.custom.android.activity.washcar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.project.atask.subject.ResquestXiaoQuInfo;

import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_WashCar_PayTicket;
import com.community.custom.android.activity.fragment.Fragment_WashCar_PageView1;
import com.community.custom.android.activity.fragment.Fragment_WashCar_PageView2;
import com.community.custom.android.sqllite.bean.SQLHelper_Statistics;
import com.community.custom.android.utils.CustomURLUtils;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.IntentUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

/**
 * View holder for the wash car order page.
 */
public class ViewHold_WashCarOrder extends AbsViewHolder implements
		Serializable, IViewFastInject {

	/**
	 * Layout that getView inflates and caches.
	 */
	private int layoutID = R.layout.activity_main_washcar2;
	private View view;
	private FragmentActivity activity;
	/**
	 * Both fragments are created with the holder; initFragment adds them in this order, so page 0
	 * shows the first and page 1 the second.
	 */
	private Fragment_WashCar_PageView1 washCarOrderDownFragment = new Fragment_WashCar_PageView1();
	private Fragment_WashCar_PageView2 washCarAutoSchemeFragment = new Fragment_WashCar_PageView2();

	/**
	 * The adapter keeps this same list, so its order sets the page order.
	 */
	private ArrayList<Fragment> list_fragment = new ArrayList<Fragment>();

	@ViewInject(R.id.vp_viewpager)
	public ViewPager vp_viewpager;
	@ViewInject(R.id.titleNameTvId)
	public TextView titleNameTvId;

	@ViewInject(R.id.titleLeftTvId)
	public TextView titleLeftTvId;

	@ViewInject(R.id.iv_action)
	public ImageView iv_action;

	@ViewInject(R.id.tv_action)
	public TextView tv_action;

	@ViewInject(R.id.tv_washcarorderdown)
	public TextView tv_washcarorderdown;

	@ViewInject(R.id.tv_autowashcarorderdown)
	public TextView tv_autowashcarorderdown;
	
	@ViewInject(R.id.tv_washcarorderdown_xian)
	public TextView wash_xian;
	
	@ViewInject(R.id.tv_autowashcarorderdown_xian)
	public TextView orderwash_xian;

	@OnClick(R.id.titleLeftTvId)
	public void onBack(View v) {
		SimulationEvent.onBack();
	}

	public ViewHold_WashCarOrder(FragmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public View init(View view) {
		// Binds the annotated fields and the @OnClick handlers to the given view.
		ViewUtils.inject(this, view);
		iv_action.setVisibility(View.GONE);
		return view;
	}

	MyFragmentPagerAdapter adapter;

	public void onDestroy() {
	}

	/**
	 * Any page other than 0 is handled as the second page, so with two pages the tabs always match
	 * the swiped page.
	 */
	public void initFragment() {
		list_fragment.add(washCarOrderDownFragment);
		list_fragment.add(washCarAutoSchemeFragment);
		vp_viewpager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						if (position == 0) {
							SQLHelper_Statistics.saveWashCarPageScroll1();
							changebtnWashCarDown();
						} else {
							SQLHelper_Statistics.saveWashCarPageScroll2();
							changebtnWashCarScheme();
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
		// Pages are managed by the activity's support fragment manager.
		adapter = new MyFragmentPagerAdapter(
				activity.getSupportFragmentManager(), list_fragment);
		vp_viewpager.setAdapter(adapter);
		vp_viewpager.setCurrentItem(0);
	}

	/**
	 * Null means no popup is showing; showpopupwindons uses it as a toggle.
	 */
	private PopupWindow windows;

	@OnClick(R.id.iv_action)
	@SuppressLint("NewApi")
	public void showpopupwindons(View v) {
		// A tap while the popup is open only closes it; the next tap inflates and shows a new one.
		if (windows != null) {
			windows.dismiss();
			windows = null;
			return;
		}
		View par = activity.getLayoutInflater().inflate(
				R.layout.dialog_washcarservice, null);
		windows = new PopupWindow(par, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// A PopupWindow needs a background drawable for outside touches to dismiss it on older
		// platforms.
		windows.setBackgroundDrawable(new BitmapDrawable());
		windows.setOutsideTouchable(true);
		windows.setAnimationStyle(R.style.ActionSheetDialogAnimation);
		windows.setAnimationStyle(android.R.style.Animation_Translucent);
		windows.update();
		windows.setTouchable(true);
		// Anchored below the action icon, shifted 250 pixels right and 0 down.
		windows.showAsDropDown(iv_action, 250, 0);
		// 车辆服务
		par.findViewById(R.id.rl_servicemsg).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Fetches the community info; on success it reads result.clean_info_url
						// and opens it with CustomURLUtils. A failed task is ignored, and a
						// missing key raises a JSONException that is only printed, so nothing
						// opens.
						ResquestXiaoQuInfo rq = new ResquestXiaoQuInfo(
								activity);
						rq.setOnFinishListen(new TaskOnFinishListen() {
							@Override
							public void onFinish(Task task) {
								if (task.getException() == null) {
									String data = task.getResult()
											.toString();
									if (data == null)
										return;
									String url = null;
									try {
										JSONObject jsonObject = new JSONObject(
												data);
										JSONObject jsonObjectResult = jsonObject
												.getJSONObject("result");
										url = jsonObjectResult
												.getString("clean_info_url");
										Log.d("lxz", "url:" + url);
										CustomURLUtils.goToFinanceURL(activity,
												url, 1);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						});
						rq.startTask(TaskServiceFactory.Service.Android);
					}
				});
		// 我的订单
		par.findViewById(R.id.rl_myorder).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IntentUtils.gotoOrderList(activity);
					}
				});
		// 购买洗车优惠券
		par.findViewById(R.id.rl_goumaixichequan).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This screen is finished after the ticket screen starts, so Back from
						// there does not return here.
						Intent intent = new Intent(activity,
								Activity_WashCar_PayTicket.class);
						activity.startActivity(intent);
						activity.finish();
					}
				});
	}

	/**
	 * Example: with no "mode" extra, getStringExtra gives null, Integer.valueOf throws, and the
	 * catch shows page 0 and logs the click statistic; with "1" it moves to page 1 and logs
	 * nothing.
	 */
	@OnClick(R.id.tv_washcarorderdown)
	public void washCarDown(View v) {
		changebtnWashCarDown();
		try {
			// the starting page may be passed in as the "mode" extra; it is used once, so a later tap opens page 0
			String mode = activity.getIntent().getStringExtra("mode");
			activity.getIntent().removeExtra("mode");
			vp_viewpager.setCurrentItem(Integer.valueOf(mode));
		} catch (Exception e) {
			e.printStackTrace();
			vp_viewpager.setCurrentItem(0);
			SQLHelper_Statistics.saveWashCarPageOnClick1();
		}
	}

	/**
	 * Always shows the second page and logs its click statistic.
	 */
	@OnClick(R.id.tv_autowashcarorderdown)
	public void autoWashCarScheme(View v) {
		changebtnWashCarScheme();
		vp_viewpager.setCurrentItem(1);
		SQLHelper_Statistics.saveWashCarPageOnClick2();
	}

	public void changebtnWashCarDown() { // 第一个需要改背景，第二个需要改回原来的背景
		// The selected tab gets the colour rgb(59, 171, 179) and a visible underline; the other
		// tab gets grey text and a hidden underline.
		tv_washcarorderdown.setBackgroundColor(Color.WHITE);
		tv_autowashcarorderdown.setBackgroundColor(Color.WHITE);
		tv_washcarorderdown.setBackgroundColor(GlobalUtils
				.getColorById(R.color.white));
		tv_washcarorderdown.setTextColor(Color.rgb(59, 171, 179));
		tv_autowashcarorderdown.setTextColor(Color.GRAY);
		
		wash_xian.setVisibility(View.VISIBLE);
		orderwash_xian.setVisibility(View.INVISIBLE);
	}

	public void changebtnWashCarScheme() { // 第二个需要改背景，第一个需要改回原来的背景
		// Mirror of changebtnWashCarDown with the two tabs' roles swapped.
		tv_washcarorderdown.setBackgroundColor(Color.WHITE);
		tv_autowashcarorderdown.setBackgroundColor(Color.WHITE);
		tv_autowashcarorderdown.setBackgroundColor(GlobalUtils
				.getColorById(R.color.white));
		tv_washcarorderdown.setTextColor(Color.GRAY);
		tv_autowashcarorderdown.setTextColor(Color.rgb(59, 171, 179));
		
		wash_xian.setVisibility(View.INVISIBLE);
		orderwash_xian.setVisibility(View.VISIBLE);
	}

	/**
	 * Inflates only on the first call and returns the same view afterwards.
	 */
	public View getView() {
		if (view == null)
			view = LayoutInflater.from(activity).inflate(layoutID, null);
		return view;
	}

	/**
	 * Serves pages straight from the list it was given, so page i is fragmentsList.get(i).
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> fragmentsList;

		/**
		 * This constructor leaves fragmentsList null, so getCount and getItem need the
		 * two-argument one.
		 */
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragmentsList) {
			super(fm);
			this.fragmentsList = fragmentsList;
		}

		@Override
		public int getCount() {
			return fragmentsList.size();
		}

		@Override
		public Fragment getItem(int i) {
			return fragmentsList.get(i);
		}

		/**
		 * The default result is POSITION_UNCHANGED, so notifyDataSetChanged keeps the existing
		 * page fragments.
		 */
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}
}
