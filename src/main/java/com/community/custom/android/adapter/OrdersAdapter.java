/*
 * Renders a user's service orders, one row per CustomAppOrder. Each row shows an icon, a type name
 * and a status label chosen from the order's class_name and numeric status, plus the update date.
 * It also shows either the text content or a playback-style label when the content is empty. Each
 * call inflates a fresh row and blanks its fields first, so nothing carries over between rows. An
 * unknown class name leaves the name and label empty.
 */
package com.community.custom.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.mode.CustomAppOrder;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrdersAdapter extends BaseAdapter{
	private final Context context;
	private List<CustomAppOrder>orders;
	/**
	 * This one holder is shared by all rows. After a getView call it refers to the views of the
	 * row just built.
	 */
	ViewHolder viewHolder = new ViewHolder();
	
	
	public OrdersAdapter(Context context, List<CustomAppOrder> orders) {
		this.orders = orders;
		this.context = context;
	}
	
	public void setList(List<CustomAppOrder> orders){
		this.orders=orders;
	}
	

	@Override
	public int getCount() {
		return orders == null?0:orders.size();
	}

	@Override
	public CustomAppOrder getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroupt) {
		if(view==null){
			LayoutInflater.from(context).inflate(R.layout.order_list_item, null);
		}
		// The passed-in view is never reused. A new layout is inflated on each call, so the resets
		// below act on fresh views with their layout defaults.
		view = LayoutInflater.from(context).inflate(R.layout.order_list_item, null);
		viewHolder.orderImageIv=(ImageView) view.findViewById(R.id.orderImageIvId);
		viewHolder.orderNameTv=(TextView) view.findViewById(R.id.orderNameTvId);
		viewHolder.orderDescTv=(TextView) view.findViewById(R.id.orderDescTvId);
		viewHolder.oderTimeTv=(TextView) view.findViewById(R.id.orderTimeTvId);
		viewHolder.orderTypeTv=(TextView) view.findViewById(R.id.orderTypeTvId);
		// Fake bold makes the status label look heavier through the paint, not through a bold
		// typeface.
		viewHolder.orderTypeTv.getPaint().setFakeBoldText(true);
		viewHolder.orderImageIv.setBackgroundDrawable(null);
		viewHolder.orderNameTv.setText("");
		viewHolder.orderDescTv.setText("");
		viewHolder.orderDescTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		viewHolder.oderTimeTv.setText("");
		viewHolder.orderTypeTv.setText("");;
		CustomAppOrder order=orders.get(position);
		ImageLoader.getInstance().displayImage(order.getIcon_link(),viewHolder.orderImageIv,GlobalUtils.getDisplayImageOptions());
		
		//語音图标
		int voice_padding2 = (int)(5*GlobalUtils.getDensity(context));
		// These sizes are dp values scaled by density and truncated by the int cast. At density
		// 1.5, 5 gives 7 px, 10 gives 15 px and 20 gives 30 px.
		int voice_padding = (int)(10*GlobalUtils.getDensity(context));
		int voice_bg=R.drawable.custom_audio;
		int voice_right=R.drawable.try_checkbox_normal;
		int voice_color=GlobalUtils.getColorById(R.color.custom_font_green);
		int voice_size=R.style.textview_green_small_small;
		int voice_left=(int)(20*GlobalUtils.getDensity(context));
		// Empty content is shown as a playback label with a background, 20dp side padding, 5dp top
		// and bottom padding, green text, and a right drawable set 10dp apart. Non-empty content
		// undoes each of these, so the text sits plainly in the gray small style.
		if(StringUtils.isEmptyString(order.getContent())){
			viewHolder.orderDescTv.setBackgroundResource(voice_bg);
			
			viewHolder.orderDescTv.setPadding(voice_left, voice_padding2, voice_left, voice_padding2);
			
			viewHolder.orderDescTv.setText("播放");
			viewHolder.orderDescTv.setTextColor(voice_color);
			viewHolder.orderDescTv.setTextAppearance(context, voice_size);
			viewHolder.orderDescTv.setCompoundDrawablesWithIntrinsicBounds(0,0,voice_right,0);
			viewHolder.orderDescTv.setCompoundDrawablePadding(voice_padding);
		} else{
			viewHolder.orderDescTv.setText(order.getContent());
			viewHolder.orderDescTv.setBackgroundResource(0);
			viewHolder.orderDescTv.setPadding(0, 0, 0, 0);
			viewHolder.orderDescTv.setTextAppearance(context, R.style.textview_gray_small);
			viewHolder.orderDescTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// Logs the first order's toString under the tag debug each time position 0 is drawn.
		if(position ==0){
			Log.d("debug",order.toString());
		}
		// The time column shows updated_at formatted by getDateString with mode 1.
		viewHolder.oderTimeTv.setText(StringUtils.getDateString(order.getUpdated_at(), 1));
		// Car wash orders use status 0 to 5. Status 0 replaces the description with the comment,
		// or with "" when the comment is null. Status 5 replaces it with the comment as it is.
		if("CarWashORM".equals(order.getClass_name())){
			viewHolder.orderNameTv.setText("洗车");
			if(order.getStatus()==0){
				viewHolder.orderTypeTv.setText("取消");
				viewHolder.orderTypeTv.setTextColor(GlobalUtils.getColorById(R.color.textcolor_grey));
				viewHolder.orderDescTv.setText(order.getComment()==null?"":order.getComment());
			}else if(order.getStatus()==1){
				viewHolder.orderTypeTv.setText("待处理");
				viewHolder.orderTypeTv.setTextColor(GlobalUtils.getColorById(R.color.custom_font_green));
			} else if(order.getStatus()==2){
				viewHolder.orderTypeTv.setText("受理");
				viewHolder.orderTypeTv.setTextColor(GlobalUtils.getColorById(R.color.custom_font_yellow));
			}else if(order.getStatus() == 3){
				
				viewHolder.orderTypeTv.setText("洗车中");
				viewHolder.orderTypeTv.setTextColor(Color.parseColor("#f98d2a"));
				
			} else if(order.getStatus()==4){
				viewHolder.orderTypeTv.setText("完成");
				viewHolder.orderTypeTv.setTextColor(GlobalUtils.getColorById(R.color.custom_font_yellow));
			} else if(order.getStatus()==5){
				viewHolder.orderTypeTv.setText("已评论");
				viewHolder.orderTypeTv.setTextColor(GlobalUtils.getColorById(R.color.textcolor_31));
				viewHolder.orderDescTv.setText(order.getComment());
			}
		} else if("RepairORM".equals(order.getClass_name())){
			viewHolder.orderNameTv.setText("维修");
			//待处理、处理中、已处理、已评论。
			if(order.getStatus() == 1){
				viewHolder.orderTypeTv.setText("待处理");
				viewHolder.orderTypeTv.setTextColor(GlobalUtils.getColorById(R.color.custom_font_green));
			}  else if(order.getStatus() == 2){
				viewHolder.orderTypeTv.setText("处理中");
				viewHolder.orderTypeTv.setTextColor(Color.parseColor("#f98d2a"));
			} else if(order.getStatus() == 3){
				viewHolder.orderTypeTv.setText("已处理");
				viewHolder.orderTypeTv.setTextColor(GlobalUtils.getColorById(R.color.custom_font_yellow));
			} else if(order.getStatus() == 4){
				viewHolder.orderTypeTv.setText("已评论");
				viewHolder.orderTypeTv.setTextColor(GlobalUtils.getColorById(R.color.textcolor_31));
			} 
			//状态改为...
			viewHolder.orderTypeTv.setText(order.getStatus_info());
			
		} else if("CleanORM".equals(order.getClass_name())){
			viewHolder.orderNameTv.setText("保洁");
			//待处理、待服务、服务中、完成、待评价、取消。
			if(order.getStatus() == 1){
				viewHolder.orderTypeTv.setText("待处理");
				viewHolder.orderTypeTv.setTextColor(GlobalUtils.getColorById(R.color.custom_font_green));
			}
			if(order.getStatus() == 2){
				viewHolder.orderTypeTv.setText("待服务");
				viewHolder.orderTypeTv.setTextColor(GlobalUtils.getColorById(R.color.custom_font_green));
			}
			if(order.getStatus() == 3){
				viewHolder.orderTypeTv.setText("服务中");
				viewHolder.orderTypeTv.setTextColor(GlobalUtils.getColorById(R.color.custom_font_yellow));
			}
			if(order.getStatus() == 4){
				viewHolder.orderTypeTv.setText("完成");
				viewHolder.orderTypeTv.setTextColor(GlobalUtils.getColorById(R.color.textcolor_31));
			}
			if(order.getStatus() == 5){
				viewHolder.orderTypeTv.setText("待评价");
				viewHolder.orderTypeTv.setTextColor(GlobalUtils.getColorById(R.color.custom_font_yellow));
			}
			if(order.getStatus() == 6){
				viewHolder.orderTypeTv.setText("取消");
				viewHolder.orderTypeTv.setTextColor(GlobalUtils.getColorById(R.color.textcolor_grey));
			}
		} else if("ClothWashOrderORM".equals(order.getClass_name())){
			viewHolder.orderNameTv.setText("洗衣");
			//待处理、已收衣、送洗中、已洗完、待评价、已取消、已完成。
			if(order.getStatus() == 1){
				viewHolder.orderTypeTv.setText("待处理");
				viewHolder.orderTypeTv.setTextColor(GlobalUtils.getColorById(R.color.custom_font_green));
			}
			if(order.getStatus() == 2){
				viewHolder.orderTypeTv.setText("已收衣");
				viewHolder.orderTypeTv.setTextColor(GlobalUtils.getColorById(R.color.custom_font_green));
			}
			if(order.getStatus() == 3){
				viewHolder.orderTypeTv.setText("送洗中");
				viewHolder.orderTypeTv.setTextColor(GlobalUtils.getColorById(R.color.custom_font_yellow));
			}
			if(order.getStatus() == 4){
				viewHolder.orderTypeTv.setText("已洗完");
				viewHolder.orderTypeTv.setTextColor(GlobalUtils.getColorById(R.color.textcolor_31));
			}
			if(order.getStatus() == 5){
				viewHolder.orderTypeTv.setText("待评价");
				viewHolder.orderTypeTv.setTextColor(GlobalUtils.getColorById(R.color.custom_font_yellow));
			}
			if(order.getStatus() == 6){
				viewHolder.orderTypeTv.setText("已取消");
				viewHolder.orderTypeTv.setTextColor(GlobalUtils.getColorById(R.color.textcolor_grey));
			}
			if(order.getStatus() == 7){
				viewHolder.orderTypeTv.setText("已完成");
				viewHolder.orderTypeTv.setTextColor(GlobalUtils.getColorById(R.color.textcolor_31));
			}
		} 
		
		return view;
	}
	public class ViewHolder {
		ImageView orderImageIv;
		TextView orderNameTv;
		TextView orderDescTv;
		TextView oderTimeTv;
		TextView orderTypeTv;
	}

}
