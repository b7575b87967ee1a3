/*
 * Shows the current user's car-wash schemes in a pull-to-refresh list loaded page by page over
 * HTTP, where a row can be switched on or off, deleted after a confirm popup, or opened in
 * Activity_WashCar_Scheme, and a trailing row starts a new scheme. onCreateView reads the user id,
 * registers the task sink, shows a placeholder adapter, posts the real one and calls refreshUI,
 * which loads page 1 and replaces the adapter's list. Pulling up appends the next page; the sink
 * and onResume (when isLoad is set) both call refreshUI again. pageSize, user_id, current_scheme
 * and the adapter's list are shared between the adapter's click handlers and the fragment's
 * request callbacks.
 */
package com.community.custom.android.activity.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;

import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_WashCar_Scheme;
import com.community.custom.android.activity.BaseFragment;
import com.community.custom.android.request.Data_Error;
import com.community.custom.android.request.Data_WashCarSchemeList;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_WashCarScheme;
import com.community.custom.android.request.Http_WashCarSchemeList;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.pulltorefresh.PullToRefreshBase;
import com.community.custom.android.views.pulltorefresh.PullToRefreshBase.Mode;
import com.community.custom.android.views.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory.Service;

import utils.android.tools.debug.DebugToast;

public class Fragment_WashCar_PageView2 extends BaseFragment {

	private PullToRefreshListView listview;
	private WashCarSchemeListAdapter adapter;

	private LayoutInflater inflater;
	/**
	 * Holds the page number last requested: refreshUI resets it to 1, a pull-up increments it
	 * before the request, and a failed pull-up decrements it again.
	 */
	private int pageSize = 1;
	/**
	 * Stays 0 if looking up the current member throws in onCreateView.
	 */
	private int user_id = 0;

	/**
	 * Reacts only to RECEIVE_WASHCAR_TICKET tasks, reloading from page 1; registered in
	 * onCreateView and destroyed in onDestroy.
	 */
	TaskMessageSink sink = new TaskMessageSink() {

		@Override
		public void receiver(Task task) {
			if (task.getTaskID() == TaskMessage.RECEIVE_WASHCAR_TICKET) {
				refreshUI();
			}
		}
	};

	/**
	 * When true at onResume it is cleared and triggers a reload; nothing in this class sets it to
	 * true.
	 */
	public static boolean isLoad = false;

	/**
	 * The row last picked by a delete or on/off tap; the delete confirm reads it when tapped, so
	 * it acts on whichever row was chosen last.
	 */
	private Data_WashCarSchemeList.Result current_scheme;
	/**
	 * The injected view fields live on the adapter itself and are rebound by ViewUtils.inject on
	 * each getView call, so they point at a given row's children only while that call runs.
	 */
	public class WashCarSchemeListAdapter extends BaseAdapter implements
			OnItemClickListener {
		@ViewInject(R.id.iv_addnew)
		public ImageView iv_addnew;

		@ViewInject(R.id.rl_delete)
		public RelativeLayout rl_delete;
		@ViewInject(R.id.rl_onoff)
		public RelativeLayout rl_onoff;
		@ViewInject(R.id.ll_scheme)
		public LinearLayout ll_scheme;

		@ViewInject(R.id.iv_address)
		public ImageView iv_address;
		@ViewInject(R.id.iv_carnumber)
		public ImageView iv_carnumber;
		@ViewInject(R.id.iv_delete)
		public ImageView iv_delete;
		@ViewInject(R.id.iv_onoff)
		public ImageView iv_onoff;
		@ViewInject(R.id.iv_tel)
		public ImageView iv_date;
		@ViewInject(R.id.iv_tickect)
		public ImageView iv_tickect;
		@ViewInject(R.id.tv_date)
		public TextView tv_date;
		@ViewInject(R.id.tv_address)
		public TextView tv_address;
		@ViewInject(R.id.tv_carnumber)
		public TextView tv_carnumber;
		@ViewInject(R.id.tv_tickect)
		public TextView tv_tickect;

		/**
		 * Public and replaced wholesale by refreshUI, while add appends to it; getCount and the
		 * click handlers index into whichever list is current.
		 */
		public List<Data_WashCarSchemeList.Result> list = new ArrayList<Data_WashCarSchemeList.Result>();

		public void add(List<Data_WashCarSchemeList.Result> list) {
			this.list.addAll(list);
		}

		/**
		 * Row taps are handled by the listener set on each row in getView, not through
		 * onItemClick.
		 */
		public WashCarSchemeListAdapter(PullToRefreshListView listView) {
			listView.setOnItemClickListener(this);
		}

		// one extra row at the end for the "add new scheme" button
		@Override
		public int getCount() {
			// Example: 3 schemes give a count of 4, and position 3 becomes the add row.
			return list.size() + 1;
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
			if (convertView == null)
				convertView = inflater.inflate(
						R.layout.adapter_auto_washcar, null);
			// Rebinding is required even for a recycled convertView, otherwise the fields would
			// still point at the previous row's children.
			ViewUtils.inject(this, convertView);
			// Position equal to list.size() is the add row: its icon is shown and the scheme block
			// hidden, keeping row height.
			if (position == list.size()) {
				iv_addnew.setVisibility(View.VISIBLE);
				iv_addnew.setOnClickListener(add_click);
				ll_scheme.setVisibility(View.INVISIBLE);
			} else {
				iv_addnew.setVisibility(View.GONE);
				ll_scheme.setVisibility(View.VISIBLE);
			}
			// Tags carry the position so the shared click listeners can look the scheme up in
			// list.
			rl_delete.setTag(position);
			rl_delete.setOnClickListener(delete_click);
			rl_onoff.setTag(position);
			rl_onoff.setOnClickListener(onoff_click);
			// On the add row list.get throws and is caught here, leaving the hidden text views
			// unchanged; a parse failure on car_model or scheme also stops filling the remaining
			// fields.
			try {
				Data_WashCarSchemeList.Result result = list.get(position);
				// car_model is parsed as an integer: 1 selects the first label, any other number
				// the second.
				tv_address.setText(result.car_location + " "
						+ (Integer.valueOf(result.car_model) == 1 ? "中型车" : "小型车"));
				tv_carnumber.setText(result.license_plate_number);
				tv_tickect.setText(result.coupon_number);

				// Status 1 shows setting_off with grey_50 text, status 2 shows setting_on with
				// grey_159; any other status keeps whatever styling the recycled view had.
				if (result.status == 1) {
					iv_onoff.setBackgroundResource(R.drawable.setting_off);
					tv_carnumber.setTextColor(getResources().getColor(
							R.color.grey_50));
					tv_address.setTextColor(getResources().getColor(
							R.color.grey_50));
					tv_date.setTextColor(getResources().getColor(
							R.color.grey_50));
				} else if (result.status == 2) {
					iv_onoff.setBackgroundResource(R.drawable.setting_on);
					tv_carnumber.setTextColor(getResources().getColor(
							R.color.grey_159));
					tv_address.setTextColor(getResources().getColor(
							R.color.grey_159));
					tv_date.setTextColor(getResources().getColor(
							R.color.grey_159));
				}
				// scheme is a list of day flags, index 0 is Sunday
				String[] ss = result.scheme.replaceAll("\\[", "")
						.replaceAll("\\]", "").split(",");
				boolean haf = false;
				for (String s : ss) {
					if (Integer.valueOf(s) == 1) {
						haf = true;
						break;
					}
				}
				String sid = "";
				if (haf) {
					sid = "星期";
					sid += "1".equals(ss[1]) ? "一," : "";
					sid += "1".equals(ss[2]) ? "二," : "";
					sid += "1".equals(ss[3]) ? "三," : "";
					sid += "1".equals(ss[4]) ? "四," : "";
					sid += "1".equals(ss[5]) ? "五," : "";
					sid += "1".equals(ss[6]) ? "六," : "";
					sid += "1".equals(ss[0]) ? "日," : "";
					sid = sid.substring(0, sid.length() - 1);
				}
				tv_date.setText(sid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A new listener is attached on every bind; its tag lookup handles both data rows and
			// the add row.
			convertView.setTag(position);
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					// the row past the data is the add row: a tap beside its icon adds too
					if (index == list.size()) {
						add_click.onClick(v);
						return;
					}
					Data_WashCarSchemeList.Result order = list.get(index);
					Intent intent = new Intent(getActivity(),
							Activity_WashCar_Scheme.class);
					// This putExtra overload needs a Serializable or Parcelable value, so Result
					// is one of these.
					intent.putExtra("data", order);
					startActivity(intent);
				}
			});
			return convertView;
		}

		private OnClickListener delete_click = new OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				// Records the scheme before the popup so its confirm button knows which scheme to
				// remove.
				current_scheme = list.get(index);
				deleteDialog(v);
			}
		};

		private OnClickListener onoff_click = new OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				current_scheme = list.get(index);
				// Captured locally so the reply updates the row that was toggled even if
				// current_scheme changes before the reply arrives.
				final Data_WashCarSchemeList.Result scheme = current_scheme;
				Http_WashCarScheme request = new Http_WashCarScheme();
				request.user_id = user_id;
				request.scheme_id = current_scheme.id + "";
				request.license_plate_number = current_scheme.license_plate_number;
				request.car_model = current_scheme.car_model;
				request.car_location_id = current_scheme.car_location_id;
				request.scheme = current_scheme.scheme;
				// Status 2 becomes 1, status 1 becomes 2, and any other value is sent as 0.
				request.status = current_scheme.status != 2
						? (current_scheme.status == 1 ? 2 : 0) : 1;
				final int finalstatus = request.status;
				TaskFactory
						.create(TaskFactory.DefaultHTTP)
						.setParameter(request.getFullUrlToString())
						.setOnFinishListen(new TaskOnFinishListen() {

							@Override
							public void onFinish(Task task) {
								GsonParse<Data_Error> parse = new GsonParse<Data_Error>() {
								}.parse(task);
								switch (parse.getStatus()) {
								case SUSSCESS:
									// The local status changes only on a successful reply; on
									// failure a toast shows the server message and the row keeps
									// its old state.
									scheme.status = finalstatus;
									adapter.notifyDataSetInvalidated();
									break;
								default:
									DebugToast.mustShow(parse.getMessage());
									break;
								}
							}
						}).startTask(Service.Android);
			}
		};
		/**
		 * Opens the scheme screen without a "data" extra, unlike a data-row tap.
		 */
		private OnClickListener add_click = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						Activity_WashCar_Scheme.class);
				getActivity().startActivity(intent);
			}
		};

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long id) {

		}
	}

	@Override
	public View onCreateView(LayoutInflater _inf, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept for the adapter's getView, which inflates rows with it.
		this.inflater = _inf;
		try {
			user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
		} catch (Exception e) {
			e.printStackTrace();
		}
		sink.register();
		View result = this.inflater.inflate(R.layout.activity_auto_washcar,
				null);
		// Opens a fixed price page through IntentUtils.
		result.findViewById(R.id.iv_gotourl).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentUtils.gotoWash_hour(v.getContext(), "http://static.washcar.example/carWashPrice/autoclean.html", true);
			}
		});
		this.listview = (PullToRefreshListView) result.findViewById(R.id.list);
		this.listview.setVisibility(View.VISIBLE);
		this.adapter = new WashCarSchemeListAdapter(listview);
		// placeholder rows until the real adapter is set after layout
		this.listview.setAdapter(new BaseAdapter() {

			@Override
			public Object getItem(int position) {
				return 100;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public int getCount() {
				return 50;
			}

			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = new TextView(getActivity());
					((TextView) convertView).setText("");
					convertView.setVisibility(View.INVISIBLE);
				}
				return convertView;
			}

		});
		// Runs after the current layout pass has been queued, replacing the placeholder with the
		// scheme adapter.
		this.listview.post(new Runnable() {

			public void run() {
				listview.setAdapter(adapter);
			}
		});
		// Pull-down reloads page 1 and pull-up fetches the next page.
		this.listview.setMode(Mode.BOTH);
		this.listview
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						down();
					}

					private void down() {
						refreshUI();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						up();
					}

					private void up() {
						Http_WashCarSchemeList request = new Http_WashCarSchemeList();
						request.user_id = user_id;
						// Pre-increment: after a refresh the first pull-up asks for page 2, and
						// the failure branch rolls it back so a retry asks for the same page.
						request.page = ++pageSize;
						TaskFactory
								.create(TaskFactory.DefaultHTTP)
								.setParameter(request.getFullUrlToString())
								.setOnFinishListen(new TaskOnFinishListen() {

									@Override
									public void onFinish(Task task) {
										GsonParse<Data_WashCarSchemeList> parse = new GsonParse<Data_WashCarSchemeList>() {
										}.parse(task);
										switch (parse.getStatus()) {
										case SUSSCESS:
											Data_WashCarSchemeList data = parse
													.getGson();
											// Appends without checking for rows already present.
											adapter.add(data.result);
											adapter.notifyDataSetChanged();
											adapter.notifyDataSetInvalidated();
											listview.setVisibility(View.VISIBLE);
											listview.onRefreshComplete();
											break;

										default:
											--pageSize;
											listview.onRefreshComplete();
											break;
										}
									}
								}).startTask(Service.Android);
					}
				});
		// Starts the first load as soon as the view is built.
		this.refreshUI();
		return result;
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		sink.destroy();
	};

	public void refreshUI() {
		Http_WashCarSchemeList request = new Http_WashCarSchemeList();
		request.user_id = user_id;
		// The chained assignment resets pageSize and requests page 1 in one step.
		request.page = this.pageSize = 1;
		TaskFactory
				.create(TaskFactory.DefaultHTTP)
				.setParameter(request.getFullUrlToString())
				.setOnFinishListen(new TaskOnFinishListen() {

					@Override
					public void onFinish(Task task) {
						GsonParse<Data_WashCarSchemeList> parse = new GsonParse<Data_WashCarSchemeList>() {
						}.parse(task);
						switch (parse.getStatus()) {
						case SUSSCESS:
							Data_WashCarSchemeList data = parse.getGson();
							// Replaces the list reference with the server's list; re-setting the
							// adapter also drops the placeholder if it is still attached.
							adapter.list = data.result;
							adapter.notifyDataSetChanged();
							adapter.notifyDataSetInvalidated();
							listview.setAdapter(adapter);
							listview.setVisibility(View.VISIBLE);
							listview.onRefreshComplete();
							break;

						default:
							// On failure the refresh spinner is stopped and the shown list is
							// kept.
							listview.onRefreshComplete();
							break;
						}
					}
				}).startTask(Service.Android);
	}

	AlertDialog dialog;

	/**
	 * Reuses the call_phone layout as a delete confirm, relabelling its texts, and dims the
	 * activity window to 0.5 until the popup's dismiss listener restores full opacity.
	 */
	public void deleteDialog(View view) {

		LayoutInflater _inf = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View cView = _inf.inflate(R.layout.call_phone, null);
		TextView callPhone = (TextView) cView.findViewById(R.id.callphone);
		TextView cancelCallPhone = (TextView) cView
				.findViewById(R.id.cancel_call);
		TextView txt_call = (TextView) cView.findViewById(R.id.txtView_call);
		txt_call.setText("若取消订单，该订单将被删除");
		final PopupWindow pw = new PopupWindow(cView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		pw.setFocusable(true);
		// PopupWindow needs a background drawable for taps outside it to dismiss it.
		pw.setBackgroundDrawable(new BitmapDrawable());
		backgroundAlpha(0.5f);
		pw.showAtLocation(view, Gravity.CENTER, 0, 0);

		pw.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		cancelCallPhone.setText("暂不");
		callPhone.setText("取消");
		cancelCallPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		callPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Http_WashCarScheme request = new Http_WashCarScheme();
					request.user_id = user_id;
					request.scheme_id = current_scheme.id + "";
					request.license_plate_number = current_scheme.license_plate_number;
					request.car_model = current_scheme.car_model;
					request.car_location_id = current_scheme.car_location_id;
					request.scheme = current_scheme.scheme;
					// Sends the selected scheme with status 0; on success a toast is shown and
					// page 1 reloaded.
					request.status = 0;
					TaskFactory
							.create(TaskFactory.DefaultHTTP)
							.setParameter(request.getFullUrlToString())
							.setOnFinishListen(new TaskOnFinishListen() {

								@Override
								public void onFinish(Task task) {
									GsonParse<Data_Error> parse = new GsonParse<Data_Error>() {
									}.parse(task);
									switch (parse.getStatus()) {
									case SUSSCESS:
										DebugToast.mustShow("删除洗车方案成功");
										refreshUI();
										break;
									default:
										DebugToast.mustShow(parse.getMessage());
										break;
									}
									// The popup stays open until the reply arrives and is
									// dismissed whatever the outcome.
									pw.dismiss();
								}
							}).startTask(Service.Android);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing the flag first keeps later resumes from reloading again.
		if (isLoad) {
			isLoad = false;
			refreshUI();
		}
	}

	/**
	 * Changes the whole activity window's alpha, not just the list.
	 */
	private void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}
}
