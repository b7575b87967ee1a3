/*
 * Shows a two-column picker of repair categories loaded from the server. The constructor inflates
 * the layout, injects the views, starts the request and shows the dialog at once. When the
 * response arrives, the left list gets the top-level entries and the right list gets the
 * sub-entries of the selected one. Both adapters read the shared index_frist to know which entry
 * is selected. A tap on a left row rebuilds the right list, and a tap on a right row reports that
 * entry's id and name to the OnSelectItem listener, if one is set, and then dismisses the dialog.
 */
package com.community.custom.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_Repair_Typelist;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_PublicRepairType;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.tools.debug.DebugToast;

public class Dialog_Repair_ProjectSelect extends Dialog{

	private Activity activity;
	public String strng;
	public LayoutInflater  inflater;
	/**
	 * Sent with the request as is; the constructor always overwrites the default of 1.
	 */
	public int inout = 1;
	@ViewInject(R.id.textView1) public TextView textView1;
	@ViewInject(R.id.choice_repair_back_iv) public ImageView choice_repair_back_iv;
	@ViewInject(R.id.choice_repair_type_lv1) public ListView choice_repair_type_lv1;
	@ViewInject(R.id.choice_repair_type_lv2) public ListView choice_repair_type_lv2;
	
	/**
	 * Stays null until the request succeeds; both adapters read it unchecked, so they are only
	 * created after it is set.
	 */
	public Data_Repair_Typelist data;
	
	/**
	 * Position in data.result of the selected top-level entry, shared by both adapters.
	 */
	public int index_frist;
	public int index_second;
	public int index_third;
	
	private SelectFristProjectAdapter fristAdapter;
	private SelectSecondProjectAdapter secondAdapter;
	
	/**
	 * May be null, in which case a pick only closes the dialog.
	 */
	private OnSelectItem               onSelectItem;
	
	public interface OnSelectItem
	{
		/**
		 * The first argument receives the chosen second-level entry's id and the second its name,
		 * whatever the parameter names suggest.
		 */
		public void onSelect(String onetwoFloor ,String lastFloor) ;
	}
	
	@OnClick(R.id.common_back)
	public void onClick(View v)
	{
		SimulationEvent.onBack() ;
	}
	
	public Dialog_Repair_ProjectSelect(Activity activity, int theme,int inout) {
		super(activity, theme);
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.inout = inout;
		this.setContentView(R.layout.choice_repair_type_aty);
		// Must follow setContentView because the views are looked up in the decor view; the
		// @ViewInject fields are null until this runs.
		ViewUtils.inject(this,getWindow().getDecorView());
		// The request is asynchronous, so the dialog appears with empty lists until the response
		// is handled.
		initdata();
		show();
	}
	
		public void initdata()
		{
			Http_PublicRepairType request = new Http_PublicRepairType();
			// Needs a logged-in member in MemoryCache, because getCurrentMember() is dereferenced
			// directly.
			request.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
			request.inout = this.inout;
			TaskFactory.create(TaskFactory.DefaultHTTP)
			.setParameter(request.getFullUrlToString())
			.setOnFinishListen(new GsonParse<Data_Repair_Typelist>() {
				@Override
				public void onFinish(GsonParse<Data_Repair_Typelist> task) {
					switch (task.getStatus()) {
					case SUSSCESS:
						data = task.getGson();
						// Each load resets the selection to the first top-level entry, so the
						// right list starts with that entry's sub-entries.
						index_frist = 0;
						fristAdapter = new SelectFristProjectAdapter();
	    				choice_repair_type_lv1.setAdapter(fristAdapter);
	    				choice_repair_type_lv1.setOnItemClickListener(fristAdapter);
	                    secondAdapter = new SelectSecondProjectAdapter();
	                    choice_repair_type_lv2.setAdapter(secondAdapter);
	                    choice_repair_type_lv2.setOnItemClickListener(secondAdapter);
						break;
					default:
						// On failure no adapters are set, and the dialog stays open showing only
						// the message.
						DebugToast.mustShow(task.getMessage());
						break;
					}
				}
			}).startTask(TaskServiceFactory.Service.Android);
		}
	

	public class SelectFristProjectAdapter extends BaseAdapter implements OnItemClickListener
	{
        /**
         * Copied from index_frist when the adapter is built, so it is 0 after a load; it drives
         * only the highlight.
         */
        public int index = index_frist;
		@Override
		public int getCount()
		{
			return data.result.size();
		}

		@Override
		public Object getItem(int position)
		{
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
			View view = inflater.inflate(R.layout.adapter_dialog_repair_onelist_item, null);
			TextView one_text = (TextView)view.findViewById(R.id.onelist_tv);
			LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.linear);
			// Rows are inflated fresh without reusing convertView, so only the selected row needs
			// styling.
			if(index == position)
			{
				linearLayout.setBackgroundResource(R.drawable.obeject_lan);
				one_text.setTextColor(Color.WHITE);
			}
			one_text.setText(data.result.get(position).name);
			float density = GlobalUtils.getDensity(activity);
			// The height is 45 dp converted to pixels, so a density of 2.0 gives 90 px.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(density*45));
			linearLayout.setLayoutParams(param);
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id)
		{
			index = position;
			notifyDataSetChanged();
			// Must be set before the new right-hand adapter is built, because that adapter's
			// items() reads index_frist.
			index_frist = position;
			secondAdapter=new SelectSecondProjectAdapter();
			choice_repair_type_lv2.setAdapter(secondAdapter);
			choice_repair_type_lv2.setOnItemClickListener(secondAdapter);
		}
	}
	
	public class SelectSecondProjectAdapter extends BaseAdapter implements OnItemClickListener
	{
		// 选中的一级项目的子项目（types 或 children）
		private List<Data_Repair_Typelist.Children> items()
		{
			// For an out-of-range index the list is empty; otherwise children win over types, so
			// an entry with null children and three types shows three rows.
			if (index_frist >= data.result.size())
				return new ArrayList<Data_Repair_Typelist.Children>();
			Data_Repair_Typelist.Children c = data.result.get(index_frist);
			return c.children != null ? c.children : c.types != null ? c.types : new ArrayList<Data_Repair_Typelist.Children>();
		}

		@Override
		public int getCount()
		{
			return items().size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = inflater.inflate(R.layout.adapter_dialog_repair_twolist_item, null);
			TextView tv = (TextView)view.findViewById(R.id.twolist_tv);
			tv.setText(items().get(position).name);
			return view;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Recorded only; the choice itself reaches the caller through onSelectItem.
			index_second = position;
			if (onSelectItem != null)
				onSelectItem.onSelect(items().get(position).id, items().get(position).name);
			// Dismisses after the callback, so the receiver has the choice before the dialog
			// closes.
			dismiss();
		}
		
	}

	public OnSelectItem getOnSelectItem()
	{
		return onSelectItem;
	}

	public void setOnSelectItem(OnSelectItem onSelectItem)
	{
		this.onSelectItem = onSelectItem;
	}
}
