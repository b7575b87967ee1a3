package com.community.custom.android.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.community.custom.android.utils.VersionDownLoadManager;

/**
 * Downloads and installs a new version of the app from the URL under "url".
 */
public class Service_ApkUpdata extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new VersionDownLoadManager(this).downLoadApk(intent.getStringExtra("url"));
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
