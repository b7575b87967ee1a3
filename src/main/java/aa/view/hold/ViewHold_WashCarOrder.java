/*
 * Builds a wash-car ordering screen with a title bar, two tab labels over a two-page ViewPager,
 * and an action icon that opens a drop-down menu. getView inflates the layout once. init injects
 * the annotated fields into that layout, and initFragment must run after init because it uses the
 * injected pager. Tab clicks and page swipes both go through the same two highlight methods, so
 * the labels and the visible page stay in step. The popup is kept in a field between clicks, so
 * tapping the icon alternately opens and closes the menu.
 */
package aa.view.hold;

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

public class ViewHold_WashCarOrder extends AbsViewHolder implements
		Serializable, IViewFastInject {
	@ViewInject(R.id.iv_action)
	public ImageView iv_action;
	@ViewInject(R.id.titleNameTvId)
	public TextView titleNameTvId;
	@ViewInject(R.id.titleLeftTvId)
	public TextView titleLeftTvId;
	private int layoutID = R.layout.activity_main_washcar2;
	private View view;
	@ViewInject(R.id.tv_washcarorderdown)
	public TextView tv_washcarorderdown;
	@ViewInject(R.id.tv_autowashcarorderdown)
	public TextView tv_autowashcarorderdown;
	@ViewInject(R.id.vp_viewpager)
	public ViewPager vp_viewpager;
	/**
	 * The two page fragments are created together with the holder and reused by the adapter. Their
	 * order in list_fragment makes the first one page 0 (first tab) and the second one page 1
	 * (second tab).
	 */
	private Fragment_WashCar_PageView1 washCarOrderDownFragment = new Fragment_WashCar_PageView1();
	private Fragment_WashCar_PageView2 washCarAutoSchemeFragment = new Fragment_WashCar_PageView2();
	private ArrayList<Fragment> list_fragment = new ArrayList<Fragment>();
	private String bluecolor = "#3babb3";
	MyFragmentPagerAdapter adapter;
	private FragmentActivity activity;

	/**
	 * The activity supplies the support FragmentManager for the pager, the inflater for the popup,
	 * and the context for every navigation call.
	 */
	public ViewHold_WashCarOrder(FragmentActivity activity) {
		this.activity = activity;
	}

	@OnClick(R.id.titleLeftTvId)
	public void onBack(View v) {
		SimulationEvent.onBack();
	}

	@Override
	public View init(View view) {
		// ViewUtils.inject fills every @ViewInject field from the given view and binds the
		// @OnClick methods, so none of those fields can be used before this call. The view is
		// returned unchanged.
		ViewUtils.inject(this, view);
		return view;
	}

	/**
	 * Requires init to have run, since vp_viewpager is an injected field.
	 */
	public void initFragment() {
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
				// Page 0 maps to the first tab's highlight. Any other index, which with two
				// fragments can only be 1, maps to the second.
				if (arg0 == 0)
					changebtnWashCarDown();
				else
					changebtnWashCarScheme();
			}
		});
		// The adapter reads list_fragment directly, so both fragments are added to it before the
		// adapter is attached.
		vp_viewpager.setAdapter(adapter = new MyFragmentPagerAdapter(activity
				.getSupportFragmentManager(), list_fragment));
		vp_viewpager.setCurrentItem(0);
	}

	@SuppressLint("NewApi")
	@OnClick(R.id.iv_action)
	public void showpopupwindons(View v) {
		// A tap while the menu is showing closes it and drops the reference. The next tap then
		// builds a fresh menu from a new inflation.
		if (windows != null && windows.isShowing()) {
			windows.dismiss();
			windows = null;
		} else {
			View view = activity.getLayoutInflater().inflate(
					R.layout.dialog_washcarservice, null);
			// -2 is WRAP_CONTENT for both width and height, so the popup takes the size of the
			// inflated menu.
			windows = new PopupWindow(view, -2, -2);
			// PopupWindow needs a background drawable for outside touches and the back key to
			// dismiss it.
			windows.setBackgroundDrawable(new BitmapDrawable());
			windows.setOutsideTouchable(true);
			// Focusable, so the touch outside that dismisses it does not also tap the icon and
			// open it again.
			windows.setFocusable(true);
			windows
					.setAnimationStyle(R.style.ActionSheetDialogAnimation);
			windows.setAnimationStyle(android.R.style.Animation_Translucent);
			// 刷新状态
			windows.update();
			windows.setTouchable(true);
			// The menu drops below the action icon, shifted 250 pixels to the right.
			windows.showAsDropDown(iv_action, 250, 0);
			// 得到控件
			View rl_servicemsg = view.findViewById(R.id.rl_servicemsg);
			rl_servicemsg.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Fetches the community info. When it succeeds, the clean_info_url inside the
					// "result" object is opened through CustomURLUtils.
					ResquestXiaoQuInfo quInfo = new ResquestXiaoQuInfo(
							activity);
					quInfo.setOnFinishListen(new TaskOnFinishListen() {

						public void onFinish(Task task) {
							// If the task failed, the result is null, or the JSON lacks "result"
							// or "clean_info_url", nothing opens; a JSON error only prints a stack
							// trace.
							if (task.getException() == null) {
								String ret = task.getResult()
										.toString();
								if (ret != null) {
									try {
										JSONObject o = new JSONObject(ret);
										String url = o
												.getJSONObject("result")
												.getString("clean_info_url");
										Log.d("lxz", "url:" + url);
										CustomURLUtils.goToFinanceURL(
												activity,
												url, 1);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}
					});
					quInfo
							.startTask(TaskServiceFactory.Service.Android);
				}
			});
			view.findViewById(R.id.rl_myorder).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							IntentUtils.gotoOrderList(activity);
						}
					});
			view.findViewById(R.id.rl_goumaixichequan).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							// Opens the ticket purchase screen, closes the menu, then finishes
							// this activity, so going back from the purchase screen does not
							// return here.
							Intent intent = new Intent(activity,
									Activity_WashCar_PayTicket.class);
							activity.startActivity(intent);
							windows.dismiss();
							activity.finish();
						}
					});
		}
	}

	/**
	 * The highlight is set directly before the pager moves; the page listener calls the same
	 * method again when the page actually changes.
	 */
	@OnClick(R.id.tv_washcarorderdown)
	public void washCarDown(View v) {
		changebtnWashCarDown();
		vp_viewpager.setCurrentItem(0);
	}

	@OnClick(R.id.tv_autowashcarorderdown)
	public void autoWashCarScheme(View v) {
		changebtnWashCarScheme();
		vp_viewpager.setCurrentItem(1);
	}

	/**
	 * view选择改变onDown
	 */
	public void changebtnWashCarDown() {
		// 底部选择快速洗车
		tv_washcarorderdown.setBackgroundColor(Color.WHITE);
		// Both backgrounds are reset to white first, so only the chosen label ends up blue with
		// white text while the other gets gray text.
		tv_autowashcarorderdown.setBackgroundColor(Color.WHITE);
		tv_washcarorderdown.setBackgroundColor(Color.parseColor(bluecolor));
		tv_washcarorderdown.setTextColor(Color.WHITE);
		tv_autowashcarorderdown.setTextColor(Color.GRAY);

	}

	/**
	 * view选择改变onScheme
	 */
	public void changebtnWashCarScheme() {
		tv_washcarorderdown.setBackgroundColor(Color.WHITE);
		tv_autowashcarorderdown.setBackgroundColor(Color.WHITE);
		tv_autowashcarorderdown.setBackgroundColor(Color.parseColor(bluecolor));
		tv_washcarorderdown.setTextColor(Color.GRAY);
		tv_autowashcarorderdown.setTextColor(Color.WHITE);
	}

	/**
	 * getCount and getItem read fragmentsList, which only the two-argument constructor sets.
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

	/**
	 * Inflates on the first call and caches the result, so later calls return the same view.
	 */
	public View getView() {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(layoutID, null);
		}
		return view;
	}

	public void onDestroy() {
	}

	private PopupWindow windows;
}
