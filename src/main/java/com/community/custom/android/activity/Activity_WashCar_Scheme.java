/*
 * Screen for an automatic car-wash scheme. The layout is handed to
 * ViewHold_WashCarAutoSchemeCreate, then the Data_WashCarSchemeList.Result in the "data" extra is
 * shown through it.
 */
package com.community.custom.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.community.custom.android.R;
import com.community.custom.android.activity.washcar.ViewHold_WashCarAutoSchemeCreate;
import com.community.custom.android.request.Data_WashCarSchemeList;

public class Activity_WashCar_Scheme extends AppSuperAutoActivity {

	private ViewHold_WashCarAutoSchemeCreate viewHold = new ViewHold_WashCarAutoSchemeCreate(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_autowashcar_create);
		toolbar.setVisibility(View.GONE);
		viewHold.init(getWindow().getDecorView());

		try {
			Intent intent = getIntent();
			// A missing extra yields null, which is passed on to show. A value of another type
			// throws ClassCastException, which is caught below, so show is skipped.
			Data_WashCarSchemeList.Result result = (Data_WashCarSchemeList.Result) intent
					.getSerializableExtra("data");

			viewHold.show(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
