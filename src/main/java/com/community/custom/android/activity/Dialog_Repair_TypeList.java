/*
 * Full-screen dialog for choosing a repair item through up to three levels, shown in a
 * MultiTablesView with three list panes. The constructor sets up the title bar and the confirm
 * button, then fetches the category tree; on success initUI installs a DataTreeAdapter that builds
 * each pane's ListView and DataAdapter on first request. Taps go to upData, which records index1
 * to index3 and clears the deeper selections. It then merges the tapped node's types into its
 * children and fills the next pane. Confirm collects the selected path and passes it to GetData
 * only if the path ends at a node without children; type 1 does this through modifyProject.
 */
package com.community.custom.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.http.HttpSweets;
import com.community.custom.android.request.Data_Repair_Typelist;
import com.community.custom.android.request.Data_Repair_Typelist.Children;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_PublicRepairType;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.MultiTablesView;
import com.community.custom.android.views.MultiTablesView.DataTreeAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jaltafen.utils.android.debug.DebugLog;

import utils.android.tools.debug.DebugToast;

public class Dialog_Repair_TypeList extends Dialog{
	@ViewInject(R.id.tv_action) public TextView tv_action;
	@ViewInject(R.id.iv_action) public ImageView iv_action;
	@ViewInject(R.id.titleNameTvId) public TextView titleNameTvId;
	@ViewInject(R.id.backIvId) public TextView backIvId;
	@ViewInject(R.id.tv_showMsg) public TextView tv_showMsg;
	@ViewInject(R.id.rl_title_normal_common) public RelativeLayout rl_title_normal_common;
	@ViewInject(R.id.imageView2) public ImageView imageView2;
	private MultiTablesView view;
	private Activity activity;
	private LayoutInflater  inflater;
	/**
	 * One adapter per pane, for levels 0, 1 and 2; each holds display names in the same order as
	 * the matching node list.
	 */
	private DataAdapter adapter1,adapter2,adapter3;
	/**
	 * -1 means nothing is selected at that level; a get(-1) lookup throws and ends path
	 * collection.
	 */
	private int index1 = -1,index2 = -1,index3 = -1;
	private View layout;
	private Data_Repair_Typelist data;
	private GetData getData;
	private boolean isGotoRepair;
	private Handler handler = new Handler();
	
	public Dialog_Repair_TypeList(final Activity activity,final int type) {
		super(activity, R.style.dialog_fullscreen_havetitle_animleftright);
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		layout = inflater.inflate(R.layout.dialog_select_repair_type_list, null);
		this.setContentView(layout);
		ViewUtils.inject(this, layout);
		view = (MultiTablesView) layout.findViewById(R.id.mtv_view);
		titleNameTvId.setText("选择项目");
		tv_action.setVisibility(View.VISIBLE);
		tv_action.setText("确定");
		tv_action.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(type == 1){
					if(modifyProject())
						dismiss();
				}else{
					List<Children> list = new ArrayList<Children>();
					// Collection stops at the first missing level, so list holds the selected path
					// from the top down. For example, index1=2 with index2=-1 yields only the
					// top-level node.
					try {
						list.add(data.result.get(index1));
						list.add(data.result.get(index1).children.get(index2));
						list.add(data.result.get(index1).children.get(index2).children.get(index3));
					} catch (Exception e) {}
					if(list != null && list.size() == 3){
						if(getData!= null)
							getData.get(list);
					}else{
						if(list.isEmpty()){
							DebugToast.mustShow("必须选择最后一级才行哦");
							return;
						}
						// A shorter path counts only when its last node has no children.
						if(list.get(list.size() - 1).children != null && !list.get(list.size() - 1).children.isEmpty()){
							DebugToast.mustShow("必须选择最后一级才行哦");
							return;
						}else{
							if(getData!= null)
								getData.get(list);
						}
					}
					// Unlike type 1, this branch closes the dialog 50 ms later even when no
					// GetData is set.
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							dismiss();
							handler.removeCallbacks(this);
						}
					}, 50);
				}
			}
		});
		
		Http_PublicRepairType request = new Http_PublicRepairType();
		request.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
		HttpSweets sweets = new HttpSweets();
		sweets.setUrl(request);
		sweets.setOnFinishListen(new GsonParse<Data_Repair_Typelist>() {
			@Override
			public void onFinish(GsonParse<Data_Repair_Typelist> task) {
				// Only success is handled; on any other status the panes stay empty and no message
				// is shown.
				switch (task.getStatus()) {
				case SUSSCESS:
					DebugLog.d("http", task.getTask().getResult().toString());
					data = task.getGson();
					initUI();
					break;
				}	
			}
		}).start();

	
	}
	
	/**
	 * Returns false, after a toast, when the selected path does not end at a node without
	 * children; otherwise it hands the path to GetData, if set, and returns true.
	 */
	public boolean modifyProject(){
		List<Children> list = new ArrayList<Children>();
		try {
			list.add(data.result.get(index1));
			list.add(data.result.get(index1).children.get(index2));
			list.add(data.result.get(index1).children.get(index2).children.get(index3));
		} catch (Exception e) {}
		if(list != null && list.size() == 3){
			if(getData!= null)
				getData.get(list);
		}else{
			if(list.isEmpty()){
				DebugToast.mustShow("必须选择最后一级才行哦");
				return false;
			}
			if(list.get(list.size() - 1).children != null && !list.get(list.size() - 1).children.isEmpty()){
				DebugToast.mustShow("必须选择最后一级才行哦");
				return false;
			}else{
				if(getData!= null)
					getData.get(list);
			}
		}
		return true;
	}
	@OnClick(R.id.backIvId)
	public void OnBack(View v)
	{
		dismiss();
	}
	public void initUI() {
		view.setDataTreeAdapter(new DataTreeAdapter() {
			// Caches each pane's layout by pane index, so every pane is inflated and wired only
			// once.
			HashMap<Integer, View> map = new HashMap<Integer, View>();

			@Override
			public View getView(final int index) {
				View layoutT = map.get(index);
				if (layoutT == null) {
					layoutT = inflater.inflate(R.layout.adapter_repair_type_listview, null);
					map.put(index, layoutT);
					DataAdapter adapter = null;
					switch(index){
					case 0:
						if(adapter1 == null){
							adapter = new DataAdapter(0);
							adapter1 = adapter;
						}
						layoutT.findViewById( org.jaltafen.library.R.id.line1).setVisibility(View.GONE);
						// The top-level pane is filled with the names from data.result when its
						// view is first built.
						for(Children children : data.result){
							adapter.list.add(children.name);
						}
						break;
					case 1:
						// adapter2 and adapter3 may already exist and hold items, because upData
						// can create and fill adapter3 before pane 2's view is requested.
						if (adapter2 == null){
							adapter = new DataAdapter(1);
							adapter2 = adapter;
						} else {
							adapter = adapter2;
						}
						break;
					case 2:
						if (adapter3 == null){
							adapter = new DataAdapter(2);
							adapter3 = adapter;
						} else {
							adapter = adapter3;
						}
						break;
					
					}
					ListView lv = (ListView) layoutT.findViewById(R.id.listView1);
					lv.setAdapter(adapter);
					lv.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View itemView, int position, long id) {
							// Passes the pane index and the tapped row, so upData knows which
							// level changed.
							upData(index, position);
						}
					});
				}
				return layoutT;
			}

			@Override
			public void upData(int tindex, int position) {
				switch(tindex){
				case 0:
					// Any exception in this branch is logged; steps already done, such as the new
					// index1, are kept.
					try {
						view.hideAfterShow(tindex+1);
						index1=position;
						// Clears the deeper selections so a stale index cannot pick a row under a
						// different parent.
						index2=-1;
						index3=-1;
						adapter1.notifyDataSetChanged();
						adapter2.list.clear();
						if(data.result.get(index1).children == null){
							data.result.get(index1).children = new ArrayList<Children>();
						}
						try {
							// Moves types into children and clears types, so a repeat tap adds no
							// duplicates; a null types list throws here, is logged, and leaves
							// children as it was.
							data.result.get(index1).children.addAll(data.result.get(index1).types);
							data.result.get(index1).types.clear();
						} catch (Exception e) {
							e.printStackTrace();
						}
						for(Children children : data.result.get(index1).children){
							adapter2.list.add(children.name);
						}
						adapter2.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					index2=position;
					index3=-1;
					adapter2.notifyDataSetChanged();
					// Created here if pane 2 has not been built yet; getView later reuses it with
					// its items already filled.
					if(adapter3 == null)
						adapter3 = new DataAdapter(2);
					adapter3.list.clear();
					if(data.result.get(index1).children.get(index2).children == null){
						data.result.get(index1).children.get(index2).children = new ArrayList<Children>();
					}
					try {
						data.result.get(index1).children.get(index2).children.addAll(data.result.get(index1).children.get(index2).types);
						data.result.get(index1).children.get(index2).types.clear();
					} catch (Exception e) {
						e.printStackTrace();
					}				
						for(Children children : data.result.get(index1).children.get(index2).children){
							adapter3.list.add(children.name);
						}
						// An empty third level means the second-level node has no children, so
						// hideAfter is called instead of hideAfterShow.
						if(adapter3.list.isEmpty()){
							view.hideAfter(tindex+1);
						}else{
							view.hideAfterShow(tindex+1);
							adapter3.notifyDataSetChanged();
						}
					break;
				case 2:
					view.hideAfterShow(tindex+1);
					index3=position;
					adapter3.notifyDataSetChanged();
					break;
				}
			}

			@Override
			public int getCount() {
				// Always three panes, one for each level.
				return 3;
			}

			@Override
			public boolean isShowIndex(int index) {
				return true;
			}
		});
		view.addReaches();
	}
	
	public class DataAdapter extends BaseAdapter{
		private List<String> list = new ArrayList<String>();
		/**
		 * Selects which of index1, index2 or index3 marks the highlighted row.
		 */
		int type;
		public DataAdapter(int type){
			this.type = type;
		}
		
		public int getCount() {
			return list.size();
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.adapter_repair_type_list, null);
			TextView textView = (TextView) view.findViewById(R.id.text1);
			textView.setText(list.get(position));
			// Every row is styled explicitly, selected or not, because rows are inflated fresh for
			// each call.
			switch(type){
			case 0:
				if(position==index1){
					view.setBackgroundColor(getContext().getResources().getColor(R.color.back_blue));
					textView.setTextColor(Color.WHITE);
				}else{
					view.setBackgroundColor(Color.WHITE);
					textView.setTextColor(Color.BLACK);
				}
				break;
			case 1:
				if(position==index2){
					view.setBackgroundColor(getContext().getResources().getColor(R.color.back_blue));
					textView.setTextColor(Color.WHITE);
				}else{
					view.setBackgroundColor(Color.WHITE);
					textView.setTextColor(Color.BLACK);
				}
				break;
			case 2:
				if(position==index3){
					view.setBackgroundColor(getContext().getResources().getColor(R.color.back_blue));
					textView.setTextColor(Color.WHITE);
				}else{
					view.setBackgroundColor(Color.WHITE);
					textView.setTextColor(Color.BLACK);
				}
				break;
			}
			return view;
		}		
	}
	
	/**
	 * Receives the path from the top level down: one to three nodes, the last having no children.
	 */
	public interface GetData {
		public void get(List<Children> list);
	}

	public GetData getGetData() {
		return getData;
	}

	/**
	 * Returns this so calls can be chained after construction.
	 */
	public Dialog_Repair_TypeList setGetData(GetData getData) {
		this.getData = getData;
		return this;
	}

	public boolean isGotoRepair() {
		return isGotoRepair;
	}

	/**
	 * The flag is only stored here and read back through isGotoRepair.
	 */
	public Dialog_Repair_TypeList setIsGotoRepair(boolean isGotoRepair) {
		this.isGotoRepair = isGotoRepair;
		return this;
	}
}
