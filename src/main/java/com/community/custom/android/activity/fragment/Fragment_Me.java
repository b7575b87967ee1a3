/*
 * Builds a profile screen: a pull-to-zoom list whose header shows the current member's name, phone
 * and avatar, and whose rows come from the community info's "me" module map. Each rebuild flattens
 * that map into the shared static list, putting a separator entry with id -1 before each tab's
 * items, and keeps the per-tab lists in map so the adapter can choose divider lines from an item's
 * place within its tab. onCreateView must run first: it inflates and injects the views, registers
 * the message sink and sends the initial refresh messages. The sink then redraws the header,
 * rebuilds the rows or redraws red points, and onDestroy releases it.
 */
package com.community.custom.android.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.android.share.DataObjectShare;
import app.project.android.share.DataShare;
import app.project.atask.proxy.ProxyNetWorkDialog;
import app.project.utils.init.SimpleImageLoader;
import app.project.utils.init.SimpleUrlGoTo;

import com.community.custom.android.R;
import com.community.custom.android.activity.BaseFragment;
import com.community.custom.android.activity.adapter.ActionAdapterItem;
import com.community.custom.android.request.Data_Express_User_Agreement;
import com.community.custom.android.request.Data_XiaoQu_info;
import com.community.custom.android.request.Data_XiaoQu_info.Result.Modules.MeItem;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Express_User_Agreement;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.CircleImageView;
import com.ecloud.pulltozoomview.PullToZoomListViewEx;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.android.task.async.relation.TaskRelationBind;
import org.jaltafen.utils.myjava.reflection.SerialbleTools;

import utils.android.tools.debug.DebugToast;

public class Fragment_Me extends BaseFragment{

	
	/**
	 * Static, so it is shared by every instance of this fragment; getCount, getView and
	 * onItemClick all index into it, and each rebuild clears it before refilling.
	 */
	public static List<ActionAdapterItem> list = new ArrayList<ActionAdapterItem>();
	@ViewInject(R.id.img_me_right)
	public ImageView img_me_right;
	@ViewInject(R.id.civ_head)
	public CircleImageView civ_head;
	@ViewInject(R.id.rl_myorder)
	public RelativeLayout rl_myorder;
	@ViewInject(R.id.tv_me_info)
	public RelativeLayout tv_me_info;
	@ViewInject(R.id.tv_name)
	public TextView tv_name;
	@ViewInject(R.id.tv_phone)
	public TextView tv_phone;
	ListViewAdapter adapters;
	public ImageView iv_express_redpoint;
	LayoutInflater inflaters;
	/**
	 * Tab id to that tab's items, holding the same objects as list so indexOf in getView finds an
	 * item's place in its tab; null until the first rebuild finishes.
	 */
	public Map<Integer, List<ActionAdapterItem>> map;
	PullToZoomListViewEx listViewEx;

	@OnClick(R.id.rl_setting)
	public void onSetting(View view){
		IntentUtils.gotoVersion(getActivity());
	}
	
	@OnClick(R.id.civ_head)
	public void onHead(View view){
		
		// A family id of 0 shows the bind dialog instead of opening the profile editor;
		// tv_meinfoClick below applies the same rule.
		if(MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id()==0){
			SimpleUrlGoTo.showBindDialog(view.getContext());
		}else{
			IntentUtils.entryModifyUser(getActivity());
		}
	}
	@OnClick(R.id.tv_me_info)
	public void tv_meinfoClick(View view){
		
		if(MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id()==0){
			SimpleUrlGoTo.showBindDialog(view.getContext());
		}else{
			IntentUtils.entryModifyUser(getActivity());
		}
	}
	
	/**
	 * Runs on REFRESH_MAIN_ICON: fetches the community info asynchronously, rebuilds list and map,
	 * then installs a fresh adapter and click listener.
	 */
	public void updata(){
		MemoryCache.getInstance().getXiaoquInfoBeanAsyn(new MemoryCache.AsyncGetData<Data_XiaoQu_info>(){
			@Override
			public void get(Data_XiaoQu_info qu_info) {
				try {
					list.clear();
					Map<String, List<MeItem>> me = qu_info.result.modules.me;
					map = new HashMap<>();
					for (Entry<String, List<MeItem>> entry : me.entrySet()) {
						// A non-numeric key throws here; the catch below then leaves list only
						// partly filled and the old adapter in place.
						int tabId = Integer.valueOf(entry.getKey());
						// Keys that parse to the same number, such as "1" and "01", share one
						// separator and one tab list. Example: "1"→[a,b], "2"→[c] gives list [sep,
						// a, b, sep, c], in the map's iteration order.
						if (map.get(tabId) == null) {
							map.put(tabId, new ArrayList<ActionAdapterItem>());
							// Separator row; getView hides its content because its id is -1.
							list.add(new ActionAdapterItem().setId(-1));
						}
						for (com.community.custom.android.request.Data_XiaoQu_info.Result.Modules.MeItem item : entry.getValue()) {
							ActionAdapterItem newItem = new ActionAdapterItem();
							list.add(newItem);
							map.get(tabId).add(newItem);
							newItem.tab_name = item.name;
							newItem.urlIcon = item.icon;
							newItem.id = Integer.valueOf(tabId);
							newItem.app_link = item.app_link;
							newItem.is_enable = item.is_enable;
						}
					}
					adapters = new ListViewAdapter();
					listViewEx.setAdapter(adapters);
					listViewEx.setOnItemClickListener(adapters);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@OnClick(R.id.rl_myexpress)
	public void onMyexpress(View view) {
		Http_Express_User_Agreement naheHttp = new Http_Express_User_Agreement();
		// Sends the current user id with check 1 and agree 0; only the reply's is_agreed decides
		// which screen opens.
		naheHttp.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
		naheHttp.check = 1;
		naheHttp.agree = 0;
		TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(naheHttp.getFullUrlToString()).setOnFinishListen(new GsonParse<Data_Express_User_Agreement>() {
					@Override
					public void onFinish(GsonParse<Data_Express_User_Agreement> parse) {
						switch (parse.getStatus()) {
						case SUSSCESS:// 请求成功
							String is_agreed = parse.getGson().result.is_agreed;
							// Only "0" opens the agreement screen; any other value, null included,
							// opens the express list.
							if ("0".equals(is_agreed)) {
								IntentUtils.gotoActivity_Express_ServiceAgreement(getActivity());
							} else {
								IntentUtils.gotoActivity_Express_List(getActivity());
							}
							break;
						default:
							// Every status other than success shows the parse message.
							DebugToast.mustShow(parse.getMessage());
							break;
						}
					}
				}).requestProxy(new ProxyNetWorkDialog(getActivity())).setTaskRelation(new TaskRelationBind()).startTask(TaskServiceFactory.Service.Android);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frament_me_new, null);
		/**
		 * 添加一个空的Header和一个Zoomview
		 */
		View headerView = inflater.inflate(R.layout.profile_zoom_view, null, false);
		View zoomView = inflater.inflate(R.layout.profile_head_view, null, false);
		listViewEx = (PullToZoomListViewEx) view.findViewById(R.id.list_me);
		// Set before any data arrives; because list is static it may still show rows left from an
		// earlier instance until the fetch below completes.
		adapters = new ListViewAdapter();
		listViewEx.setAdapter(adapters);
		listViewEx.setOnItemClickListener(adapters);
		iv_express_redpoint = (ImageView)view.findViewById(R.id.iv_express_redpoint);
		
		
		inflaters =LayoutInflater.from(getActivity());
		
		
		listViewEx.setHeaderView(headerView);
		listViewEx.setZoomView(zoomView);

		// Injection searches within listViewEx, so it runs after setHeaderView and setZoomView and
		// before civ_head is used.
		ViewUtils.inject(this, listViewEx);

		civ_head.setmBorderColor(Color.WHITE);

		// Registered before the sends at the end of this method so those messages reach receiver.
		sink.register();

		// Unlike updata this keeps the existing adapter and only notifies it, and it also stores
		// the Base64-serialized list under "test".
		MemoryCache.getInstance().getXiaoquInfoBean(new MemoryCache.AsyncGetData<Data_XiaoQu_info>() {
			@Override
			public void get(Data_XiaoQu_info qu_info) {
				try {
					list.clear();
					Map<String, List<MeItem>> me = qu_info.result.modules.me;
					map = new HashMap<>();
					for (Entry<String, List<MeItem>> entry : me.entrySet()) {
						int tabId = Integer.valueOf(entry.getKey());
						if (map.get(tabId) == null) {
							map.put(tabId, new ArrayList<ActionAdapterItem>());
							list.add(new ActionAdapterItem().setId(-1));
						}
						for (Data_XiaoQu_info.Result.Modules.MeItem item : entry.getValue()) {
							ActionAdapterItem newItem = new ActionAdapterItem();
							list.add(newItem);
							map.get(tabId).add(newItem);
							newItem.tab_name = item.name;
							newItem.urlIcon = item.icon;
							newItem.id = Integer.valueOf(tabId);
							newItem.app_link = item.app_link;
							newItem.is_enable = item.is_enable;
						}
					}
					DataObjectShare.save("test", SerialbleTools.writeObjectByBase64(list));
					adapters.notifyDataSetChanged();
					listViewEx.setOnItemClickListener(adapters);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		
		img_me_right.setVisibility(View.VISIBLE);
		try {
			
			tv_name.setText(MemoryCache.getInstance().getCurrentMember().getNickname());
			// A null nickname throws here; the catch then skips the phone and avatar, which the
			// RECEIVE_USER message sent below sets again.
			if(MemoryCache.getInstance().getCurrentMember().getNickname().equals("")){
				tv_name.setText(MemoryCache.getInstance().getCurrentMember().getOwner_name());
			}
			tv_phone.setText(MemoryCache.getInstance().getCurrentMember().getMobile());
			ImageLoader.getInstance().displayImage(MemoryCache.getInstance().getCurrentMember().getHead_image(), civ_head,
					new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.gust_img).showImageForEmptyUri(R.drawable.gust_img)
							.cacheInMemory(true).showImageOnFail(R.drawable.gust_img).cacheOnDisc(true).considerExifParams(true).build(),
					SimpleImageLoader.animateFirstListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These four messages make the sink redraw the header and refresh the red-point rows.
		sink.send(TaskMessage.RECEIVE_USER);
		sink.send(TaskMessage.UPDATA_COMPLAINT_COUNT);
		sink.send(TaskMessage.UPDATA_COMPLAINT_BAR);
		sink.send(TaskMessage.UPDATA_EXPRESS_COUNT);
		return view;
	}

	private TaskMessageSink sink = new TaskMessageSink() {

		@Override
		public void receiver(Task task) {
			switch (task.getTaskID()) {
			case TaskMessage.RECEIVE_USER:
				img_me_right.setVisibility(View.VISIBLE);
				try {
					// isEmpty covers both null and "", so the owner name is used in either case.
					if(TextUtils.isEmpty(MemoryCache.getInstance().getCurrentMember().getNickname())){
						tv_name.setText(MemoryCache.getInstance().getCurrentMember().getOwner_name());
					}else{
						tv_name.setText(MemoryCache.getInstance().getCurrentMember().getNickname());
					}
					tv_phone.setText(MemoryCache.getInstance().getCurrentMember().getMobile());
					ImageLoader.getInstance().displayImage(MemoryCache.getInstance().getCurrentMember().getHead_image(),
							civ_head,
							new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.gust_img).showImageForEmptyUri(R.drawable.gust_img)
									.showImageOnFail(R.drawable.gust_img).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build(),
							SimpleImageLoader.animateFirstListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case TaskMessage.UPDATA_BANNER_LIST:
				MemoryCache.getInstance().getXiaoquInfoBeanAsyn(new MemoryCache.AsyncGetData<Data_XiaoQu_info>() {
					@Override
					public void get(Data_XiaoQu_info	qu_info) {
						try {
							list.clear();
							Map<String, List<MeItem>> me = qu_info.result.modules.me;
							map = new HashMap<>();
							for (Entry<String, List<MeItem>> entry : me.entrySet()) {
								int tabId = Integer.valueOf(entry.getKey());
								if (map.get(tabId) == null) {
									map.put(tabId, new ArrayList<ActionAdapterItem>());
									list.add(new ActionAdapterItem().setId(-1));
								}
								for (com.community.custom.android.request.Data_XiaoQu_info.Result.Modules.MeItem item : entry.getValue()) {
									ActionAdapterItem newItem = new ActionAdapterItem();
									list.add(newItem);
									map.get(tabId).add(newItem);
									newItem.tab_name = item.name;
									newItem.urlIcon = item.icon;
									newItem.id = Integer.valueOf(tabId);
									newItem.app_link = item.app_link;
									newItem.is_enable = item.is_enable;
								}
							}
							// Each rebuild replaces the adapter, so the one built in onCreateView
							// is dropped.
							adapters = new ListViewAdapter();
							listViewEx.setAdapter(adapters);
							listViewEx.setOnItemClickListener(adapters);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				break;
			case TaskMessage.UPDATA_EXPRESS_COUNT:
				// Falls through, so an express count update can notify the adapter twice; isEmpty
				// is true when getCount is 0, which skips the refresh before any rows exist.
				if (adapters != null && !adapters.isEmpty()) {
					adapters.notifyDataSetChanged();
				}
				// falls through
			case TaskMessage.UPDATA_COMPLAINT_COUNT:
				if (adapters != null && !adapters.isEmpty()) {
					adapters.notifyDataSetChanged();
				}
				break;
			case TaskMessage.UPDATA_COMPLAINT_BAR:
				if (adapters != null && !adapters.isEmpty()) {
					adapters.notifyDataSetChanged();
				}
				break;
			case TaskMessage.REFRESH_MAIN_ICON:
				updata();
				break;
			}
		}
	};


	/**
	 * Serves rows from list and handles their clicks; its injected fields are rebound on every
	 * getView call, so they refer only to the row being built.
	 */
	public class ListViewAdapter extends BaseAdapter implements OnItemClickListener {

		@ViewInject(R.id.iv_tickect)
		public ImageView iv_tickect;
		@ViewInject(R.id.tickect_text)
		public TextView tickect_text;
		@ViewInject(R.id.iv_arrow)
		public ImageView iv_arrow;
		@ViewInject(R.id.rl_myexpress)
		public RelativeLayout rl_myexpress;
		@ViewInject(R.id.line1)
		public View line1;
		@ViewInject(R.id.line2)
		public View line2;
		@ViewInject(R.id.line3)
		public View line3;
		@ViewInject(R.id.iv_express_redpoint)
		public ImageView iv_express_redpoint;

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the ActionAdapterItem.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 is the list header, so rows are shifted by one: position 3 reads list
			// index 2.
			if(position!=0){
				ActionAdapterItem item = list.get(position - 1);
				// Only "0" blocks the click with a notice; any other value, null included, follows
				// app_link.
				if("0".equals(item.is_enable)){
					DebugToast.show("" + item.is_enable);
					DebugToast.mustShow("当前功能尚未开启");
				}else{
					DebugToast.show("" + item.is_enable);
					SimpleUrlGoTo.changUrlGoto(getActivity(), item.app_link);
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A new row is inflated on each call and convertView is not reused; injection then
			// points the fields at this row.
			View itemView = inflaters.inflate(R.layout.adapter_list_me, null);
			ViewUtils.inject(this, itemView);
			ActionAdapterItem item = list.get(position);
			tickect_text.setText(item.tab_name);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.VISIBLE);
			// Separator entries hide the row body and all three lines, leaving an empty gap
			// between tabs.
			if( item.id==-1){
				
				itemView.findViewById(R.id.rl_myexpress).setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				line3.setVisibility(View.GONE);

			}else{
				SimpleImageLoader.displayImageIcon(item.getUrlIcon(), iv_tickect);
				try {
					int	tabSize=0;
					int indx=0;
					// A missing tab list throws here; the catch leaves all lines visible and skips
					// the red point and arrow settings.
					tabSize=map.get(item.getId()).size();
					indx=map.get(item.getId()).indexOf(item);
					// One item: line1 and line3 only. In a tab of 3, index 0 shows line1 and
					// line2, index 2 shows line3 only, and index 1 shows line2 only; a tab of 2
					// follows the first and last cases.
					if(tabSize==1){
						line2.setVisibility(View.GONE);
					}else if(tabSize==2){
						if(indx==0){
							line1.setVisibility(View.VISIBLE);
							line2.setVisibility(View.VISIBLE);
							line3.setVisibility(View.GONE);
						}else{
							line1.setVisibility(View.GONE);
							line2.setVisibility(View.GONE);
							line3.setVisibility(View.VISIBLE);
						}
					}else if(tabSize>=3){
						if(indx==0){
							line1.setVisibility(View.VISIBLE);
							line2.setVisibility(View.VISIBLE);
							line3.setVisibility(View.GONE);
						}else if(indx==map.get(item.getId()).size()-1){
							line1.setVisibility(View.GONE);
							line2.setVisibility(View.GONE);
							line3.setVisibility(View.VISIBLE);
						}else{
							line1.setVisibility(View.GONE);
							line2.setVisibility(View.VISIBLE);
							line3.setVisibility(View.GONE);
						
						}
					}
					// A null app_link throws and lands in the catch. The stored counts default to
					// "0", so the red point stays hidden until a positive count is saved.
					if(item.app_link.equals("xq://express")){//物流红点
						int  pro_message_count = Integer.valueOf(DataShare.get(DataShare.Data.pro_express_message, "0"));
						if(pro_message_count>0){
							iv_express_redpoint.setVisibility(View.VISIBLE);
						}else {
							iv_express_redpoint.setVisibility(View.GONE);
						}
					}else if(item.app_link.equals("xq://complaintList")){//投诉和表扬
						int pro_complaint_info = Integer.valueOf(DataShare.get(DataShare.Data.pro_complaint_info, "0"));//投诉红点
						int pro_complaint_bar = Integer.valueOf(DataShare.get(DataShare.Data.pro_complaint_bar, "0"));//表扬红点
						// Either a complaint or a praise count above zero shows the same red
						// point.
						if(pro_complaint_info>0 ||pro_complaint_bar>0){
							iv_express_redpoint.setVisibility(View.VISIBLE);
						}else {
							iv_express_redpoint.setVisibility(View.GONE);
						}
					}
					iv_arrow.setVisibility(View.VISIBLE);
					/**is_enable
					 * 1 可点击，0 时点击提示“当前功能尚未开启”
					 */
					if("1".equals(item.is_enable)){
						iv_arrow.setVisibility(View.VISIBLE);
					}else{
						iv_arrow.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			return itemView;
		}
	}
	
	
	private View view;
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the sink registered in onCreateView.
		sink.destroy();
	}
}
