/*
 * Activity that shows an update prompt, whose view ViewHold_Dialog_Updata builds and wires.
 * onKeyDown returns true for every key, so the back key cannot close it.
 */
package com.community.custom.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.community.custom.android.activity.washcar.ViewHold_Dialog_Updata;

public class Dialog_ApkUpdata extends Activity {

	ViewHold_Dialog_Updata viewhold = new ViewHold_Dialog_Updata(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 使用ViewHold实体类来优化布局
		setContentView(viewhold.init(viewhold.getView(this)));
	}
	

	public Dialog_ApkUpdata() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
}
