/*
 * Binds CustomAppMessage records to rows that show an icon loaded from the message's link, its
 * title, its content and a relative time. Rows are recycled through a ViewHolder stored in the
 * view's tag, and the list can be replaced with setList.
 */
package com.community.custom.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.mode.CustomAppMessage;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MessagesAdapter extends BaseAdapter{
	private final Context context;
	private List<CustomAppMessage> messages;
	
	
	public MessagesAdapter(Context context, List<CustomAppMessage> messages) {
		this.messages = messages;
		this.context = context;
	}
	
	/**
	 * This only swaps the reference, so notifyDataSetChanged must still be called for the list to
	 * redraw.
	 */
	public void setList(List<CustomAppMessage> messages){
		this.messages=messages;
	}
	

	@Override
	public int getCount() {
		return messages == null?0:messages.size();
	}

	@Override
	public CustomAppMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroupt) {
		ViewHolder holder ;
		if(view==null){
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.message_list_item, null);
			holder.messageImageIv=(ImageView) view.findViewById(R.id.messagemageIvId);
			holder.messageNameTv=(TextView) view.findViewById(R.id.messageNameTvId);
			holder.messageDescTv=(TextView) view.findViewById(R.id.messageDescTvId);
			holder.messageTimeTv=(TextView) view.findViewById(R.id.messageTimeTvId);
			view.setTag(holder);
		}
		else{
			holder = (ViewHolder) view.getTag();
		}
		
		CustomAppMessage message=messages.get(position);
		ImageLoader.getInstance().displayImage(message.getIcon_link(),holder.messageImageIv,GlobalUtils.getDisplayImageOptions());
		holder.messageNameTv.setText(message.getTitle());
		String date=StringUtils.getDateString(message.getShow_time(), 1);
		// The time view is set only when show_time formats to a non-empty date. Otherwise the view
		// is cleared.
		if(!StringUtils.isEmptyString(date)){
			// The shown text comes from getTimeDescription applied to getTime of show_time. The
			// formatted date above is used only as the test.
			holder.messageTimeTv.setText(StringUtils.getTimeDescription(StringUtils.getTime(message.getShow_time())));
		}else{
			// Clearing the time is needed because a recycled row would otherwise keep the previous
			// message's time.
			holder.messageTimeTv.setText("");
		}
		
		holder.messageDescTv.setText(message.getContent());
		return view;
	}
	public class ViewHolder {
		ImageView messageImageIv;
		TextView messageNameTv;
		TextView messageDescTv;
		TextView messageTimeTv;
	}

}
