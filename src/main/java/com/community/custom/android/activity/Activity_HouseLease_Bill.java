/*
 * Shows the current member's lease bills in a pull-to-refresh list driven by a helper. The helper
 * asks for each page's request URL, then hands back the parsed page to append to its row list,
 * then binds each row. When the row list is empty, an image takes the list's place. Rows with a
 * particular pay type and status get a pay button that starts a payment for that bill. The message
 * sink is registered at the end of onCreate and destroyed in onDestroy.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;

import com.community.custom.android.R;
import com.community.custom.android.pay.AfuPayParams;
import com.community.custom.android.request.Data_HouseLease_List;
import com.community.custom.android.request.Http_HouseLease_List;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageSink;

import utils.android.view.helper.PullToRefreshHelper;

public class Activity_HouseLease_Bill extends AppSuperAutoActivity
{

	//List
	@ViewInject(R.id.houselease_listview)
	PullToRefreshListView listView;
	@ViewInject(R.id.iv_house)
	public ImageView iv_house;

	/**
	 * Typed by the parsed response and by the row item it holds; the row-view fields of the
	 * anonymous subclass are the views that howToInvalidateLayout writes to.
	 */
	private PullToRefreshHelper<Data_HouseLease_List, Data_HouseLease_List.Result> helper;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_houselease__bill);
		// Runs after setContentView so listView and iv_house are found before the helper is given
		// listView.
		ViewUtils.inject(this);
		setTitle("我的账单");
		helper = new PullToRefreshHelper<Data_HouseLease_List, Data_HouseLease_List.Result>(listView, R.layout.adapter_houselease_bill)
		{
			@ViewInject(R.id.text_bill_time)
			public TextView	text_bill_time;
			@ViewInject(R.id.text_bill_adress)
			public TextView	text_bill_adress;
			@ViewInject(R.id.text_bill_project)
			public TextView	text_bill_project;
			@ViewInject(R.id.text_bill_money)
			public TextView	text_bill_money;
			@ViewInject(R.id.text_bill_state)
			public TextView	text_bill_state;
			@ViewInject(R.id.lay_house_pay)
			public LinearLayout lay_house_pay;

			@Override
			protected void onItemClick(View v, Data_HouseLease_List.Result item)
			{

			}

			@Override
			public String getUrl(int page)
			{
				// The page number comes from the helper, and the member's mobile number selects
				// whose bills are listed.
				Http_HouseLease_List list = new Http_HouseLease_List();
				list.page = page;
				list.mobile = MemoryCache.getInstance().getCurrentMember().getMobile();
				return list.getFullUrlToString();
			}

			@Override
			public void howToChangeData(Data_HouseLease_List gson, List<Data_HouseLease_List.Result> list)
			{
				// The empty check follows the append, so it reflects this page's results together
				// with rows already in the list.
				list.addAll(gson.result);
				if (list.isEmpty())
				{
					listView.setVisibility(View.GONE);
					iv_house.setVisibility(View.VISIBLE);
				} else
				{
					listView.setVisibility(View.VISIBLE);
					iv_house.setVisibility(View.GONE);
				}

			}

			@Override
			public void howToInvalidateLayout(View view, final Data_HouseLease_List.Result item)
			{

				text_bill_time.setText(item.time);
				text_bill_adress.setText(item.house);
				text_bill_money.setText(item.fee);
				text_bill_project.setText(item.project);
				text_bill_state.setText(item.pay_status_info);
				// Hidden first, so a row only shows the pay button when this bill passes the check
				// below.
				lay_house_pay.setVisibility(View.GONE);
				if(item.pay_type.equals("1")&&item.pay_status.equals("0"))
				{
					lay_house_pay.setVisibility(View.VISIBLE);
					lay_house_pay.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							// Fills the payment from this bill: the fee becomes the amount and the
							// bill id becomes the payment id. The member's xiaoqu id is turned
							// into text by the + "" concatenation.
							new AfuPayParams(v.getContext()).setXiaoqu_id(MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id()+"").setGold(item.fee).setType("12").setCount("1").setId(item.id).buildPay();
						}
					});
				}

			}
		};
		// Registered only after the helper exists, because the receiver calls
		// helper.refreshToFrist.
		sink.register();



	}
	// Reloads the bill list from the first page when task 2012 is received
	TaskMessageSink	sink	= new TaskMessageSink()
	{

		public void receiver(Task task)
		{
			switch (task.getTaskID())
			{
				case TaskMessage.REFRESH_HOUSELEASE_LIST :
					helper.refreshToFrist();
					break;
			}
		};

	};

	@OnClick(R.id.btnBack)
	public void onbtnBack(View view)
	{
		this.finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with the register call in onCreate, so the sink stops receiving once the screen is
		// gone.
		sink.destroy();
		DebugLog.d("debug", "onDestroy");
	}

}
