/*
 * Shows the text passed in the launching Intent's "content" extra on a screen that hides the
 * inherited toolbar and uses its own flat title bar, whose left button closes the screen.
 */
package com.community.custom.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.community.custom.android.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class Activity_Evaluate_ServiceDescription extends AppSuperAutoActivity
{
	@ViewInject(R.id.titleNameTvId)
	public TextView titleNameTvId;
	@ViewInject(R.id.iv_action)
	public ImageView iv_action;
	@ViewInject(R.id.backIvId)
	public TextView backIvId;

	@ViewInject(R.id.tv_action)
	public TextView tv_action;

	@ViewInject(R.id.line)
	public View line;

	@ViewInject(R.id.rl_title_normal_common)
	public RelativeLayout rl_title_normal_common;
	
	@ViewInject(R.id.tv_showMsg)
	public TextView tv_showMsg;
	@ViewInject(R.id.tv_context)
	public TextView tv_context;
	@OnClick(R.id.btn_left)
	public void onbtnBack(View v) {
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_service_msg);
		this.toolbar.setVisibility(View.GONE);
		// Injection has to follow setContentView so the annotated ids resolve against the inflated
		// layout; the injected fields are null before this line.
		ViewUtils.inject(this);

		this.line.setVisibility(View.GONE);
		this.rl_title_normal_common.setBackgroundDrawable(null);
		Intent intent=getIntent();
		// A missing "content" extra yields null, which a TextView shows as empty text.
		tv_context.setText(intent.getStringExtra("content"));
		backIvId.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_left_w, 0, 0, 0);
	}

}
