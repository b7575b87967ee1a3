/*
 * Downloads an APK on a background thread into the app's external downloads folder. Back on the
 * main thread it then either starts the system installer or shows a failure toast.
 */
package com.community.custom.android.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import me.lxz.photopicker.camera.UriUtils;
import utils.android.tools.debug.DebugToast;

/**
 * 下载新版本的安装包，下载完后打开系统安装界面
 */
public class VersionDownLoadManager {

	private final Context context;

	public VersionDownLoadManager(Context context) {
		// Keeps the application context so a running download holds no screen; this is why
		// starting the installer needs NEW_TASK.
		this.context = context.getApplicationContext();
	}

	public void downLoadApk(final String url) {
		DebugToast.mustShow("正在下载新版本");
		// The name is fixed, so each download replaces the previous update.apk.
		final File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					// Connect and read timeouts are 8000 ms each; any IOException marks the
					// download as failed.
					FileUtils.copyURLToFile(new URL(url), apk, 8000, 8000);
					ok = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
				final boolean done = ok;
				// The result is posted to the main looper because toasts and startActivity belong
				// on the UI thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (done) {
							install(apk);
						} else {
							DebugToast.mustShow("下载失败");
						}
					}
				});
			}
		}).start();
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(UriUtils.file2Uri(context, apk), "application/vnd.android.package-archive");
		// The read grant lets the installer open the file through the Uri from file2Uri.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
