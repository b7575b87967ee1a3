/*
 * Asks the server to open the courier cabinet for the signed-in member and reports the outcome in
 * a toast. xUtils injects the views and binds the click handler. The submit button and the round
 * button both start the same request, and the action-bar text opens the unlock log. submit shows
 * the inherited progress dialog and fills the request from the member held in MemoryCache. The
 * parse callback then dismisses the dialog and maps the server's code to a message.
 */
package com.community.custom.android.activity.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.community.custom.android.R;
import com.community.custom.android.activity.AppSuperAutoActivity;
import com.community.custom.android.request.Data_CourierOpenLock;
import com.community.custom.android.request.Data_Couriercabinets;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Couriercabinets_Open;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import utils.android.tools.debug.DebugToast;

/**
 * 信报箱功能
 */
public class Activity_CourierCabinets extends AppSuperAutoActivity {
	private List<Data_Couriercabinets> datas;

	@OnClick({ R.id.btn_submit, R.id.civ_button, R.id.action_bar_text })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.action_bar_text:
			IntentUtils.gotoActivity_CourierCabinets_Log(this);
			break;
		case R.id.btn_submit:
			submit();
			break;
		case R.id.civ_button:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		try {
			// Showing the dialog is wrapped in a try, so a failure there does not stop the request
			// from being sent.
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Http_Couriercabinets_Open http = new Http_Couriercabinets_Open();
		// Every request field comes from the current member, so a missing member or room throws
		// here before any request is made.
		http.family = MemoryCache.getInstance().getCurrentMember()
				.getXiaoqu_family_id() + "";
		http.userId = MemoryCache.getInstance().getCurrentMember().getUser_id()
				+ "";
		http.floor = MemoryCache.getInstance().getCurrentMember().getRoom()
				.getFloor();
		http.xiaoqu = MemoryCache.getInstance().getCurrentMember()
				.getHandleXiaoqu_id();
		http.room = MemoryCache.getInstance().getCurrentMember().getRoom()
				.getRoom();
		http.released = true;
		Log.d("http", http.getFullUrlToString());
		// The GsonParse path selects the result object of the response, which is parsed into
		// Data_CourierOpenLock.
		http.createTask(new GsonParse<Data_CourierOpenLock>("$.result") {
			@Override
			public void onFinish(final GsonParse<Data_CourierOpenLock> parse) {
				super.onFinish(parse);
				try {
					Activity_CourierCabinets.this.dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The code is read only when the status is SUSSCESS; any other status shows the
				// unstable-network message.
				switch (parse.getStatus()) {
				case SUSSCESS:
					// Code 0 shows the success icon. Codes 1 to 6 each show the failure icon with
					// their own reason, and any other code shows no toast.
					switch (parse.getGson().code) {
					case 0:
						DebugToast.mustShow(R.drawable.couriercabinets_susscess,
								"开锁成功");
						break;
					case 1:
						DebugToast.mustShow(R.drawable.couriercabinets_faill,
								"开锁失败-无效参数");
						break;
					case 2:
						DebugToast.mustShow(R.drawable.couriercabinets_faill,
								"锁控板连接成功但写入数据失败");
						break;
					case 3:
						DebugToast.mustShow(R.drawable.couriercabinets_faill,
								"锁控板未连接到服务器");
						break;
					case 4:
						DebugToast.mustShow(R.drawable.couriercabinets_faill,
								"太频繁操作快递柜");
						break;
					case 5:
						DebugToast.mustShow(R.drawable.couriercabinets_faill,
								"没有找到该设备");
						break;
					case 6:
						DebugToast.mustShow(R.drawable.couriercabinets_faill,
								"设备不存在或失效");
						break;
					default:
						break;
					}
					break;
				default:
					DebugToast.mustShow(R.drawable.couriercabinets_faill,
							"网络不稳定，请稍后再试");
					break;
				}

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courier_cabinets_open);
		ViewUtils.inject(this);
		// The action-bar text becomes the unlock-records link that onClick handles.
		action_bar_text.setText("开锁记录");
		action_bar_text.setVisibility(View.VISIBLE);
		setTitle("信报箱");
	}

}
