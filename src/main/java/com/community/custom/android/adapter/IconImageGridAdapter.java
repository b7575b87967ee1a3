/*
 * Builds the home grid of service categories and routes taps on them. Each cell shows a drawable
 * found by the category's icon name, the category name, and a red badge whose counts are read from
 * DataShare: the first cell shows the announcement count and the "我要评价" cell shows the review
 * count. The adapter registers itself as the grid's click listener. A tap first needs a registered
 * user, then a complete member profile checked by isWanShanxinxi, before it opens the screen
 * matched by category name.
 */
package com.community.custom.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.project.android.share.DataShare;
import app.project.data.constant.HttpValue;

import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Announcement_Main;
import com.community.custom.android.activity.Activity_Encyclopedia;
import com.community.custom.android.activity.Activity_Register_Complete;
import com.community.custom.android.activity.Activity_Repairs_family_tab;
import com.community.custom.android.mode.CustomAppCategory;
import com.community.custom.android.mode.CustomAppMember;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;

import java.util.List;

public class IconImageGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
{
	
	private List<CustomAppCategory> categories;
	private Context context;
	private GridView gridView;
	/**
	 * These badge counts are cached from DataShare, and getView reads them again so each redraw
	 * shows the latest stored values.
	 */
	private int gonggaoCount,pingluenCount = 0 ;
    public List<CustomAppCategory> getCategories() {
		return categories;
	}
	public void setCategories(List<CustomAppCategory> categories) {
		this.categories = categories;
	}
	
	public IconImageGridAdapter(Context context,List<CustomAppCategory> categories,GridView gridView){
		this.context=context;
		this.categories = categories;
		this.gridView = gridView;
		// Registering here means taps reach onItemClick as soon as the adapter exists.
		this.gridView.setOnItemClickListener(this);
		// Stored counts default to "0". A stored value that is not a decimal integer makes
		// Integer.valueOf throw NumberFormatException here.
		gonggaoCount = Integer.valueOf(DataShare.get(DataShare.Data.pro_redPoint_gonggao_count,"0"));
		pingluenCount = Integer.valueOf(DataShare.get(DataShare.Data.pro_redPoint_pingluen_count,"0"));
	}
	
	/**
	 * Removes the category whose name equals str and refreshes the grid. The scan does not stop at
	 * a match, so with duplicate names only the last one is removed: for names [A, B, A] and str
	 * A, index 2 goes. With no match nothing changes and no refresh is sent.
	 */
	public void removeItemByString(String str) {
		int location = -1;
		for (int i = 0, len = categories.size(); i < len; i++) {
			if(str.equals(categories.get(i).getCategoryName())){
				location = i;
			}
		}
		if(location != -1){
			categories.remove(location);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return categories == null?0:categories.size();
	}

	@Override
	public Object getItem(int position) {
		
		return categories.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroupt) {
		CustomAppCategory category=categories.get(position);
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.image_grid_item_redpoint, null);
			view.setTag(holder);
		}
		else{
			holder = (ViewHolder) view.getTag();
		}
		// The lookups run on every call, for fresh and recycled views alike, so the holder always
		// points at this cell's views.
		holder.iconIv=(ImageView) view.findViewById(R.id.iconIvId);
		holder.nameTv= (TextView) view.findViewById(R.id.nameTvId);
		// Only the first cell carries the announcement badge. Every other cell hides its badge
		// first, so a recycled view that showed it at position 0 does not keep it.
		if(position==0){
			
			gonggaoCount = Integer.valueOf(DataShare.get(DataShare.Data.pro_redPoint_gonggao_count,"0"));
			if (gonggaoCount > 0) {
				TextView redPointTv  = (TextView) view.findViewById(R.id.red_point);
				redPointTv.setText(""+gonggaoCount);
				redPointTv.setVisibility(View.VISIBLE);
			} else {
				TextView redPointTv  = (TextView) view.findViewById(R.id.red_point);
				redPointTv.setText(""+gonggaoCount);
				redPointTv.setVisibility(View.GONE);
			}
		}
		else {
			TextView redPointTv  = (TextView) view.findViewById(R.id.red_point);
			redPointTv.setText(""+gonggaoCount);
			redPointTv.setVisibility(View.GONE);
		}
			CustomAppCategory categorys=categories.get(position);
			// icon names are drawable resource names
			int identifier = context.getResources().getIdentifier(categorys.getIcon(), "drawable", context.getPackageName());
			// getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then
			// throws Resources.NotFoundException.
			holder.iconIv.setImageDrawable(context.getResources().getDrawable(identifier));
			holder.nameTv.setText(categorys.getCategoryName());
			// The review badge is set after the hiding above, so it shows pingluenCount when that
			// is positive and is hidden at zero or below, whatever the cell's position.
			if("我要评价".equals(categorys.getCategoryName())){

				TextView redPointTv  = (TextView) view.findViewById(R.id.red_point);
				redPointTv.setText("");
				redPointTv.setVisibility(View.VISIBLE);
				pingluenCount = Integer.valueOf(DataShare.get(DataShare.Data.pro_redPoint_gonggao_count,"0"));
				pingluenCount = Integer.valueOf(DataShare.get(DataShare.Data.pro_redPoint_pingluen_count,"0"));
				redPointTv.setText("");
				redPointTv.setVisibility(View.VISIBLE);
				if (pingluenCount > 0) {
					redPointTv.setText(""+pingluenCount);
					redPointTv.setVisibility(View.VISIBLE);
				} else {
					redPointTv.setText(""+pingluenCount);
					redPointTv.setVisibility(View.GONE);
				}
			}
		
		return view;
	}
	
	public class ViewHolder {
		ImageView iconIv;
		TextView nameTv;
	}
	@Override
	public void onItemClick(AdapterView<?> parent,View itemview, int position, long itemId) {
		if (!MemoryCache.getInstance().isRegisterUser()) {
			IntentUtils.isNeedLogin(context);
		}else{
			int size = categories.size();
			for (int i = 0; i < size; i++) {
				 CustomAppCategory category = categories.get(position);
				if ("小区公告".equals(category.getCategoryName())) {
					if (isWanShanxinxi()) {
						Intent intent = new Intent(context,Activity_Announcement_Main.class);
						context.startActivity(intent);
					}
					return;
				} if("上门洗车".equals(category.getCategoryName())){
					if (isWanShanxinxi()) {
						IntentUtils.entryWashCar(context);
					}
					return;
				}if("小区百科".equals(category.getCategoryName())){
					if (isWanShanxinxi()) {
						Intent intent = new Intent(context,Activity_Encyclopedia.class);
						context.startActivity(intent);
					}
					return;
				}if("房屋租赁".equals(category.getCategoryName())){
					if (isWanShanxinxi()) {
						IntentUtils.entryLeases(context);
					}
					return;
				}if("意见反馈".equals(category.getCategoryName())){
					return;
				}
				else if("家政保洁".equals(category.getCategoryName())){
					if (isWanShanxinxi()) {
						IntentUtils.gotoBaojieCleanMain(context);
					}
					return;
				}
				else if("上门维修".equals(category.getCategoryName())){
					if (isWanShanxinxi()) {
						Intent intent = new Intent(gridView.getContext(),Activity_Repairs_family_tab.class);
						gridView.getContext().startActivity(intent);
					}
					return;
				}else if ("洗衣服务".equals(category.getCategoryName())) {
					if (isWanShanxinxi()) {
						// The page gets the member's xiaoqu id, family id, mobile and user id as
						// query parameters added to the configured cloth-wash URL.
						String url = HttpValue.getInstatce().getWeb_afu_clothwash() + "?xiaoqu_id="+MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id()
								+ "&xiaoqu_family_id="+MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id()
								+ "&mobile="+MemoryCache.getInstance().getCurrentMember().getMobile()
								+ "&user_id="+MemoryCache.getInstance().getCurrentMember().getUser_id();
						IntentUtils.gotoWebHtml5(context, url, true);
					}
					return;
				}
				else if("物业交费".equals(category.getCategoryName())){
					if(isWanShanxinxi()){
						IntentUtils.gotoWuyeActivity(context);
					}
					return;
				}else if("我要评价".equals(category.getCategoryName())){
					if (isWanShanxinxi()) {
						IntentUtils.gotoEvaluateList(context);
					}
					return;
				}
			}
		}
	}
	
	// 判断用户是否完善资料
	public boolean isWanShanxinxi(){
		// Returns true only when the current member has a nonzero family id, a nonzero handle
		// xiaoqu id and an owner name other than "". A null owner name also passes this test.
		// Otherwise it opens Activity_Register_Complete and returns false. Any exception while
		// reading the member is printed and gives false without opening that screen.
		try{
			Context context = gridView.getContext();
			CustomAppMember member = MemoryCache.getInstance().getCurrentMember();
			if(member.getXiaoqu_family_id() != 0 && member.getHandleXiaoqu_id() != 0 && !"".equals(member.getOwner_name())){
		
			}else{
				context.startActivity(new Intent(context, Activity_Register_Complete.class));
				return false;
			}
			return true;
		}catch(Exception ex){
			ex.printStackTrace();
			
			return false;
		}
	}


}
