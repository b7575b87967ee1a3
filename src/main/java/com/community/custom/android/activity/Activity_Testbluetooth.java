/*
 * Screen for opening doors by phone. On creation it inflates the layout, injects the views and
 * loads every valid Bluetooth key from SQL_BlueToothKey into devices as LEDevice objects. The
 * visit button opens Activity_VisitorAuthority, and any returned result is only shown as a toast.
 */
package com.community.custom.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_BlueToothKey;
import com.community.custom.android.sqllite.bean.SQL_BlueToothKey;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluetoothlock.libtest.OneKeyAutoOpenLock;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import me.lxz.photopicker.tools.SimpleGenericAdapter;

import utils.android.tools.debug.DebugToast;

public class Activity_Testbluetooth extends AppSuperAutoActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// No result is acted on; the request and result codes are only displayed, e.g. " 1 -1".
		DebugToast.mustShow(" " + requestCode + " " + resultCode);

	}

	@ViewInject(R.id.iv_open)
	public ImageView iv_open;

	@ViewInject(R.id.iv_authorize)
	public ImageView iv_authorize;

	@ViewInject(R.id.listview)
	public ListView listView;

	@OnClick(R.id.tv_visit)
	public void onVisit(View v) {
		Intent it = new Intent();
		it.setClass(this, Activity_VisitorAuthority.class);
		startActivity(it);
	}

	/**
	 * Bound to the same view id as listView, so after injection both fields refer to one ListView.
	 */
	@ViewInject(R.id.listview)
	public ListView listview;

	public OneKeyAutoOpenLock oneKeyAutoOpenLock;
	/**
	 * Filled once in onCreate from the stored valid keys.
	 */
	List<LEDevice> devices = new ArrayList<>();


	public List<Data_BlueToothKey.Devices> keys = new ArrayList<>();


	private SimpleGenericAdapter<Data_BlueToothKey.Devices> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bluetooth);

		ViewUtils.inject(this);

		setTitle("手机开门");

		SQL_BlueToothKey.getALLValidKey();

		// Appends to the list rather than replacing it.
		devices.addAll(SQL_BlueToothKey.getAllValidKeyLEDevice());

	}


}
