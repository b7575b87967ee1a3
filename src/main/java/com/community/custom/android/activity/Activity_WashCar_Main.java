/*
 * Car-wash home screen whose layout and content come from ViewHold_WashCarOrder, built in a field
 * with this activity. onCreate sets that holder's view as content, hides the toolbar and fills the
 * title. It also wires the action text to fetch the community info and open its clean_info_url
 * page. onDestroy forwards to the holder after the activity's own teardown.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.project.atask.subject.ResquestXiaoQuInfo;

import com.community.custom.android.activity.washcar.ViewHold_WashCarOrder;
import com.community.custom.android.utils.CustomURLUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.tools.debug.DebugToast;

public class Activity_WashCar_Main extends AppSuperAutoActivity implements
		View.OnClickListener {
	ViewHold_WashCarOrder viewhold = new ViewHold_WashCarOrder(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Holder fields such as titleNameTvId and tv_action are read only after this call.
		setContentView(viewhold.init(viewhold.getView()));
		toolbar.setVisibility(View.GONE);

		viewhold.initFragment();

		viewhold.titleNameTvId.setText("上门洗车");

		viewhold.tv_action.setText("服务介绍");

		viewhold.tv_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap makes a new request. Its reply is parsed as JSON with the URL under
				// result.clean_info_url, and goToFinanceURL opens it with 1 as its last argument.
				ResquestXiaoQuInfo request = new ResquestXiaoQuInfo(
						Activity_WashCar_Main.this);
				request.setOnFinishListen(new TaskOnFinishListen() {

					@Override
					public void onFinish(Task task) {
						// Nothing happens on a request error. The page opens only if
						// result.clean_info_url can be read, else a message shows.
						if (task.getException() == null) {
							String result = task.getResult().toString();
							if (result == null) {
								return;
							}
							try {
								JSONObject jsonObject = new JSONObject(result);
								jsonObject = jsonObject.getJSONObject("result");
								String url = jsonObject
										.getString("clean_info_url");
								Log.d("lxz", "url:" + url);
								CustomURLUtils.goToFinanceURL(
										Activity_WashCar_Main.this, url,
										1);
							} catch (JSONException e) {
								e.printStackTrace();
								DebugToast.mustShow("获取洗车服务信息失败");
							}
						}
					}
				});
				request.startTask(TaskServiceFactory.Service.Android);
			}
		});
		viewhold.washCarDown(viewhold.tv_washcarorderdown);
	}

	/**
	 * Empty. The interface is implemented, but taps on the action text go to the anonymous
	 * listener above.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		viewhold.onDestroy();
	}
}
