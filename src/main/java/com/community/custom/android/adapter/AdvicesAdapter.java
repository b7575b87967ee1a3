/*
 * Lists the user's feedback entries (CustomAppOrder). Each row shows a fixed title, the update
 * time, a status label, and either the written content or a play button when the content is empty.
 * getView keeps a ViewHolder in each row's tag, so recycled rows skip the findViewById lookups. It
 * re-sets every property that either content branch changes, so a reused row does not keep the
 * other branch's styling.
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
import com.community.custom.android.mode.CustomAppOrder;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.StringUtils;

import java.util.List;

public class AdvicesAdapter extends BaseAdapter {
	private final Context context;

	private List<CustomAppOrder> advices;

	public AdvicesAdapter(Context context, List<CustomAppOrder> list) {
		this.advices = list;
		this.context = context;
	}

	public void setList(List<CustomAppOrder> list) {
		this.advices = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView still need a non-null list once rows
		// are requested.
		return advices == null ? 0 : advices.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public CustomAppOrder getItem(int position) {
		return advices.get(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder vh = null;
		if (view == null) {
			vh = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.advice_list_item, null);
			vh.adviceImageIv = (ImageView) view
					.findViewById(R.id.adviceImageIvId);
			vh.adviceNameTv = (TextView) view.findViewById(R.id.adviceNameTvId);
			vh.adviceTimeTv = (TextView) view.findViewById(R.id.adviceTimeTvId);
			vh.adviceTypeTv = (TextView) view.findViewById(R.id.adviceTypeTvId);
			// The bold flag is set only when the row is first built, and it stays with the view
			// through reuse.
			vh.adviceTypeTv.getPaint().setFakeBoldText(true);
			vh.adviceDescTv = (TextView) view.findViewById(R.id.adviceDescTvId);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		CustomAppOrder advice = advices.get(position);
		vh.adviceNameTv.setText("意见反馈");
		vh.adviceTimeTv.setText(StringUtils.getDateString(advice.getUpdated_at(), 1));
		// Converts density-independent sizes to pixels: at density 2.0 these paddings are 10, 20
		// and 40 px.
		int padding5 = (int) (GlobalUtils.getDensity(context) * 5f);
		int padding10 = (int) (GlobalUtils.getDensity(context) * 10f);
		int padding20 = (int) (GlobalUtils.getDensity(context) * 20f);
		// Empty content marks an audio entry, whose description becomes a padded 播放 button with an
		// icon on its right. The else branch clears background, padding and icon, so a recycled
		// audio row turns back into plain text.
		if (StringUtils.isEmptyString(advice.getContent())) {
			vh.adviceDescTv.setBackgroundResource(R.drawable.custom_audio);
			vh.adviceDescTv.setPadding(padding20, padding5, padding20, padding5);
			vh.adviceDescTv.setText("播放");
			vh.adviceDescTv.setTextColor(GlobalUtils
					.getColorById(R.color.custom_font_green));
			vh.adviceDescTv
					.setTextAppearance(context, R.style.textview_green_small_small);
			vh.adviceDescTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.try_checkbox_normal, 0);
			vh.adviceDescTv.setCompoundDrawablePadding(padding10);
		} else {
			vh.adviceDescTv.setText(advice.getContent());
			vh.adviceDescTv.setBackgroundResource(0);
			vh.adviceDescTv.setPadding(0, 0, 0, 0);
			vh.adviceDescTv.setTextAppearance(context, R.style.textview_gray_small);
			vh.adviceDescTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// Statuses 1 to 4 map to 未回复, 处理中, 已回复 and 已评论, with only 1 in green. Any other value sets
		// nothing, so the label keeps whatever the reused row last showed.
		if (advice.getStatus() == 1) {
			vh.adviceTypeTv.setText("未回复");
			vh.adviceTypeTv.setTextColor(GlobalUtils
					.getColorById(R.color.custom_font_green));
		} else if (advice.getStatus() == 2) {
			vh.adviceTypeTv.setText("处理中");
			vh.adviceTypeTv.setTextColor(GlobalUtils
					.getColorById(R.color.custom_font_yellow));
		} else if (advice.getStatus() == 3) {
			vh.adviceTypeTv.setText("已回复");
			vh.adviceTypeTv.setTextColor(GlobalUtils
					.getColorById(R.color.custom_font_yellow));
		} else if (advice.getStatus() == 4) {
			vh.adviceTypeTv.setText("已评论");
			vh.adviceTypeTv.setTextColor(GlobalUtils
					.getColorById(R.color.custom_font_yellow));
		}

		return view;
	}

	/**
	 * Caches one row's child views so findViewById runs only when the row is first inflated.
	 */
	public class ViewHolder {
		ImageView adviceImageIv;
		TextView adviceNameTv;
		TextView adviceTimeTv;
		TextView adviceTypeTv;
		TextView adviceDescTv;
	}

}
