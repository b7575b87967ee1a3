package com.community.custom.android.activity;

import android.app.Activity;
import android.os.Bundle;

import com.community.custom.android.R;
import com.community.custom.android.activity.washcar.ViewHold_Dialog_JPush_Like_IOS;

/**
 * Shows a pushed alert (String extra "data") in a dialog-themed window; its button closes it.
 */
public class Dialog_PopUpBox extends Activity {

	ViewHold_Dialog_JPush_Like_IOS viewhold = new ViewHold_Dialog_JPush_Like_IOS(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(viewhold.init(viewhold.getView(this)));
		viewhold.title.setText(R.string.app_name);
		viewhold.text.setText(getIntent().getStringExtra("data"));
	}
}
