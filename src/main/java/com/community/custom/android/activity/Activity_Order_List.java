/*
 * Shows the user's orders as swipeable tabs, one page per order category. The category names and
 * business types are not fixed: they come from the cached community info, whose order_tabs entries
 * the MemoryCache callback copies into list. showPager then builds the pager adapter over that
 * list and binds the tab strip. The back button and the back key both finish the screen and
 * broadcast the same four task messages so that other screens can react.
 */
package com.community.custom.android.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;

import com.community.custom.android.R;
import com.community.custom.android.activity.adapter.ActionAdapterItem;
import com.community.custom.android.activity.fragment.Fragment_OrderList;
import com.community.custom.android.request.Data_XiaoQu_info;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;

import utils.android.view.lxz.PagerSlidingTabStrip;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("NewApi")
public class Activity_Order_List extends AppSuperAutoActivity {

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	@ViewInject(R.id.backIvId)
	public TextView backIvId;
	@ViewInject(R.id.titleNameTvId)
	public TextView titleNameTvId;
	@ViewInject(R.id.tv_showMsg)
	public TextView tv_showMsg;
	@ViewInject(R.id.tv_action)
	public TextView tv_action;
	@ViewInject(R.id.rl_title_normal_common)
	public RelativeLayout rl_title_normal_common;

	private final Handler handler = new Handler();
	private Drawable oldBackground = null;

	private int currentColor = 0xFF666666;

	/**
	 * Shared by the pager adapter for titles and count, and handed whole to each page fragment, so
	 * it must be filled before showPager builds the adapter.
	 */
	List<ActionAdapterItem> list = new ArrayList<ActionAdapterItem>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		toolbar.setVisibility(View.GONE);
		ViewUtils.inject(this);	
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// Padding is set in a posted runnable, which runs after the strip has been attached.
		tabs.post(new Runnable() {
			@Override
			public void run() {
				tabs.setTabPaddingLeftRight(18);
			}
		});
		pager = (ViewPager) findViewById(R.id.pager);
		// Keeps one page on each side of the current page alive.
		pager.setOffscreenPageLimit(1);
		// 当list不为空的时候执行
		 if (list != null && !list.isEmpty()) {
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		tabs.setViewPager(pager);
		titleNameTvId.setText("我的订单");
		 }
		MemoryCache.getInstance().getXiaoquInfoBean(new MemoryCache.AsyncGetData<Data_XiaoQu_info>() {
			@Override
			public void get(Data_XiaoQu_info msg) {
				// Cleared first so that a second delivery of the info replaces the tabs instead of
				// appending duplicates.
				list.clear();
				try {
					for (Data_XiaoQu_info.Result.Modules.Order_tabs bean : msg.result.modules.order_tabs) {
						ActionAdapterItem item = new ActionAdapterItem();
						item.setTab_name(bean.name).setActionId(bean.bussiness_type);
					list.add(item);
					}
					showPager();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	// 当请求完小区信息后执行
public void showPager(){
	// 当list不为空的时候执行
	 if (list != null && !list.isEmpty()) {
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		// The strip is bound in a posted runnable, so it runs on a later pass of the UI loop,
		// after the adapter is attached.
		pager.post(new Runnable() {
			@Override
			public void run() {
				tabs.setViewPager(pager);
			}
		});
		titleNameTvId.setText("我的订单");
		backIvId.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				TaskMessageCenter.send(TaskMessage.GOTO_FINISH_CLEAN);
				TaskMessageCenter.send(TaskMessage.GOTO_FINISH_Main);
				TaskMessageCenter.send(TaskMessage.GOTO_FINISH_WASH);
				TaskMessageCenter.send(TaskMessage.GOTO_MAIN_ME);
			}
		});
		// Selects the first category once the tabs are built.
		tabs.setTab(0);
	 }
}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentColor", currentColor);
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// Titles come straight from the order_tabs names, in the order the server sent them.
			return list.get(position).getTab_name();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when no fragment exists yet for the position;
			// each page gets its index and the full tab list.
			return Fragment_OrderList.newInstance(position, list);
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 makes a held back key act once; the event is consumed, so the
		// default back handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			TaskMessageCenter.send(TaskMessage.GOTO_FINISH_CLEAN);
			TaskMessageCenter.send(TaskMessage.GOTO_FINISH_WASH);
			TaskMessageCenter.send(TaskMessage.GOTO_FINISH_Main);
			TaskMessageCenter.send(TaskMessage.GOTO_MAIN_ME);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
