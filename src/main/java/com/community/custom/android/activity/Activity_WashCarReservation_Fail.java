/*
 * Shows a reservation-failure message passed in the "string_data" extra, with its own title and a
 * confirm button that closes the screen.
 */
package com.community.custom.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.community.custom.android.R;

import utils.android.mark.TAInjectView;
import utils.android.mark.UtilReadMark;

public class Activity_WashCarReservation_Fail extends AppSuperAutoActivity implements View.OnClickListener{

	@TAInjectView(id=R.id.text)
	public TextView text;
	private String data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_fail_layout);
		toolbar.setVisibility(View.GONE);
		// Fills the @TAInjectView field text from the decor view. It sits after setContentView and
		// before text is set below.
		UtilReadMark.read(this, getWindow().getDecorView());
		
		initTitle();
		initView();
		
		Intent intent = getIntent();
		try {
			data=intent.getStringExtra("string_data");
			text.setText(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	//初始化Title
	private void initTitle(){
		setTitle(R.string.title_reservation_fail);
	}
	
	//初始化视图
	private void initView(){
		findViewById(R.id.confirmBtnId).setOnClickListener(this);;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the confirm button is registered with this listener, and it just finishes the
		// activity.
		if(id==R.id.confirmBtnId){
			finish();
		}
	}
}
