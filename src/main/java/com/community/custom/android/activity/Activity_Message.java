/*
 * Lists message conversations, one row per entry of SQLHelper_Message.getDistinct, and merges in
 * new notices from the server. On creation it shows the stored list first. It then requests
 * notices for the user and the stored last id; on success it saves them, reloads the list, adds
 * the number of new notices to a per-user counter in DataShare and broadcasts a count update. A
 * second request fills a map from company id to icon URL that rows use for their icons. The sink
 * reloads or re-requests on broadcast messages. Tapping a row marks that company's messages read,
 * broadcasts an update and opens that company's message page.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.android.share.DataShare;
import app.project.utils.init.SimpleImageLoader;

import com.community.custom.android.R;
import com.community.custom.android.http.HttpSweets;
import com.community.custom.android.request.Data_Message_Notice_List;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Message_notice_list;
import com.community.custom.android.request.Http_Other_Company_List;
import com.community.custom.android.sqllite.bean.SQLHelper_Message;
import com.community.custom.android.sqllite.bean.SQL_Message;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.myjava.gson.GsonCallback;

public class Activity_Message extends BaseActivity
{
	@ViewInject(R.id.backIvId)
	public TextView backIvId;
	@ViewInject(R.id.tv_action)
	public TextView tv_action;
	@ViewInject(R.id.iv_action)
	public ImageView iv_action;
	@ViewInject(R.id.titleNameTvId)
	public TextView titleNameTvId;
	@ViewInject(R.id.tv_showMsg)
	public TextView tv_showMsg;
	@ViewInject(R.id.iv_img)
	public ImageView iv_img;
	@ViewInject(R.id.listview)
	public PullToRefreshListView listview;

	/**
	 * Company id as text mapped to icon URL, filled by requestIcon. Rows bound before that reply
	 * arrives look up a missing key and get null.
	 */
	public HashMap<String, String> map = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frament_message);
		ViewUtils.inject(this);
		titleNameTvId.setText("消息");
		// Destroyed in onDestroy; the receiver reads adapter, which is assigned on the next line.
		sink.register();
		// Must exist before request(), which assigns adapter.list and notifies it.
		adapter = new MessageAdapter();
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The adapter doubles as the item click listener.
		listview.setOnItemClickListener(adapter);

		backIvId.setVisibility(View.VISIBLE);
		backIvId.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Activity_Message.this.finish();
			}
		});

		request();

		requestIcon();
	}

	private void requestIcon()
	{
		Http_Other_Company_List req = new Http_Other_Company_List();
		DebugLog.d("message", "start");
		new HttpSweets().setUrl(req).setOnFinishListen(new TaskOnFinishListen()
		{
			@Override
			public void onFinish(Task task)
			{
				if (task.getException() == null)
				{
					try
					{
						String result = task.getResult().toString();
						DebugLog.d("message", "" + result);
						JSONObject obj = new JSONObject(result);
						// Each value under "result" is a company object. The map key is the
						// object's own "id" field, not the outer JSON key.
						JSONObject object = obj.getJSONObject("result");
						Iterator it = object.keys();
						while (it.hasNext())
						{
							String key = (String) it.next();
							DebugLog.d("message", "key=" + key);
							JSONObject company = object.getJSONObject(key);
							String id = company.getString("id");
							String icon = company.getString("icon");
							String name = company.getString("name");
							DebugLog.d("message", "" + id + " " + name);
							map.put(id, icon);
						}
						// Redraws the rows so they pick up the newly loaded icons. This call does
						// not go through the adapter's notifyDataSetChanged override, so list
						// visibility is unchanged.
						adapter.notifyDataSetInvalidated();
					} catch (Exception e)
					{
						e.printStackTrace();

						DebugLog.d("message", "err");
					}
				}
			}
		}).start();
	}

	private void request()
	{
		try
		{
			List<SQL_Message> list;
			try
			{
				// The stored list is shown before the network reply, so the screen has content at
				// once; a read failure is only logged and the request still goes out.
				list = SQLHelper_Message.getDistinct();
				adapter.list = list;
				adapter.notifyDataSetChanged();
			} catch (Exception e1)
			{
				e1.printStackTrace();
			}

			Http_Message_notice_list req = new Http_Message_notice_list();
			req.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
			// Passes the id that SQLHelper_Message.getLastID returns from the local store.
			req.last_id = SQLHelper_Message.getLastID();
			new HttpSweets().setUrl(req).setOnFinishListen(new GsonParse<Data_Message_Notice_List>()
			{
				@Override
				public void onFinish(GsonParse<Data_Message_Notice_List> parse)
				{
					if (parse.getStatus() == GsonCallback.JSONStatus.SUSSCESS)
					{
						try
						{
							// Saves first, then re-reads getDistinct so the list includes the new
							// notices.
							SQLHelper_Message.saveDataMessageNoticeList(parse.getGson());
							List<SQL_Message> list = SQLHelper_Message.getDistinct();
							adapter.list = list;
							adapter.notifyDataSetChanged();

							if (!parse.getGson().result.isEmpty())
							{
								int user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
								// Counter key is the enum name plus the user id, with "0" when
								// absent. For example, a stored "3" plus 2 new results saves "5".
								// A non-numeric stored value throws and is caught below, after the
								// list has already been updated.
								int xiaoquCount = Integer.valueOf(DataShare.get(DataShare.Data.pro_message_count.name() + user_id, "0"));
								xiaoquCount += parse.getGson().result.size();
								DataShare.save(DataShare.Data.pro_message_count.name() + user_id, String.valueOf(xiaoquCount));
								// Broadcast so any listener for this id can refresh its count.
								TaskMessageCenter.send(TaskMessage.UPDATA_MESSAGE_COUNT);

							}

						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}

			}).start();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		sink.destroy();
	}

	private MessageAdapter	adapter;
	public TaskMessageSink	sink	= new TaskMessageSink()
									{
										@Override
										public void receiver(Task t)
										{
											int what = t.getTaskID();
											switch (what)
											{
												// Reloads from the local store. onItemClick below
												// sends this same id after marking messages read.
												case TaskMessage.RECEIVE_MESSAGE_UPDATA:
												{
													try
													{
														List<SQL_Message> list = SQLHelper_Message.getDistinct();
														adapter.list = list;
														adapter.notifyDataSetChanged();
													} catch (Exception e)
													{
														e.printStackTrace();
													}
												}
												break;
												case TaskMessage.RECEIVE_USER:
												{
													try
													{
														SQLHelper_Message.getAllUnReadList();
														// Runs the whole load again: the local list is
														// reshown and notices after the stored last id are
														// fetched.
														request();
													} catch (Exception e)
													{
														e.printStackTrace();
													}
												}
												break;
											}
										}
									};

	/**
	 * A single set of view fields is shared by all rows; getView re-injects them into the row
	 * being bound, so they only point at that row during that call.
	 */
	public class MessageAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
	{
		LayoutInflater	inflater	= getLayoutInflater();

		@ViewInject(R.id.tv_time)
		public TextView		tv_time;

		@ViewInject(R.id.tv_context)
		public TextView		tv_context;

		@ViewInject(R.id.tv_type)
		public TextView		tv_type;

		@ViewInject(R.id.iv_icon)
		public ImageView	iv_icon;

		@ViewInject(R.id.tv_red_count)
		public TextView		tv_red_count;

		@ViewInject(R.id.iv_line1)
		public ImageView		line1;
		@ViewInject(R.id.iv_line2)
		public ImageView		line2;
		@ViewInject(R.id.rl_red_count)
		public View rl_red_count;

		/**
		 * Starts empty and is replaced wholesale by request and by the sink, never added to.
		 */
		public List<SQL_Message> list = new ArrayList<SQL_Message>();

		/**
		 * Every data change also switches between the list and the empty image, based on the list
		 * after the change.
		 */
		@Override
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();
			if (list.isEmpty())
			{
				listview.setVisibility(View.GONE);
				iv_img.setVisibility(View.VISIBLE);
			} else
			{
				listview.setVisibility(View.VISIBLE);
				iv_img.setVisibility(View.GONE);
			}
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				// Inflates only when no recycled view is given; a recycled view is re-bound below.
				convertView = inflater.inflate(R.layout.adapter_frament_message_main, null);
			}
			ViewUtils.inject(this, convertView);
			SQL_Message m = list.get(position);
			tv_context.setText(m.content);
			try
			{
				// The raw text is set first, so if parsing fails the row still shows show_time as
				// stored.
				tv_time.setText(m.show_time);
				// Parsed with the full pattern and shown with the short "MM-dd HH:mm" pattern,
				// which drops the year and the seconds.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = format.parse(m.show_time);
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
				tv_time.setText(sdf.format(date));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			tv_type.setText(m.company_name);
			// The unread count is queried from the store for each row bind, so it follows the
			// latest read marks.
			int count = SQLHelper_Message.getUnReadList(m).size();
			tv_red_count.setText(count + "");
			SimpleImageLoader.displayImage(map.get("" + m.getCompany_id()), iv_icon);
			// A zero count hides both the number and its container.
			if (count == 0)
			{
				tv_red_count.setVisibility(View.GONE);
				rl_red_count.setVisibility(View.GONE);
			} else
			{
				tv_red_count.setVisibility(View.VISIBLE);
				rl_red_count.setVisibility(View.VISIBLE);
			}
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			// The last row shows line2 and every other row shows line1; both are hidden first, so
			// a recycled view keeps neither.
			if (position == list.size() - 1)
			{
				line2.setVisibility(View.VISIBLE);
			} else
			{
				line1.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// position is offset by one for the pull-to-refresh header
			SQL_Message m = list.get(position - 1);
			// Marks the company read before broadcasting, so the sink's reload sees the cleared
			// unread count before the message page opens.
			SQLHelper_Message.upReadByCompany_id(m.company_id);
			TaskMessageCenter.send(TaskMessage.RECEIVE_MESSAGE_UPDATA);
			IntentUtils.gotoActivity_Message_Page(Activity_Message.this, m.company_id + "", m.company_name);
		}
	}
}
