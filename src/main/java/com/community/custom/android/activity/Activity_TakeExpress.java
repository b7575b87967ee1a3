/*
 * Home of the pick-up-parcels feature, with two tabs for the member's own pick-ups and entrusted
 * pick-ups, each swapping its fragment into the container. The action-bar text doubles as a mode
 * switch held in txtRightType. In mode -1 it opens the history screen. The fragments announce a
 * selection mode through ExpressChangeText, and the button then toggles between select-all and
 * cancel-select messages. Back, from the on-screen key or the hardware key, first leaves selection
 * mode by sending ExpressBack and restoring the history label. sink is registered in onCreate and
 * destroyed in onDestroy.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;

import com.community.custom.android.R;
import com.community.custom.android.activity.adapter.StickTabsView;
import com.community.custom.android.activity.fragment.Fragment_My_Entrust;
import com.community.custom.android.activity.fragment.Fragment_My_PickUpParts;
import com.community.custom.android.utils.IntentUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;

/**
 * 取快递主页
 */
public class Activity_TakeExpress extends AppSuperAutoActivity {
	@ViewInject(R.id.stv_tabs)
	public StickTabsView stvTabs;
	@ViewInject(R.id.container)
	public FrameLayout container;

	/**
	 * Created once with the activity and reused on every tab change, picked by tab position
	 * through arr_fragments.
	 */
	Fragment_My_PickUpParts fragment_my_pickUpParts = new Fragment_My_PickUpParts();
	Fragment_My_Entrust fragment_my_entrust = new Fragment_My_Entrust();

	Fragment[] arr_fragments = { fragment_my_pickUpParts, fragment_my_entrust };

	StickTabsView.StickViewHelper helper;

	@OnClick(2131296262)
	public void onBack(View v) {
		if (txtRightType != -1) {
			TaskMessageCenter.send(TaskMessage.ExpressBack);
			txtRightType = -1;
			setActionText("历史取件");
		} else {
			SimulationEvent.onBack();
		}
	}

	/**
	 * -1 is the normal mode; 0 and 1 make the button read cancel-select-all, and 2 makes it read
	 * select-all.
	 */
	int txtRightType = -1;

	private TaskMessageSink sink = new TaskMessageSink() {

		@Override
		public void receiver(Task task) {
			if (task.getTaskID() == TaskMessage.ExpressChangeText) {
				// The result is parsed through its string form, e.g. a result of 2 gives "2" and
				// then 2; a value other than 0, 1 or 2 is stored but leaves the text unchanged.
				txtRightType = Integer.parseInt("" + task.getResult());
				if(txtRightType==1||txtRightType==0){
					setActionText("取消全选");
				}else if (txtRightType==2){
					setActionText("全选");
				}
				
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_express);
		ViewUtils.inject(this);
		setTitle("取快递");
		setActionText("历史取件").setVisibility(View.VISIBLE);
		getActionText().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In selection mode each tap flips the mode between 2 and 1 and sends the matching
				// message; only mode -1 opens history.
				if (txtRightType==1||txtRightType==0){
					setActionText("全选");
					TaskMessageCenter
							.send(TaskMessage.CancelSelectByExpress);
					txtRightType = 2;
					return;
				}
				if(txtRightType==2){
					setActionText("取消全选");
					TaskMessageCenter
							.send(TaskMessage.SelectAllByExpress);
					txtRightType = 1;
					return;
				}
				txtRightType = -1;
				setActionText("历史取件");
				IntentUtils.gotoTakeExpressHistory(Activity_TakeExpress.this);
			}
		});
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
				// commitAllowingStateLoss lets the swap go through even after the activity's state
				// has been saved, without keeping the transaction in that state.
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.container, arr_fragments[position])
						.commitAllowingStateLoss();
				ivRed.setVisibility(View.VISIBLE);
				// Switching tabs always ends any selection mode.
				txtRightType = -1;
				setActionText("历史取件");
			}
		});
		sink.register();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sink.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In selection mode the key is consumed by returning true, so the activity stays open.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if (txtRightType != -1) {
				TaskMessageCenter.send(TaskMessage.ExpressBack);
				txtRightType = -1;
				setActionText("历史取件");
				return true;
			}
			SimulationEvent.onBack();
		}
		return super.onKeyDown(keyCode, event);
	}
}
