/*
 * Voucher purchase screen: it loads activity_washcar_tickectshop, hides the toolbar and hands the
 * decor view to ViewHold_WashCarTickect, which is also told when the activity is destroyed.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.view.View;

import com.community.custom.android.R;
import com.community.custom.android.activity.washcar.ViewHold_WashCarTickect;

/**
 * 代金券的购买
 */
public class Activity_WashCar_PayTicket extends AppSuperAutoActivity {

	private ViewHold_WashCarTickect viewHold = new ViewHold_WashCarTickect(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_washcar_tickectshop);
		toolbar.setVisibility(View.GONE);
		viewHold.init(getWindow().getDecorView());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		viewHold.onDestroy();
	}
}
