/*
 * Lists the stored messages for the id passed in the intent, read page by page from
 * SQLHelper_Message, and lets the user select some to delete. An edit toggle shows the checkbox
 * column and bottom bar. Select-all, the per-row checkboxes and pull-up loading all write
 * is_select on the adapter's list, and isStatusDel then recolors the delete label from that flag.
 * Deleting reloads the first page, closes the screen when nothing is left and sends
 * RECEIVE_MESSAGE_UPDATA. Outside edit mode, tapping a row opens its link and, depending on
 * service_type, a detail screen.
 */
package com.community.custom.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.utils.init.SimpleUrlGoTo;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_OrderMsg;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_WashCar_Info;
import com.community.custom.android.sqllite.bean.SQLHelper_Message;
import com.community.custom.android.sqllite.bean.SQL_Message;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.views.pulltorefresh.PullToRefreshBase;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.tools.debug.DebugToast;

public class Activity_Message_Page extends AppSuperAutoActivity {

	@ViewInject(R.id.rl_bottom)
	public RelativeLayout rl_bottom;
	@ViewInject(R.id.tv_selectall)
	public TextView tv_selectall;
	@ViewInject(R.id.tv_del)
	public TextView tv_del;

	@ViewInject(R.id.rl_title_normal_common)
	public RelativeLayout rl_title_normal_common;
	@ViewInject(R.id.backIvId)
	public TextView backIvId;
	@ViewInject(R.id.titleNameTvId)
	public TextView titleNameTvId;
	@ViewInject(R.id.iv_action)
	public ImageView iv_action;
	@ViewInject(R.id.tv_action)
	public TextView tv_action;
	@ViewInject(R.id.tv_showMsg)
	public TextView tv_showMsg;

	@ViewInject(R.id.lv_list)
	public PullToRefreshListView listview;
	/**
	 * Edit mode controls whether getView shows the checkbox column and whether row taps are
	 * ignored.
	 */
	public boolean isEdit = false;
	/**
	 * Whether select-all is on; pull-up loading reads it so newly appended rows come in already
	 * selected.
	 */
	public boolean isAllSelect = false;
	public int company_id;
	/**
	 * Index of the last page loaded; count is the page size passed with it to getUnDelList.
	 */
	private int page = 0;
	private int count = 20;

	/**
	 * Each toggle, on or off, clears every loaded row's selection and resets select-all, so a new
	 * edit session starts with nothing chosen.
	 */
	@OnClick(R.id.tv_action)
	public void onIsEdit(View view) {

		isEdit = !isEdit;
		if (isEdit) {
			tv_action.setText("取消");
			tv_action.setTextColor(0xff3babb3);

			rl_bottom.setVisibility(View.VISIBLE);
		} else {
			tv_action.setText("编辑");
			tv_action.setTextColor(0xff3babb3);
			rl_bottom.setVisibility(View.INVISIBLE);
		}
		isAllSelect = false;
		 for (SQL_Message deleteLsit : adapter.list) {
			   deleteLsit.is_select = 0;
		  }
		tv_selectall.setText("全选");
		adapter.notifyDataSetChanged();
	}

	@OnClick(R.id.backIvId)
	public void onBack(View view) {
		finish();
	};

	/**
	 * Applies the new select-all state to every row loaded so far; rows loaded later get it in
	 * onPullUpToRefresh.
	 */
	@OnClick(R.id.tv_selectall)
	public void onSelectAll(View view) {
		isAllSelect = !isAllSelect;
		if (isAllSelect) {
			tv_selectall.setText("取消全选");
		} else {
			tv_selectall.setText("全选");
		}
		for (SQL_Message deleteLsit : adapter.list) {
			if (isAllSelect) {
				deleteLsit.is_select = 1;
			} else {
				deleteLsit.is_select = 0;
			}
		}
        isStatusDel(adapter.list);
		adapter.notifyDataSetInvalidated();

	}
	/**
	 * Sets the delete label to textcolor_62, then to back_blue if any row has is_select 1, so the
	 * color shows whether deleting would remove anything; an empty list leaves it textcolor_62.
	 */
	public void isStatusDel(List<SQL_Message> list) {
		tv_del.setTextColor(GlobalUtils.getColorById(R.color.textcolor_62));
		for (SQL_Message deleteLsit : list) {
			if (deleteLsit.is_select == 1) {
				tv_del.setTextColor(GlobalUtils.getColorById(R.color.back_blue));

			}
		}
	}
	/**
	 * Deletes each selected row through SQLHelper_Message, leaves edit mode and reloads once; rows
	 * beyond the first page reappear only after pulling up again.
	 */
	@OnClick(R.id.tv_del)
	public void onDel(View view) {
		tv_del.setTextColor(GlobalUtils.getColorById(R.color.textcolor_62));
		for (SQL_Message deleteLsit : adapter.list) {
			if (deleteLsit.is_select == 1) {
				SQLHelper_Message.delMessage(deleteLsit);
			}
		}
		isEdit = false;
		tv_action.setText("编辑");
		rl_bottom.setVisibility(View.INVISIBLE);
		// This reload starts again from the first page, like pull-down refresh.
		page = 0;
		adapter.list = SQLHelper_Message.getUnDelList(company_id,page,count);
		// The screen closes when nothing is left, but finish does not stop this method, so
		// notifyDataSetChanged below still runs on the empty list.
		if(adapter.list.isEmpty()){
			tv_del.setTextColor(GlobalUtils.getColorById(R.color.textcolor_62));
			finish();
		}
		adapter.notifyDataSetChanged();

		// Announces the change so other listeners of RECEIVE_MESSAGE_UPDATA can refresh.
		TaskMessageCenter.send(TaskMessage.RECEIVE_MESSAGE_UPDATA);
	}

	MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_page);
		toolbar.setVisibility(View.GONE);
		ViewUtils.inject(this);

		rl_bottom.setVisibility(View.INVISIBLE);
		String title = getIntent().getStringExtra("title");
		titleNameTvId.setText(title);
		adapter = new MessageAdapter();
		listview.setAdapter(adapter);
		tv_action.setText("编辑");
		tv_action.setTextColor(0xff3babb3);
		tv_action.setVisibility(View.VISIBLE);
        // The id extra must hold a decimal integer string; a null or non-numeric extra makes
        // Integer.valueOf throw NumberFormatException.
        company_id=Integer.valueOf(getIntent().getStringExtra("id"));
		// The first page, page 0, is read synchronously while the screen is created.
		adapter.list = SQLHelper_Message.getUnDelList(company_id,page,count);
		setReserve(company_id+"");
		adapter.notifyDataSetChanged();
		listview.setOnItemClickListener(adapter);
		isStatusDel(adapter.list);
		// BOTH lets the list be pulled down to reload and pulled up to load the next page.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				page = 0;
				// Pull-down resets to page 0, replaces the whole list instead of appending, and
				// turns select-all off.
				adapter.list = SQLHelper_Message.getUnDelList(company_id,page,count);
				isAllSelect = false;
				tv_selectall.setText("全选");
				isStatusDel(adapter.list);
				adapter.notifyDataSetInvalidated();
				// onRefreshComplete is queued with post so it runs after this callback returns
				// rather than inside it.
				listview.post(new Runnable() {
					@Override
					public void run() {
						listview.onRefreshComplete();
					}
				});
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多
				page++;;
				// Trace: after the first page, page becomes 1 here; if page 1 comes back empty,
				// page drops back to 0, so the next pull asks for page 1 again instead of skipping
				// ahead.
				List<SQL_Message> list = SQLHelper_Message.getUnDelList(company_id,page,count);
				if (list.isEmpty()) {
					page--;
				}else{
					DebugToast.mustShow("加载了" +list.size()+ "条数据");
				}
				// Keeps select-all consistent: when it is on, appended rows are marked selected
				// before they join the list.
				if (isAllSelect) {
					for (SQL_Message deleteLsit : list) {
						deleteLsit.is_select = 1;
					}
				}
				adapter.list.addAll(list);
				isStatusDel(adapter.list);
				adapter.notifyDataSetChanged();
				listview.post(new Runnable() {
					@Override
					public void run() {
						listview.onRefreshComplete();
					}
				});
			}
		});



	}

	/**
	 * Binds SQL_Message rows to the message row layout and handles row taps; the activity replaces
	 * or appends to its list.
	 */
	public class MessageAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		LayoutInflater inflater;
		List<SQL_Message> list;
		/**
		 * These view fields are re-injected from each row in getView, so they point at whichever
		 * row was bound last; the checkbox listener therefore finds its row through the view's
		 * tag.
		 */
		@ViewInject(R.id.rl_checkbox)
		public RelativeLayout rl_checkbox;
		@ViewInject(R.id.iv_checkbox)
		public ImageView iv_checkbox;

		@ViewInject(R.id.tv_title)
		public TextView tv_titile;
		@ViewInject(R.id.tv_time)
		public TextView tv_time;
		@ViewInject(R.id.tv_context)
		public TextView tv_context;
		@ViewInject(R.id.tv_show)
		public TextView tv_show;
		@ViewInject(R.id.ll_emty_bottom)
		public View ll_emty_bottom;
		@ViewInject(R.id.ll_emty1)
		public View ll_emty1;
		@ViewInject(R.id.ll_distance)
		public RelativeLayout ll_distance;
		@ViewInject(R.id.ll_emty2)
		public View ll_emty2;

		public MessageAdapter() {
			list = new ArrayList<SQL_Message>();
			inflater = LayoutInflater.from(Activity_Message_Page.this);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_frament_message_page, null);
			}
			ViewUtils.inject(this, convertView);
			SQL_Message message = list.get(position);

			// In edit mode the checkbox takes the place of the distance block and spacer.
			if (isEdit) {
				rl_checkbox.setVisibility(View.VISIBLE);
				ll_distance.setVisibility(View.GONE);
				ll_emty2.setVisibility(View.GONE);
			} else {
				rl_checkbox.setVisibility(View.GONE);
				ll_distance.setVisibility(View.VISIBLE);
				ll_emty2.setVisibility(View.VISIBLE);
			}

			tv_time.setText(message.show_time);
			tv_titile.setText(message.title);
			tv_context.setText(message.content);

			if (message.is_select == 0) {
				iv_checkbox.setBackgroundResource(R.drawable.not_choose);
			} else {
				iv_checkbox.setBackgroundResource(R.drawable.choose);
			}

			// The position is stored on the checkbox so the listener can find its row when tapped
			// later.
			iv_checkbox.setTag(position);
			iv_checkbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the row's flag, recolors the delete label through isStatusDel, and
					// redraws only this checkbox instead of the whole list.
					int selectItem = (int) v.getTag();
					final SQL_Message addressDict = list.get(selectItem);
					if (addressDict.is_select == 0) {
						addressDict.is_select = 1;
						tv_del.setTextColor(GlobalUtils.getColorById(R.color.back_blue));
					} else {
						addressDict.is_select = 0;
					}

					isStatusDel(adapter.list);

					if (addressDict.is_select == 0) {
						((ImageView) v).setBackgroundResource(R.drawable.not_choose);
					} else {

						((ImageView) v).setBackgroundResource(R.drawable.choose);
					}

				}
			});

			// The tv_show hint appears only for rows without a link whose service_type is 1, 2, 3,
			// 5 or 6, the same types onItemClick opens a detail screen for.
			if ("".equals(message.link)) {

				if (message.service_type == 1 || message.service_type == 2||message.service_type == 3 ||message.service_type == 5||message.service_type == 6) {
					tv_show.setVisibility(View.VISIBLE);
				} else {
					tv_show.setVisibility(View.GONE);
				}
			} else {
				tv_show.setVisibility(View.GONE);
			}

			// Only the last row shows the bottom spacer.
			if (position == list.size() - 1) {
				ll_emty_bottom.setVisibility(View.VISIBLE);
			} else {
				ll_emty_bottom.setVisibility(View.GONE);
			}

			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Taps are ignored while editing so that selecting rows does not navigate.
			if (isEdit) {
				return;
			}
			// The tap position is one ahead of the list index, so position 1 reads the first
			// message.
			SQL_Message message = list.get(position -1);
			// A message with a link opens it. The switch below may then open a detail screen as
			// well.
			if(!"".equals(message.link)) {
				SimpleUrlGoTo.changUrlGoto(Activity_Message_Page.this ,message.link);
			}
			// service_type picks the screen: 1 fetches the wash order over HTTP first, while 2, 3,
			// 5 and 6 open their screens directly with service_id as a string; other values do
			// nothing here.
			switch (message.service_type) {
			case 1:
				Http_WashCar_Info info = new Http_WashCar_Info();
				info.car_wash_id = message.service_id;

				TaskFactory.create(TaskFactory.DefaultHTTP)
						.setParameter(info.getFullUrlToString())
						.setOnFinishListen(new GsonParse<Data_OrderMsg>() {

							@Override
							public void onFinish(GsonParse<Data_OrderMsg> gsonParse) {
								// Only a successful parse opens the wash details, using the id
								// from the response; any other status is dropped without notice.
								switch (gsonParse.getStatus()) {
								case SUSSCESS:
									Data_OrderMsg order = gsonParse.getGson();
									Intent intent = new Intent(Activity_Message_Page.this, Activity_WashCar_Details.class);
									intent.putExtra("car_wash_id", order.result.id);
									startActivity(intent);
									break;

								default:
									break;
								}
							}
						})
						.startTask(TaskServiceFactory.Service.Android);
				break;
			case 2:
				IntentUtils.gotoRepairDetail(Activity_Message_Page.this, message.service_id+"");

				break;
			case 3:
				IntentUtils.gotoBaojieCleanMsg(Activity_Message_Page.this, message.service_id+"");
				break;

			case 5:
				IntentUtils.gotoClothWashInfo(Activity_Message_Page.this, ""+message.service_id);
				break;
			case 6:
				IntentUtils.gotoPayRepairInfo(Activity_Message_Page.this, message.service_id+"");
				
			default:
				break;
			}
		}

	}
}
