/*
 * Lists four home-cleaning services, each with an icon, name and description. Tapping one does one
 * of three things: shows a bind prompt when the member has no family id, opens
 * Activity_Clean_HourWeb with member details in the URL for the item with action id "4", or
 * otherwise opens Activity_Clean_OrderConfirm with the item's type, name and URL. A
 * TaskMessageSink is registered in onCreate and destroyed in onDestroy, and a GOTO_FINISH_Main
 * task closes the screen. onDestroy also calls MemoryCache.clean().
 */
package com.community.custom.android.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.data.constant.HttpValue;
import app.project.utils.init.SimpleUrlGoTo;

import com.community.custom.android.R;
import com.community.custom.android.activity.adapter.ActionAdapterItem;
import com.community.custom.android.mode.CustomAppMember;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageSink;

public class Activity_Clean_Main extends AppSuperAutoActivity
{
	@ViewInject(R.id.list)
	public ListView listview;

	@OnClick(R.id.backIvId)
	public void onBack(View v) {
		SimulationEvent.onBack();
	}
	
	@ViewInject(R.id.backIvId)
	public TextView backIvId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baojie_main);
		ViewUtils.inject(this);
		setTitle("家庭保洁");
		listview.setAdapter(new MainItemAdapter(listview));
		// Registering lets another screen close this one by sending GOTO_FINISH_Main.
		sink.register();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		sink.destroy();
		MemoryCache.clean();
		
	}
	
	public TaskMessageSink sink = new TaskMessageSink()
	{
		@Override
		public void receiver(Task task)
		{
			if(task.getTaskID() == TaskMessage.GOTO_FINISH_Main)
			{
				finish();
			}
		}
	};

	/**
	 * The adapter also acts as the list's click listener, and its constructor registers itself, so
	 * taps reach onItemClick.
	 */
	public class MainItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
	{

		public MainItemAdapter(ListView listview)
		{
			this.listview = listview;
			listview.setOnItemClickListener(this);
		}

		private ListView listview;

		/**
		 * These fields are rebound by ViewUtils.inject in every getView call, so they point at the
		 * views of the row most recently built, not at per-row holders.
		 */
		@ViewInject(R.id.iv_icon)
		public ImageView iv_icon;

		@ViewInject(R.id.tv_text)
		public TextView tv_text;

		@ViewInject(R.id.tv_msg)
		public TextView tv_msg;

		/**
		 * Array order is list order. actionId becomes the "clean_type" extra, and each URL is read
		 * from HttpValue once, when the adapter is created.
		 */
		public ActionAdapterItem[] items = new ActionAdapterItem[]
		{
				new ActionAdapterItem().setIcon(R.drawable.baojie_main_alarm_clock).setText("钟点工").setMsg("提供室内地面,家居,家电等表面清洁服务,35元/小时,1小时起").setActionId("4").setUrl(HttpValue.getInstatce().getWeb_hourClean()),
				new ActionAdapterItem().setIcon(R.drawable.baojie_main_homeclearn).setText("深度保洁").setMsg("适用于三个月以上未彻底清洁的家庭房屋;出租房回收或入住;搬家后的房屋将累计久的污垢全面清理").setActionId("2").setUrl(HttpValue.getInstatce().getWeb_houseClean()),
				new ActionAdapterItem().setIcon(R.drawable.baojie_main_keep).setText("家居养护").setMsg("提供专业的家居深度保养与清洁服务,让您的家居焕新如初").setActionId("5").setUrl(HttpValue.getInstatce().getWeb_furnishingClean()),
				new ActionAdapterItem().setIcon(R.drawable.baojie_main_kaihuang).setText("新居开荒").setMsg("全面除尘,表面养护,擦拭玻璃,清洗地面,装修痕迹清理,让房子焕然一新").setActionId("3").setUrl(HttpValue.getInstatce().getWeb_openClean()),

		};

		@Override
		public int getCount()
		{
			return items.length;
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position index, not the ActionAdapterItem. Code that needs the item
			// reads items[position].
			return position;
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
				convertView = LayoutInflater.from(Activity_Clean_Main.this).inflate(R.layout.adapter_baojie_main_item, null);
			}
			// Injection runs even for recycled rows, so the shared fields point at this row's
			// views before they are filled.
			ViewUtils.inject(this, convertView);
			ActionAdapterItem item = items[position];

			iv_icon.setBackgroundResource(item.icon);
			tv_text.setText(item.text);
			tv_msg.setText(item.msg);
			return convertView;
		}

		public void rotateyAnimRun(View view, int i)
		{
			// Slides the view in from the right. For i = 2 it starts at translationX 900 and runs
			// for 900 ms, so later rows start farther away and take longer.
			ObjectAnimator.ofFloat(view, "translationX", 500 + (i * 200), 0).setDuration(500 + (i * 200)).start();
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// A family id of 0 means no bound household. Only the bind dialog is shown, and no
			// screen is opened.
			if (MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() == 0)
			{
				SimpleUrlGoTo.showBindDialog(view.getContext());
			}
			else
			{
				// This intent is built before the branch but is only used on the non-web path.
				Intent intent = new Intent(Activity_Clean_Main.this, Activity_Clean_OrderConfirm.class);
				ActionAdapterItem item = items[position];
				// 钟点工走网页下单
				if(item.actionId == "4"){
					Intent intentWeb = new Intent(Activity_Clean_Main.this,Activity_Clean_HourWeb.class);
					intentWeb.putExtra("INTENT_TAG_WEBVIEW_TITLE", "abc");
					CustomAppMember member = MemoryCache.getInstance().getCurrentMember();
					// Member fields are concatenated into the query as they are. The member's room
					// must be non-null for the room and floor values.
					String web_hourClean_full = HttpValue.getInstatce().getWeb_hour_show() + "?mobile="+member.getMobile()+"&xiaoqu_id="+member.getHandleXiaoqu_id()+"&user_id="+member.getUser_id()+"&room="+member.getRoom().getRoom()+"&xiaoqu_family_id="+member.getXiaoqu_family_id()+"&floor="+member.getRoom().getFloor();
					Log.i("OUTPUT", web_hourClean_full);
					// Activity_Clean_HourWeb reads "url". No "isShowTitle" extra is set, so its
					// title bar stays visible.
					intentWeb.putExtra("url", web_hourClean_full);
					startActivity(intentWeb);
					return;
				}
				// The other services pass the item's id, display name and URL on to the order
				// confirmation screen.
				intent.putExtra("clean_type", item.actionId);
				intent.putExtra("title", item.text);
				intent.putExtra("url", item.url);
				startActivity(intent);
			}
		}
	}

}
