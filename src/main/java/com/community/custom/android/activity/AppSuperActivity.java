/*
 * Base activity that wraps every subclass layout in a shared frame holding a toolbar, action-bar
 * views and a loading dialog. onCreate installs the frame, so the setContentView overrides, which
 * put the subclass view into app_super_container, work only after super.onCreate has run. finish
 * also hides the soft keyboard and may apply a closing animation.
 */
package com.community.custom.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.project.utils.init.InitAppValue;

import com.community.custom.android.R;
import com.community.custom.android.views.dialog.LoadingDialog;

public class AppSuperActivity extends AppCompatActivity
{

	// =============================================================================================================
	protected String reserve;

	public String getReserve()
	{
		return reserve;
	}

	/**
	 * Returns this so calls can be chained.
	 */
	public AppSuperActivity setReserve(String reserve)
	{
		this.reserve = reserve;
		return this;
	}

	// =============================================================================================================

	private Toolbar toolbar;
	private TextView action_bar_text;
	private TextView action_bar_back;
	private ImageView action_bar_icon;
	private TextView action_bar_title;
	private LinearLayout app_super_container;
	/**
	 * Loading dialog created in onCreate; public so subclasses and other code can show or dismiss
	 * it.
	 */
	public Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// super.setContentView skips this class's overrides, which need app_super_container and so
		// cannot run before the frame exists.
		super.setContentView(R.layout.app_super_layout);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// The dialog exists before the subclass's onCreate continues past its super call.
		initDialog();
		app_super_container = (LinearLayout) findViewById(R.id.app_super_container);
		action_bar_text = (TextView) findViewById(R.id.action_bar_text);
		action_bar_back = (TextView) findViewById(R.id.action_bar_back);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_icon = (ImageView) findViewById(R.id.action_bar_icon);
		action_bar_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The back text closes the activity through finish, so keyboard hiding and the
				// closing animation apply.
				finish();
			}
		});
		getWindow().getDecorView().findViewById(android.R.id.content);
	}

	// 禁止光标闪动
	private void editTextHideCursor(View Mview)
	{
		// Walks the view tree recursively: an EditText gets its cursor hidden, and failed casts
		// are swallowed, so other views and leaves are skipped.
		try
		{
			// 查找view
			EditText editText = (EditText) Mview;
			// 设置Cursor不可见
			editText.setCursorVisible(false);
		} catch (Exception e)
		{
			// 说明子控件非输入框
		}
		try
		{
			// 获取view的子控件数目
			int count = ((ViewGroup) Mview).getChildCount();
			// 遍历子控件
			for (int i = 0; i < count; i++)
			{
				editTextHideCursor(((ViewGroup) Mview).getChildAt(i));
			}
		} catch (Exception e)
		{

		}
	}

	public void initDialog()
	{
		dialog = LoadingDialog.createLoadingDialog(this);
		// Cancelling the dialog, e.g. with back, also dismisses it.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				dialog.dismiss();
			}
		});
	}

	protected void setTitle(String str)
	{
		if (action_bar_title != null)
			action_bar_title.setText(str);
	}

	/**
	 * Colors the text 0xFF3BABB3 and returns the view for more setup, or null when the layout
	 * lacks it.
	 */
	protected TextView setActionText(String str)
	{
		if (action_bar_text != null)
		{
			action_bar_text.setText(str);
			action_bar_text.setTextColor(0xFF3BABB3);
			return action_bar_text;
		}
		return null;
	}

	protected TextView getActionText()
	{
		if (action_bar_text != null)
		{
			return action_bar_text;
		}
		return null;
	}

	@Override
	public void finish()
	{
		// The keyboard is hidden after super.finish using the focused view's window token; with no
		// focused view this step is skipped.
		super.finish();
		// 隐藏软件键盘
		if (getCurrentFocus() != null)
		{
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		////////////////////////////////////// 关闭动画 ///////////////////////////////
		if (InitAppValue.getInstance().isActivityAnim())
			overridePendingTransition(R.anim.alph_none, R.anim.menu_left);
	}

	// =============================================================================================================
	@Override
	public void setContentView(View view)
	{
		// Replaces any earlier content, and the new view fills the container in both directions.
		app_super_container.removeAllViews();
		app_super_container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(int layoutResID)
	{
		app_super_container.removeAllViews();
		app_super_container.addView(getLayoutInflater().inflate(layoutResID, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	// =============================================================================================================
}
