/*
 * Builds the content of an app-update dialog from the host activity's intent extras ("data" for
 * the message, "url" for the package link) and the cached config's version flags. The caller gets
 * the layout from getView, then passes it to init, which injects the annotated fields and binds
 * the click handlers, so every field and handler depends on init having run first. Each button
 * handler finishes the host activity, which closes the dialog.
 */
package com.community.custom.android.activity.washcar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import utils.android.tools.debug.DebugToast;

public class ViewHold_Dialog_Updata implements IViewGet, IViewFastInject {

	@ViewInject(R.id.layout)
	public RelativeLayout layout;
	@ViewInject(org.jaltafen.library.R.id.title)
	public TextView title;
	@ViewInject(R.id.sl_content)
	public ScrollView sl_content;
	@ViewInject(R.id.text)
	public TextView text;
	@ViewInject(R.id.iv_line)
	public ImageView iv_line;
	@ViewInject(R.id.ll_content)
	public LinearLayout ll_content;

	@ViewInject(R.id.ll_checkbox)
	public View ll_checkbox;
	@ViewInject(R.id.cb_checkbox)
	public CheckBox cb_checkbox;
	@ViewInject(R.id.btn_check)
	public TextView btn_checkbox;

	@ViewInject(R.id.iv_line2)
	public ImageView iv_line2;
	@ViewInject(R.id.btn_cancel)
	public Button btn_cancel;
	@ViewInject(R.id.btn_submit)
	public Button btn_submit;

	private View rootView;
	private Activity activity;

	@Override
	public View getView(Context context) {
		// The layout is inflated once and reused, so later calls return the same view even when a
		// different context is passed.
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
		}
		return rootView;
	}

	/**
	 * The activity supplies the intent extras that every handler reads and is the one that each
	 * handler finishes.
	 */
	public ViewHold_Dialog_Updata(Activity activity) {
		this.activity = activity;
	}

	@OnClick(R.id.ll_checkbox)
	public void onCheckBox(View v) {
		// Tapping anywhere on the row flips the checkbox, so the row acts as a larger touch target
		// than the box itself.
		cb_checkbox.setChecked(!cb_checkbox.isChecked());
	}

	@OnClick(R.id.btn_submit)
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onSubmit(View v) {
		// The "url" extra is passed through unchanged, and the activity closes right after the
		// download is requested.
		IntentUtils.upDataApkService(activity, activity.getIntent().getStringExtra("url"));
		activity.finish();
		DebugToast.mustShow("开始下载...在系统通栏中查看下载...");
	}

	@Deprecated
	private void upApk() {
		activity.finish();
		final DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(activity.getIntent().getStringExtra("url")));
		request.setTitle("小区阿福");
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "test.apk");
		final DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		// The returned id is captured by the receiver below, so that completions of other
		// downloads are ignored.
		final long downloadId = dm.enqueue(request);


		BroadcastReceiver receiver = new BroadcastReceiver() {

			@SuppressLint("NewApi")
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
					long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
					if (id != downloadId) {
						return;
					}
					// The receiver unregisters on the first matching completion, even when the
					// MIME check below then rejects the file.
					activity.getApplicationContext().unregisterReceiver(this);

					String mimetype = dm.getMimeTypeForDownloadedFile(id);
					if (!mimetype.equalsIgnoreCase("application/vnd.android.package-archive")) {
						return;
					} else {
						DebugToast.mustShow("下载完成" + dm.getUriForDownloadedFile(id));
						Intent promptInstall = new Intent();
						promptInstall.setAction(Intent.ACTION_VIEW);
						promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// 设置目录和MimeType
						promptInstall.setDataAndType(
								// 获取到下载得到的apk文件
								dm.getUriForDownloadedFile(id),
								// 调用系统的内置Intent来打开apk文件
								"application/vnd.android.package-archive");
						context.startActivity(promptInstall);
					}

				}
			}
		};

		// The receiver is registered on the application context, so it can still fire after the
		// activity has already finished above.
		activity.getApplicationContext().registerReceiver(receiver,
				new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

	}

	@OnClick(R.id.btn_check)
	public void onCheck(View v) {
		// This matches onSubmit but calls upDataApk instead of upDataApkService.
		IntentUtils.upDataApk(activity, activity.getIntent().getStringExtra("url"));
		activity.finish();
		DebugToast.mustShow("开始下载...在系统通栏中查看下载...");
	}

	@OnClick(R.id.btn_cancel)
	public void onCancel(View v) {
		activity.finish();
	}

	@Override
	public View init(View v) {
		ViewUtils.inject(this, v);
		
		// Everything optional is hidden first, so if no config is cached the dialog shows only the
		// message and no buttons.
		ll_checkbox.setVisibility(View.GONE);
		// Appending "" turns a missing "data" extra into the text "null" instead of passing null.
		text.setText(activity.getIntent().getStringExtra("data") + "");
		iv_line2.setVisibility(View.GONE);
		btn_cancel.setVisibility(View.GONE);
		btn_submit.setVisibility(View.GONE);
		btn_checkbox.setVisibility(View.GONE);
		if (MemoryCache.getInstance().getXiaoquConfigInfo() != null) {
			// With is_update equal to 1, the cancel and submit pair is shown. For example,
			// is_update 1 with force_update "0" leaves cancel and submit visible.
			if (MemoryCache.getInstance().getXiaoquConfigInfo().result.version.is_update == 1) {
				iv_line2.setVisibility(View.VISIBLE);
				btn_cancel.setVisibility(View.VISIBLE);
				btn_submit.setVisibility(View.VISIBLE);
			}
			// A forced update only leaves the single download button
			if (!"0".equals(MemoryCache.getInstance().getXiaoquConfigInfo().result.version.force_update)) {
				// Any force_update other than "0", null included, overrides the pair. For example,
				// is_update 1 with force_update "1" leaves only btn_check visible.
				iv_line2.setVisibility(View.GONE);
				btn_cancel.setVisibility(View.GONE);
				btn_submit.setVisibility(View.GONE);
				btn_checkbox.setVisibility(View.VISIBLE);
			}
		}
		return v;
	}

	@Override
	public void addViewEvent(IViewEvent onEvent) {
		
	}

}
