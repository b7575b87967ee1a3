/*
 * Base activity that wraps each subclass screen in a shared shell layout with a toolbar, a back
 * button, a title, action text and a content container. Subclasses call setContentView as usual,
 * and the overrides put that content into app_super_container instead of replacing the shell, so
 * super.onCreate must run first. Outside debug builds, onResume and onPause report page views to
 * MobclickAgent, and onResume also records the visit with SQLHelper_Statistics, tagged with the
 * optional reserve string. One loading dialog is kept in dialog; showProgressDialog rebuilds it
 * and dismissProgressDialog releases it.
 */
package com.community.custom.android.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.project.data.constant.HttpValue;
import app.project.utils.init.InitAppValue;

import com.community.custom.android.R;
import com.community.custom.android.sqllite.bean.SQLHelper_Statistics;
import com.community.custom.android.views.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.List;

/**
 * App的自动化适配以及功能封装的扩展类
 */
public class AppSuperAutoActivity extends AutoLayoutActivity {
	public Toolbar toolbar;
	public TextView action_bar_text;
	public TextView action_bar_back;
	public TextView action_bar_title;
	public ImageView action_bar_icon;
	public Dialog dialog;
	public LinearLayout app_super_container;

	/**
	 * Extra tag saved with each statistics record in onResume. Set it before the activity resumes
	 * so that the first record carries it.
	 */
	protected String reserve;

	public String getReserve() {
		return reserve;
	}

	/**
	 * Returns this so that the setter can be chained.
	 */
	public AppSuperAutoActivity setReserve(String reserve) {
		this.reserve = reserve;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the superclass version directly, because this class's own setContentView overrides
		// write into app_super_container, which has not been looked up yet at this point.
		super.setContentView(R.layout.app_super_layout);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// setSupportActionBar makes the layout's toolbar act as this activity's action bar, so the
		// custom title and action views inside it form the bar.
		setSupportActionBar(toolbar);
		// Creates the loading dialog before any subclass onCreate code runs, so dialog is non-null
		// from the start.
		initDialog();
		app_super_container = (LinearLayout) findViewById(R.id.app_super_container);

		action_bar_text = (TextView) findViewById(R.id.action_bar_text);
		action_bar_back = (TextView) findViewById(R.id.action_bar_back);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_icon = (ImageView) findViewById(R.id.action_bar_icon);
		// The back text view closes the screen through finish, so it also gets the keyboard hiding
		// and the exit animation below.
		action_bar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getWindow().getDecorView().findViewById(android.R.id.content);
	}

	/**
	 * 设置禁止EditText自动获焦点后出现光标
	 */

	private void editTextHideCursor(View v) {
		// Each try block handles one kind of view. The first cast fails for views that are not
		// EditText and the second fails for views that are not containers, so a step that does not
		// apply is skipped silently, while the children of any ViewGroup are visited recursively.
		try {
			EditText editText = (EditText) v;
			editText.setCursorVisible(false);
		} catch (Exception e) {
		}
		try {
			ViewGroup viewGroup = (ViewGroup) v;
			int count = viewGroup.getChildCount();
			for (int i = 0; i < count; i++) {
				editTextHideCursor(viewGroup.getChildAt(i));
			}
		} catch (Exception e) {
		}
	}

	public void initDialog() {
		dialog = LoadingDialog.createLoadingDialog(this);
		// 添加取消点击事件
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
	}

	protected void setTitle(String string) {
		if (action_bar_title != null)
			action_bar_title.setText(string);
	}

	protected TextView setActionText(String string) {
		if (action_bar_text != null) {
			action_bar_text.setText(string);
			// Also sets the text to a fixed opaque colour and returns the view so the caller can
			// attach a listener. The result is null when the layout has no such view.
			action_bar_text.setTextColor(0xff3BABB3);
			return action_bar_text;
		}

		return null;
	}

	protected TextView getActionText() {
		if (action_bar_text != null) {
			return action_bar_text;
		}
		return null;
	}

	@Override
	public void finish() {
		super.finish();
		// Hides the soft keyboard using the focused view's window token, but only when some view
		// still holds focus.
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// The exit animation is applied only when the app-wide setting enables activity
		// animations. overridePendingTransition has to follow finish to affect this transition.
		if (InitAppValue.getInstance().isActivityAnim()) {
			overridePendingTransition(R.anim.alph_none, R.anim.menu_left);
		}
	}

	@Override
	public void setContentView(View view) {
		// Earlier content is removed first, so a second call replaces the content instead of
		// stacking it, and the new view fills the container on both axes.
		app_super_container.removeAllViews();
		app_super_container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(int layoutResID) {
		app_super_container.removeAllViews();
		// The layout is inflated with no parent, so its root XML layout params are dropped and
		// replaced by MATCH_PARENT on both axes.
		app_super_container.addView(getLayoutInflater().inflate(layoutResID, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Failures in analytics or local statistics are caught and printed, so they do not
		// interrupt resuming the screen.
		try {
			if (!HttpValue.isDebug()) {
				MobclickAgent.onPageStart(this.getClass().getSimpleName());
				// 统计
				MobclickAgent.onResume(this);
			}
			// The activity class is saved with reserve, and then pushHttpSql sends the stored
			// records. Unlike the analytics calls, both of these also run in debug builds.
			SQLHelper_Statistics.saveActivity(getClass(), reserve);
			SQLHelper_Statistics.pushHttpSql();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (!HttpValue.isDebug()) {
				MobclickAgent.onPageEnd(this.getClass().getSimpleName());
				// 统计
				MobclickAgent.onPause(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Scans the running processes for one whose name equals this app's package name and whose
	 * importance is IMPORTANCE_FOREGROUND. A null process list gives false.
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	public Dialog showProgressDialog() {

		// Any open dialog is dismissed and a fresh one is built, so this also works after
		// dismissProgressDialog has set dialog to null. The returned dialog is the one now
		// showing.
		if (dialog != null) {
			dialog.dismiss();
		}
		initDialog();
		dialog.show();
		return dialog;
	}

	public void dismissProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
		// Clearing the field means showProgressDialog builds a new dialog on its next call.
		dialog = null;
	}

}
