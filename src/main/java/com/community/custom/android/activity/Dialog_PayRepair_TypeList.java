/*
 * Shows a full-screen dialog that fetches a three-level repair item tree for the current member's
 * handled xiaoqu and displays it as three linked lists in a MultiTablesView. Picking a row at one
 * level fills the next level's adapter and stores the chosen position in index1, index2 or index3,
 * which the adapters read to highlight rows. On confirm, the selected nodes are collected top-down
 * and handed to the GetData callback. A shorter path is accepted only when its deepest node has no
 * children. initUI must run only after data has arrived, since every list reads data.result.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.http.HttpSweets;
import com.community.custom.android.request.Data_PayRepair_TypeList;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_PublicPayRepairType;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.MultiTablesView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jaltafen.utils.android.debug.DebugLog;

import utils.android.tools.debug.DebugToast;

public class Dialog_PayRepair_TypeList extends Dialog {
	public Dialog dialog;

	private Activity activity;

	private View layout;

	private MultiTablesView view;
	private DataAdapter adapter1;
	private DataAdapter adapter2;
	private DataAdapter adapter3;

	private Data_PayRepair_TypeList data;

	/**
	 * A value of -1 means nothing is selected at that level; choosing a row at one level resets
	 * every deeper index to -1 so a stale deeper choice is not kept.
	 */
	private int index1 = -1, index2 = -1, index3 = -1;

	@ViewInject(R.id.tv_showMsg)
	public TextView tv_showMsg;

	@ViewInject(R.id.imageView2)
	public ImageView imageView2;
	@ViewInject(R.id.backIvId)
	public TextView backIvId;
	@ViewInject(R.id.titleNameTvId)
	public TextView titleNameTvId;
	@ViewInject(R.id.iv_action)
	public ImageView iv_action;
	@ViewInject(R.id.tv_action)
	public TextView tv_action;
	@ViewInject(R.id.rl_title_normal_common)
	public RelativeLayout rl_title_normal_common;

	private LayoutInflater inflater;
	private Handler handler = new Handler();
	private GetData getData;
	private boolean isGotoRepair;

	/**
	 * When type_id is 1, confirm goes through modifyProject and dismisses at once, but only if it
	 * returns true; any other value uses the inline copy and dismisses after a 50 ms delay.
	 */
	public Dialog_PayRepair_TypeList(Activity activity,final int type_id) {
		super(activity, R.style.dialog_fullscreen_havetitle_animleftright);
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		layout = inflater.inflate(R.layout.dialog_select_repair_type_list, null);
		setContentView(layout);
		ViewUtils.inject(this, layout);

		this.view = (MultiTablesView) layout.findViewById(R.id.mtv_view);

		titleNameTvId.setText("选择项目");
		tv_action.setVisibility(View.VISIBLE);
		tv_action.setText("确定");
		tv_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type_id == 1) {//  修改项目类型
					if (modifyProject()) {
						dismiss();
					}
				}else {
					List<Data_PayRepair_TypeList.Children> list = new ArrayList<Data_PayRepair_TypeList.Children>();
					// Each add throws when its index is still -1 or a children list is null, and
					// the empty catch stops collection there. The list therefore holds only the
					// selected prefix; for example index1=2 with index2=-1 yields one node.
					try {
						list.add(data.result.get(index1));
						list.add(data.result.get(index1).children.get(index2));
						list.add(data.result.get(index1).children.get(index2).children.get(index3));
					} catch (Exception e) {
						}
					// list is never null here, so this branch amounts to a size other than 3.
					if (list == null || list.size() != 3) {

						// An empty list also covers the case where data never loaded, because
						// data.result then throws before the first add.
						if (list.isEmpty()) {
							DebugToast.mustShow("必须选择最后一级才行哦");
							return;
						}

						// A path of one or two nodes counts as complete only if its deepest node
						// has a null or empty children list, as with a level-two item that has
						// nothing under it.
						if (list.get(list.size() - 1).children == null || list.get(list.size() - 1).children.isEmpty()) {
							if (getData != null) {
								getData.get(list);
							}
						} else {
							DebugToast.mustShow("必须选择最后一级才行哦");
							return;
						}

					} else {
						if (getData != null) {
							getData.get(list);
						}
					}

					// The runnable dismisses the dialog 50 ms later instead of immediately, then
					// removes itself from the handler.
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

		// The request starts as soon as the dialog is built. A successful reply stores the parsed
		// tree and builds the lists, while any other status is ignored, leaving the lists empty.
		Http_PublicPayRepairType task1 = new Http_PublicPayRepairType();
		// This needs MemoryCache to already hold a current member; otherwise the chained call
		// fails here.
		task1.xiaoqu_id = MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id();
		HttpSweets sweets = new HttpSweets();
		sweets.setUrl(task1);
		sweets.setOnFinishListen(new GsonParse<Data_PayRepair_TypeList>() {

			@Override
			public void onFinish(GsonParse<Data_PayRepair_TypeList> task2) {
				switch (task2.getStatus()) {
				case SUSSCESS:
					DebugLog.d("http", task2.getTask().getResult().toString());
					data = task2.getGson();
					initUI();
					break;
				default:
				}
			}
		}).start();
	}

	/**修改项目类型
	 * @return 已选到最后一级并回调时返回 true
	 */
	public boolean modifyProject(){
		// This uses the same prefix collection and leaf check as the confirm handler, but returns
		// false instead of dismissing, so the caller keeps the dialog open on an incomplete pick.
		List<Data_PayRepair_TypeList.Children> list = new ArrayList<Data_PayRepair_TypeList.Children>();
		try {
			list.add(data.result.get(index1));
			list.add(data.result.get(index1).children.get(index2));
			list.add(data.result.get(index1).children.get(index2).children.get(index3));
		} catch (Exception e) {
			}
		if (list == null || list.size() != 3) {

			if (list.isEmpty()) {
				DebugToast.mustShow("必须选择最后一级才行哦");
				return false;
			}

			if (list.get(list.size() - 1).children == null || list.get(list.size() - 1).children.isEmpty()) {
				if (getData != null) {
					getData.get(list);
				}
			} else {
				DebugToast.mustShow("必须选择最后一级才行哦");
				return false;
			}

		} else {
			if (getData != null) {
				getData.get(list);
			}
		}
		return true;
	}
	
	@OnClick(R.id.backIvId)
	public void OnBack(View v) {
		dismiss();
	}

	public void initUI() {
		this.view.setDataTreeAdapter(new MultiTablesView.DataTreeAdapter() {
			// The map caches one inflated list per level, so the ListView's adapter and click
			// listener are attached only on the first request for that level.
			HashMap<Integer, View> map = new HashMap<Integer, View>();

			@Override
			public View getView(final int index) {
				View view = map.get(index);
				if (view == null) {
					view = inflater.inflate(R.layout.adapter_repair_type_listview, null);
					map.put(index, view);
					DataAdapter temp = null;
					switch (index) {
					case 0:
						if (adapter1 == null) {
							temp = new DataAdapter(index);
							adapter1 = temp;
						} else {
							temp = adapter1;
						}
						// Level 0 is filled only on this first inflation and shows names alone,
						// with no @ price part.
						view.findViewById(org.jaltafen.library.R.id.line1).setVisibility(View.GONE);
						for (Data_PayRepair_TypeList.Children c : data.result) {
							temp.list.add(c.name);
						}
						break;
					case 1:
						if (adapter2 == null) {
							temp = new DataAdapter(index);
							adapter2 = temp;
						} else {
							temp = adapter2;
						}
						break;
					case 2:
						if (adapter3 == null) {
							temp = new DataAdapter(index);
							adapter3 = temp;
						} else {
							temp = adapter3;
						}
						break;
					}

					ListView lv = (ListView) view.findViewById(R.id.lv_main);
					lv.setAdapter(temp);
					// A row click passes its level and position to upData, which updates the
					// selection and fills the next level.
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							upData(index, position);
						}
					});

				}
				return view;
			}

			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public boolean isShowIndex(int index) {
				return true;
			}

			@Override
			public void upData(int group, int index) {

				switch (group) {
				case 0://一级
					try {
						view.hideAfterShow(group + 1);
						index1 = index;
						index2 = -1;
						index3 = -1;
						adapter1.notifyDataSetChanged();
						adapter2.list.clear();

						try {
							// A top-level node whose items sit in types, with children still null,
							// has them moved into children once and types cleared, so later code
							// reads only children.
							if (data.result.get(index1).types != null && data.result.get(index1).children == null) {// types 转入 children
								data.result.get(index1).children = new ArrayList<Data_PayRepair_TypeList.Children>();
								data.result.get(index1).children.addAll(data.result.get(index1).types);
								data.result.get(index1).types.clear();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// A null children list is iterated as an empty list, so the level-two
						// column simply ends up empty.
						for (Data_PayRepair_TypeList.Children child : data.result.get(index1).children == null ? new ArrayList<Data_PayRepair_TypeList.Children>() : data.result.get(index1).children) {
							// Rows are encoded as name@price元/unit and split apart again by
							// DataAdapter. For example, a node named Pipe with price 20 and unit m
							// becomes "Pipe@20元/m".
							adapter2.list.add(child.name + "@" + child.price + "元/" + child.unit);
						}
						adapter2.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1://二级
					index2 = index;
					index3 = -1;
					adapter2.notifyDataSetChanged();
					if (adapter3 == null) {
						adapter3 = new DataAdapter(2);
					}
					adapter3.list.clear();

					// At level two, types are appended to children and then cleared, so choosing
					// the same item again does not duplicate its children. A null types list
					// throws and is caught, leaving children as it was.
					if (data.result.get(index1).children.get(index2).children == null) {// types 转入 children
						data.result.get(index1).children.get(index2).children = new ArrayList<Data_PayRepair_TypeList.Children>();
					}
					try {
						data.result.get(index1).children.get(index2).children.addAll(data.result.get(index1).children.get(index2).types);
						data.result.get(index1).children.get(index2).types.clear();
					} catch (Exception e) {
						e.printStackTrace();
					}

					for (Data_PayRepair_TypeList.Children child : data.result.get(index1).children.get(index2).children) {
						adapter3.list.add(child.name + "@" + child.price + "元/" + child.unit);
					}
					// If this level-two item has no children, the columns after it are hidden,
					// making it a leaf that confirm will accept.
					if (adapter3.list.isEmpty()) {
						view.hideAfter(group + 1);
					} else {
						view.hideAfterShow(group + 1);
						adapter3.notifyDataSetChanged();
					}

					break;
				case 2://最后级
					// Level three is the deepest, so selecting a row only records index3 and
					// refreshes the highlight.
					view.hideAfterShow(group + 1);
					index3 = index;
					adapter3.notifyDataSetChanged();
					break;
				}

			}
		});

		this.view.addReaches();
	}

	/**
	 * The type field (0, 1 or 2) picks which of index1, index2 or index3 marks the highlighted
	 * row.
	 */
	public class DataAdapter extends BaseAdapter {
		int type;
		private List<String> list = new ArrayList<String>();

		public DataAdapter(int type) {
			this.type = type;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call; convertView is not reused.
			View v = inflater.inflate(R.layout.adapter_repair_type_list, null);
			TextView tv = (TextView) v.findViewById(R.id.text1);

			TextView price = (TextView) v.findViewById(R.id.price);

			String content = list.get(position);
			String pricer = "";

			// Splitting "Pipe@20元/m" gives the content "Pipe" and the price "20元/m". Text without
			// @ keeps an empty price, and a node with null price and unit produces "null元/null",
			// which is blanked.
			if (content.indexOf("@") != -1) {
				pricer = content.split("@")[1];
				content = content.split("@")[0];
				if (pricer.equals("null元/null")) {
					pricer = "";
				}
			}

			tv.setText(content);
			price.setText(pricer);

			// The selected row gets a back_blue background with white text; every other row is
			// white with black text.
			switch (type) {
			case 0:
				if (position == index1) {
					v.setBackgroundColor(getContext().getResources().getColor(R.color.back_blue));
					tv.setTextColor(Color.WHITE);
					price.setTextColor(Color.WHITE);
				} else {
					v.setBackgroundColor(Color.WHITE);
					tv.setTextColor(Color.BLACK);
					price.setTextColor(Color.BLACK);
				}
				break;
			case 1:
				if (position == index2) {
					v.setBackgroundColor(getContext().getResources().getColor(R.color.back_blue));
					tv.setTextColor(Color.WHITE);
					price.setTextColor(Color.WHITE);
				} else {
					v.setBackgroundColor(Color.WHITE);
					tv.setTextColor(Color.BLACK);
					price.setTextColor(Color.BLACK);
				}
				break;

			case 2:
				if (position == index3) {
					v.setBackgroundColor(getContext().getResources().getColor(R.color.back_blue));
					tv.setTextColor(Color.WHITE);
					price.setTextColor(Color.WHITE);
				} else {
					v.setBackgroundColor(Color.WHITE);
					tv.setTextColor(Color.BLACK);
					price.setTextColor(Color.BLACK);
				}
				break;
			}

			return v;
		}

	}

	public GetData getGetData() {
		return getData;
	}

	/**
	 * The setter returns this so it can be chained right after the constructor.
	 */
	public Dialog_PayRepair_TypeList setGetData(GetData getData) {
		this.getData = getData;
		return this;
	}

	public boolean isGotoRepair() {
		return isGotoRepair;
	}

	public Dialog_PayRepair_TypeList setIsGotoRepair(boolean isGotoRepair) {
		this.isGotoRepair = isGotoRepair;
		return this;
	}

	/**
	 * The callback receives one to three nodes, ordered from the top level down, and ending at a
	 * node with no further children.
	 */
	public interface GetData {
		void get(List<Data_PayRepair_TypeList.Children> list);
	}

}
