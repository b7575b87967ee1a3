/*
 * Shows the user's submitted feedback in a paged pull-to-refresh list and offers a button that
 * opens the submit screen. On creation it resets two stored counters to "0" and broadcasts
 * matching update messages. An anonymous `PullToRefreshHelper` builds each page's URL from the
 * user id and page number, fills each row, and appends each page's results. A message sink
 * registered at the end of `onCreate` reloads the list from the first page when a refresh message
 * arrives, and it is destroyed in `onDestroy`.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.android.share.DataShare;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_Complaint_List;
import com.community.custom.android.request.Http_Compaints_list;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;

import utils.android.view.helper.PullToRefreshHelper;

/**
 * 投诉列表
 * 
 */
public class Activity_Complaint extends AppSuperAutoActivity {


	public List<Data_Complaint_List.Result> list = new ArrayList<>();

	@ViewInject(R.id.backIvId)
	public TextView backIvId;
	@ViewInject(R.id.btncomplaint)
	public Button btncomplaint;

	@OnClick(R.id.backIvId)
	public void onbtnBack(View v) {
		this.finish();
	}

	@OnClick(R.id.btncomplaint)
	public void btncomplaint(View v) {
		IntentUtils.gotoComplaintMe(this);
	}
	@ViewInject(R.id.complaint_time)
	public TextView complaint_time;
	@ViewInject(R.id.complaint_num)
	public TextView complaint_num;
	@ViewInject(R.id.iv_comp)
	public ImageView iv_comp;

	@ViewInject(R.id.complaint_listview)
	PullToRefreshListView listView;
	public int page = 1;

	private PullToRefreshHelper<Data_Complaint_List, Data_Complaint_List.Result> helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint);
		ViewUtils.inject(this);


		setTitle("意见反馈");
		// Each counter is saved before its message is sent, so listeners that re-read the stored
		// value see zero.
		DataShare.save(DataShare.Data.pro_complaint_info, String.valueOf(0));
		TaskMessageCenter.send(TaskMessage.UPDATA_COMPLAINT_COUNT);
		DataShare.save(DataShare.Data.pro_complaint_bar, String.valueOf(0));
		TaskMessageCenter.send(TaskMessage.UPDATA_COMPLAINT_BAR);
		// Each row binds against the view fields declared here, which are filled from the
		// adapter_complaint layout.
		helper = new PullToRefreshHelper<Data_Complaint_List, Data_Complaint_List.Result>(listView, R.layout.adapter_complaint) {
			@ViewInject(R.id.complaint_context)
			public TextView complaint_context;
			@ViewInject(R.id.complaint_state)
			public TextView complaint_state;
			@ViewInject(R.id.complaint_statu)
			public TextView complaint_statu;
			@ViewInject(R.id.complaint_time)
			public TextView complaint_time;
			@ViewInject(R.id.complaint_num)
			public TextView complaint_num;
			@ViewInject(R.id.iv_sound_com)
			public ImageView iv_sound_com;

			@Override
			protected void onItemClick(View view, Data_Complaint_List.Result results) {
				IntentUtils.gotoComplaint_Details(Activity_Complaint.this, results.id);

			}

			@Override
			public String getUrl(int page) {
				Http_Compaints_list data = new Http_Compaints_list();
				data.user_id = "" + MemoryCache.getInstance().getCurrentMember().getUser_id();
				data.page = page;

				return data.getFullUrlToString();
			}

			@Override
			public void howToInvalidateLayout(View view, Data_Complaint_List.Result result) {

				complaint_num.setText(result.id);
				complaint_time.setText(result.created_at);
				// Empty content marks a voice-only entry, so only the sound icon shows; any other
				// content shows the text and hides the icon.
				if ("".equals(result.content)) {
					iv_sound_com.setVisibility(View.VISIBLE);
					complaint_context.setVisibility(View.GONE);
				} else {
					if (result.audio == null || "".equals(result.audio.source_url) || "".equals(result.content)) {
						complaint_context.setVisibility(View.VISIBLE);
						iv_sound_com.setVisibility(View.GONE);
						complaint_context.setText(result.content);
					} else {

						iv_sound_com.setVisibility(View.GONE);
						complaint_context.setVisibility(View.VISIBLE);
						complaint_context.setText(result.content);

					}

				}

				// An empty evaluation info string means the entry has not been evaluated yet.
				if ("".equals(result.evaluate_status_info)) {
					complaint_state.setText("未评价");
				} else {
					complaint_state.setText("已评价");
				}

				complaint_statu.setText(result.status_user_info);

			}

			@Override
			public void howToChangeData(Data_Complaint_List data, List<Data_Complaint_List.Result> list) {
				// Results are appended to the helper's list; if it is still empty afterwards, e.g.
				// a first page with no results, the list is hidden and the empty-state image is
				// shown.
				list.addAll(data.result);
				if (list.isEmpty()) {
					Activity_Complaint.this.listView.setVisibility(View.GONE);
					iv_comp.setVisibility(View.VISIBLE);
				} else {
					Activity_Complaint.this.listView.setVisibility(View.VISIBLE);
					iv_comp.setVisibility(View.GONE);
				}

			}

		};

		// Registered only after the helper exists, because the receiver calls
		// `helper.refreshToFrist()`.
		sink.register();

	}

	TaskMessageSink sink = new TaskMessageSink() {

		public void receiver(Task msg) {
			switch (msg.getTaskID()) {
			case TaskMessage.REFRESH_COMPLAIT_LIST:
				// Sent by the submit screen after a successful upload.
				helper.refreshToFrist(); // 刷新投诉界面
				break;
			}
		}
	};
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unhooks the sink so it no longer receives broadcasts after this screen is gone.
		sink.destroy();

		DebugLog.d("debug", "onDestroy");
	}
}
