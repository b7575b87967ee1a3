/*
 * Shows the home repair explanation page. Its next button opens a repair type dialog, and the
 * chosen types are forwarded to Activity_PayRepair_Main while this page closes.
 */
package com.community.custom.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_PayRepair_TypeList;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.List;

/**
 * 家庭维修说明
 */
public class Activity_PayRepair_Explain extends AppSuperAutoActivity {

	@OnClick(R.id.btn_next)
	public void onClick(View v) {
		// When the dialog returns the selected children, this page finishes and the list goes to
		// Activity_PayRepair_Main as the "data" extra; the cast requires the runtime list to be
		// Serializable.
		new Dialog_PayRepair_TypeList(Activity_PayRepair_Explain.this, 0).setIsGotoRepair(true).setGetData(new Dialog_PayRepair_TypeList.GetData() {
			@Override
			public void get(List<Data_PayRepair_TypeList.Children> lsit) {
				Activity_PayRepair_Explain.this.finish();
				Intent intent = new Intent();
				intent.setClass(Activity_PayRepair_Explain.this, Activity_PayRepair_Main.class);
				intent.putExtra("data", (Serializable) lsit);
				startActivity(intent);
			}
		}).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_repair_explain);
		ViewUtils.inject(this);
		setTitle("家庭维修");
	}
}
