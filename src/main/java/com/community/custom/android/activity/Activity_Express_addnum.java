/*
 * Lists the phone numbers that receive the member's parcels and lets the user add or delete them.
 * Loading goes through the message centre: onCreate registers a sink and sends both the add-name
 * and delete-name messages, and the sink answers either one by refetching with httpadd, which
 * replaces the adapter's rows on success. Each row's delete button opens a confirmation popup that
 * dims the window. Confirming deletes the number unless it is the login phone, and a successful
 * delete sends the delete-name message so the list reloads. The sink is released in onDestroy.
 */
package com.community.custom.android.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_Express_Deletename;
import com.community.custom.android.request.Data_Express_namelist;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Express_DeleteName;
import com.community.custom.android.request.Http_Express_nameList;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.tools.debug.DebugToast;

public class Activity_Express_addnum extends AppSuperAutoActivity {
	@OnClick(R.id.btn_left)
	public void onBack(View v) {
		SimulationEvent.onBack();
	}

	@OnClick(R.id.btn_addnum)
	public void btn_addnum(View v){
		IntentUtils.gotoExpressPhone(Activity_Express_addnum.this);
	}
	@ViewInject(R.id.listview_express)
	public ListView listview_express;
	@ViewInject(R.id.express_dephone)
	public TextView express_dephone;
	@ViewInject(R.id.btn_addnum)
	public Button btn_addnum;

	/**
	 * Holds the last successful list response; httpadd replaces it on each success.
	 */
	public Data_Express_namelist data;

	/**
	 * Created in onCreate before any message is sent, because httpadd's callback uses it on the
	 * first fetch.
	 */
	ExpressAdapter adapters;

	public void httpadd() {
		Http_Express_nameList data = new Http_Express_nameList();
		data.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
		TaskFactory.create(TaskFactory.DefaultHTTP)
				.setParameter(data.getFullUrlToString())
				.setOnFinishListen(new GsonParse<Data_Express_namelist>() {
					@Override
					public void onFinish(GsonParse<Data_Express_namelist> gsonParse) {
						switch (gsonParse.getStatus()) {
							case SUSSCESS:
								// On each success the rows are cleared, refilled and the adapter
								// set again, so a repeated fetch replaces the rows instead of
								// appending to them.
								adapters.list.clear();
								Activity_Express_addnum.this.data = gsonParse.getGson();
								adapters.list.addAll(Activity_Express_addnum.this.data.result);
								listview_express.setAdapter(adapters);
								break;
							default:
								DebugToast.mustShow(gsonParse.getMessage());
								break;
						}
					}
				})
				.startTask(TaskServiceFactory.Service.Android);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_addnum);
		ViewUtils.inject(this);
		setTitle("新增号码");
		adapters=new ExpressAdapter();

		// The sink is registered before the two messages are sent, so it is in place to receive
		// them.
		sink.register();
		TaskMessageCenter.send(TaskMessage.UPDATA_Express_addname);// 获得号码列表
		TaskMessageCenter.send(TaskMessage.UPDATA_Express_deletename);
		express_dephone.setText(MemoryCache.getInstance().getCurrentMember().getMobile());
	}
	TaskMessageSink sink=new TaskMessageSink() {
		@Override
		public void receiver(Task task) {
			switch (task.getTaskID()){
				case TaskMessage.UPDATA_Express_addname:
					httpadd();
					break;
				case TaskMessage.UPDATA_Express_deletename:
					httpadd();
					break;
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the sink registered in onCreate.
		sink.destroy();
		DebugLog.d("debug", "onDestroy");
	}

	/**
	 * Rows are bound through two view fields on the adapter itself rather than a per-row holder;
	 * getView re-injects them for every row before it writes to them.
	 */
	public class ExpressAdapter extends BaseAdapter {
		@ViewInject(R.id.txt_express_dephone)
		public TextView txt_express_dephone;
		@ViewInject(R.id.express_addnum_delete)
		public TextView addnum_delete;
		public List<Data_Express_namelist.Result> list = new ArrayList<Data_Express_namelist.Result>();
		public LayoutInflater inflater = LayoutInflater.from(Activity_Express_addnum.this);
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position, not the Result; getView reads list directly.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			if (view == null) {
				view = inflater.inflate(R.layout.adapter_express_addnum, null);
			}
			// Runs on every call, including recycled views, so the adapter's fields point at this
			// row's views before they are set.
			ViewUtils.inject(this, view);
			final Data_Express_namelist.Result item = list.get(i);
			txt_express_dephone.setText(item.mobile);
			addnum_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 设置popWindow弹出窗体可点击
					LayoutInflater layoutInflater = (LayoutInflater)
							Activity_Express_addnum.this
							.getSystemService(Activity_Express_addnum.this.LAYOUT_INFLATER_SERVICE);
					View popupWindow_view = layoutInflater.inflate(R.layout.call_phone, null, false);
					final TextView callphone = (TextView) popupWindow_view.findViewById(R.id.callphone);
					TextView cancle_call = (TextView) popupWindow_view.findViewById(R.id.cancel_call);
					TextView txtView_call = (TextView) popupWindow_view.findViewById(R.id.txtView_call);
					txtView_call.setVisibility(View.VISIBLE);
					txtView_call.setText(R.string.express_delete);
					callphone.setText("删除");

					// The popup is full-screen and focusable, with a background drawable; the
					// window is dimmed to half alpha while it shows, and the dismiss listener
					// restores it after a cancel, a successful delete or any other dismissal.
					final PopupWindow pw = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
					pw.setFocusable(true);
					pw.setBackgroundDrawable(new BitmapDrawable());
					backgroundAlpha(0.5f);
					pw.showAtLocation(view, Gravity.CENTER, 0, 0);
					pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							backgroundAlpha(1f);
						}
					});
					cancle_call.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							pw.dismiss();
						}
					});
					callphone.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The row's number is compared with the logged-in member's mobile; on
							// a match the delete is refused with a toast and the popup stays open.
							if(MemoryCache.getInstance().getCurrentMember().getMobile().equals(item.mobile)){
								DebugToast.mustShow("登陆手机不允许删除");
							}else {
								Http_Express_DeleteName Data = new Http_Express_DeleteName();
								Data.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
								Data.receiver_id = item.id;
								TaskFactory.create(TaskFactory.DefaultHTTP)
										.setParameter(Data.getFullUrlToString())
										.setOnFinishListen(new GsonParse<Data_Express_Deletename>("$.result") {

											@Override
											public void onFinish(GsonParse<Data_Express_Deletename> gsonParse) {
												switch (gsonParse.getStatus()){
													// On success the popup closes and the delete-name
													// message makes the sink refetch the list; on
													// failure the popup stays open and the server
													// message is shown.
													case SUSSCESS:
														pw.dismiss();
														DebugToast.mustShow("删除成功");
														TaskMessageCenter.send(TaskMessage.UPDATA_Express_deletename);
														break;
													default:
														DebugToast.mustShow(gsonParse.getMessage());
														break;
												}
											}
										}).startTask(TaskServiceFactory.Service.Android);

							}
						}
					});
				}
			});
			return view;
		}
	}

	/**
	 * Sets the alpha of this activity's window: 0.5 dims it behind the popup and 1 restores it.
	 */
	private void backgroundAlpha(float v) {
		WindowManager.LayoutParams layerParams = this.getWindow().getAttributes();
		layerParams.alpha = v;
		this.getWindow().setAttributes(layerParams);
	}
}
