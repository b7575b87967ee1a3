/*
 * History counterpart of the pick-up screen: it reuses the same layout and two tab labels, but
 * focusing a tab swaps in a history fragment. There is no action-bar mode here, so back just calls
 * SimulationEvent.onBack.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.activity.adapter.StickTabsView;
import com.community.custom.android.activity.fragment.Fragment_My_Entrust_History;
import com.community.custom.android.activity.fragment.Fragment_My_PickUpParts_History;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.jaltafen.android.event.SimulationEvent;

/**
 * 历史取件
 */
public class Activity_TakeExpress_History extends AppSuperAutoActivity {
	@ViewInject(R.id.stv_tabs)
	public StickTabsView stvTabs;
	@ViewInject(R.id.container)
	public FrameLayout container;

	/**
	 * Built once with the activity and reused on every tab change, picked by tab position through
	 * arr_fragments.
	 */
	Fragment_My_PickUpParts_History fragment_my_pickUpParts = new Fragment_My_PickUpParts_History();
	Fragment_My_Entrust_History fragment_my_entrust = new Fragment_My_Entrust_History();

	Fragment[] arr_fragments = { fragment_my_pickUpParts, fragment_my_entrust };

	StickTabsView.StickViewHelper helper;

	@OnClick(R.id.backIvId)
	public void onBack(View v) {
			SimulationEvent.onBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_express);
		ViewUtils.inject(this);
		setTitle("历史取件");
		// The count of 2 must match the sizes of arr and arr_fragments, since positions index
		// both.
		stvTabs.setCount(2);
		stvTabs.setStickViewHelper(helper = new StickTabsView.StickViewHelper() {

			public View ivRed;
			TextView tv;
			View view;
			String[] arr = new String[] { "我的取件", "我的委托" };

			@Override
			public void drawNoFocus(View v, final int position) {
				tv = (TextView) v.findViewById(R.id.text1);
				view = v.findViewById(R.id.view_tab);
				ivRed = v.findViewById(R.id.iv_red);
				view.setVisibility(View.GONE);
				tv.setText(arr[position]);
				tv.setTextColor(0xff535353);
				ivRed.setVisibility(View.GONE);
			}

			@Override
			public void onFocus(View v, int position) {
				tv = (TextView) v.findViewById(R.id.text1);
				view = v.findViewById(R.id.view_tab);
				ivRed = v.findViewById(R.id.iv_red);
				view.setVisibility(View.VISIBLE);
				tv.setText(arr[position]);
				tv.setTextColor(0xff3babb3);
				// replace removes the other tab's fragment from the container, so exactly one
				// history list is shown at a time.
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.container, arr_fragments[position])
						.commitAllowingStateLoss();
				ivRed.setVisibility(View.VISIBLE);
			}
		});
	}


}
