/*
 * Builds the car-wash order screen: a title bar, two tab labels over a ViewPager holding two
 * fragment pages, and an action icon that opens and closes a dropdown menu. getView inflates and
 * caches the layout, init binds the annotated fields and click handlers to it, and initFragment
 * then fills the pager, so the calls must run in that order. The tab labels and the pager stay in
 * step. Tapping a label moves the pager, and swiping the pager recolors the labels, both through
 * the same two highlight methods.
 */
package com.community.custom.android.washcar;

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

import atask.subject.ResquestXiaoQuInfo;

import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_WashCar_PayTicket;
import com.community.custom.android.activity.fragment.Fragment_WashCar_PageView1;
import com.community.custom.android.activity.fragment.Fragment_WashCar_PageView2;
import com.community.custom.android.utils.CustomURLUtils;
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

public class ViewHold_WashCarOrder extends AbsViewHolder implements Serializable,IViewFastInject{

	@ViewInject(R.id.titleNameTvId)
	public TextView titleNameTvId;
	@ViewInject(R.id.iv_action)
	public ImageView iv_action;
	@ViewInject(R.id.titleLeftTvId)
	public TextView titleLeftTvId;
	
	/**
	 * Set to the screen's layout in the constructor and read only by getView when it inflates.
	 */
	private int layoutID;
	private FragmentActivity activity;
	private View view;
	private Fragment_WashCar_PageView1 washCarOrderDownFragment;
	private Fragment_WashCar_PageView2 washCarAutoSchemeFragment;
	private ArrayList<Fragment> list_fragment;
	private String bluecolor = "#3babb3";
	
	@ViewInject(R.id.vp_viewpager)
	public ViewPager vp_viewpager;
	@ViewInject(R.id.tv_washcarorderdown)
	public TextView tv_washcarorderdown;
	@ViewInject(R.id.tv_autowashcarorderdown)
	public TextView tv_autowashcarorderdown;
	/**
	 * Holds the popup while it is showing, or null once the toggle has closed it. showpopupwindons
	 * checks it to decide whether to open or close.
	 */
	private PopupWindow  windows;

	/**
	 * Only creates objects here. No view field is bound until init runs, so nothing may touch the
	 * views yet.
	 */
	public ViewHold_WashCarOrder(FragmentActivity activity) {
		this.layoutID = R.layout.activity_main_washcar2;
		this.washCarOrderDownFragment = new Fragment_WashCar_PageView1();
		this.washCarAutoSchemeFragment = new Fragment_WashCar_PageView2();
		this.list_fragment = new ArrayList<Fragment>();
		this.activity = activity;
	}

	@OnClick(R.id.titleLeftTvId)
	public void onBack(View v){
		SimulationEvent.onBack();
	}

	@Override
	public View init(View v) {
		// Fills every @ViewInject field and wires the @OnClick methods from v. Before this call
		// the view fields are null.
		ViewUtils.inject(this, v);
		return v;
	}
	
	public void initFragment(){
		
		// List order is the page index: 0 is the first fragment and 1 the second, matching the
		// indices used by washCarDown and autoWashCarScheme.
		list_fragment.add(washCarOrderDownFragment);
		list_fragment.add(washCarAutoSchemeFragment);
		vp_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				// Page 0 highlights the first label; any other index highlights the second.
				if(arg0 == 0){
					changebtnWashCarDown();
				}else{
					changebtnWashCarScheme();
				}
			}
			
		});
		// The adapter reads the same list, so getCount reports two pages.
		adapter = new MyFragmentPagerAdapter(activity.getSupportFragmentManager(), list_fragment);
		vp_viewpager.setAdapter(adapter);
		vp_viewpager.setCurrentItem(0);
	}
	MyFragmentPagerAdapter adapter;

	/**
	 * Works as a toggle. A tap while a popup is showing dismisses it and clears the field instead of
	 * opening another.
	 */
	@OnClick(R.id.iv_action)
	@SuppressLint("NewApi")
	public void showpopupwindons(View v){
		/**加载布局*/
		if(windows != null && windows.isShowing()){
			windows.dismiss();
			windows = null;
			return;
		}
		// Inflated with a null root, so the view has no parent before the popup takes it.
		View	pup_dialog_view = activity.getLayoutInflater().inflate(R.layout.dialog_washcarservice, null);
		windows = new PopupWindow(pup_dialog_view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A background drawable lets the outside-touch setting below dismiss the popup.
		windows.setBackgroundDrawable(new BitmapDrawable());
		windows.setOutsideTouchable(true);
		// Focusable, so the touch outside that dismisses it does not also tap the icon and open it
		// again.
		windows.setFocusable(true);
		windows.setAnimationStyle(R.style.ActionSheetDialogAnimation);;
		windows.setAnimationStyle(android.R.style.Animation_Translucent);
		windows.update();
		windows.setTouchable(true);

		// Anchored under the action icon and shifted 250 px to the right.
		windows.showAsDropDown(iv_action, 250, 0);

		pup_dialog_view.findViewById(R.id.rl_servicemsg).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Fetches the info asynchronously; the URL is only opened inside the finish
				// callback.
				ResquestXiaoQuInfo info = new ResquestXiaoQuInfo(activity);
				info.setOnFinishListen(new TaskOnFinishListen() {

					@Override
					public void onFinish(Task task) {
						// Acts only when the task ended without an exception. A JSON error is just
						// printed and nothing opens.
						if(task.getException() == null){
							String result = task.getResult().toString();
							if(result != null){
								try {
									// Expects a body shaped like
									// {"result":{"clean_info_url":"..."}}.
									String url = new JSONObject(result).getJSONObject("result").getString("clean_info_url");
									Log.d("washcar", "url:" + url);
									CustomURLUtils.goToFinanceURL(activity, url, 1);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
				info.startTask(TaskServiceFactory.Service.Android);
			}
		});
		pup_dialog_view.findViewById(R.id.rl_myorder).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				IntentUtils.gotoOrderList(activity);
			}
		});
		pup_dialog_view.findViewById(R.id.rl_goumaixichequan).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Opens the ticket purchase screen, closes the popup, then finishes this activity
				// so Back does not return here.
				Intent intent = new Intent(activity, Activity_WashCar_PayTicket.class);
				activity.startActivity(intent);
				windows.dismiss();
				activity.finish();
			}
		});
		return ;
	}

	
	@OnClick(R.id.tv_washcarorderdown)
	public void washCarDown(View v){
		changebtnWashCarDown();
		vp_viewpager.setCurrentItem(0);
	}
	
	@OnClick(R.id.tv_autowashcarorderdown)
	public void autoWashCarScheme(View v){
		changebtnWashCarScheme();
		vp_viewpager.setCurrentItem(1);
	}
	
	/**
	 * Resets both backgrounds to white before painting the chosen one in bluecolor. The selected
	 * label gets white text and the other gray.
	 */
	public void changebtnWashCarDown(){
		tv_washcarorderdown.setBackgroundColor(Color.WHITE);
		tv_autowashcarorderdown.setBackgroundColor(Color.WHITE);
		tv_washcarorderdown.setBackgroundColor(Color.parseColor(bluecolor));
		tv_washcarorderdown.setTextColor(Color.WHITE);
		tv_autowashcarorderdown.setTextColor(Color.GRAY);
	}
	
	public void changebtnWashCarScheme(){
		tv_washcarorderdown.setBackgroundColor(Color.WHITE);
		tv_autowashcarorderdown.setBackgroundColor(Color.WHITE);
		tv_autowashcarorderdown.setBackgroundColor(Color.parseColor(bluecolor));
		tv_washcarorderdown.setTextColor(Color.GRAY);
		tv_autowashcarorderdown.setTextColor(Color.WHITE);
	}
	
	/**
	 * Inflates once with a null root; every later call returns the same View.
	 */
	public View getView() {
		if (this.view == null) {
			this.view = LayoutInflater.from(activity).inflate(layoutID, null);
			return this.view;
		} else {
			return this.view;
		}
	}
	
	/**
	 * Serves fragments straight from the list by position.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> fragmentsList;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			fragmentsList = fragments;
		}
		@Override
		public int getCount() {
			return fragmentsList.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragmentsList.get(arg0);
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}

	public void onDestroy() {
	}
}
