/*
 * Lists chosen service items with their line prices and ends with a total row. The constructor
 * appends that total row to the caller's list. getView treats the last position as the total and
 * shows the total_amount string as given; every other row shows price times count.
 */
package com.community.custom.android.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.community.custom.android.R;

import java.util.ArrayList;
import java.util.List;

public class BaojieSumServiceItem extends BaseAdapter {
	private Activity context;
	List<BeanBaojieServiceItem> list = new ArrayList<BeanBaojieServiceItem>();
	private String total_amount;
	private boolean isZhongDianGong = false;

	public BaojieSumServiceItem(Activity context,
			List<BeanBaojieServiceItem> list, String total_amount2) {
		this.context = context;
		this.list = list;

		BeanBaojieServiceItem total = new BeanBaojieServiceItem();
		total.name = "总计：";
		this.total_amount = total_amount2;
		// total_amount2 must be a numeric string, otherwise Double.valueOf throws
		// NumberFormatException and no total row is appended.
		total.price = Double.valueOf(total_amount2);
		// Adds to the list that was passed in, so the caller's list grows by one, and a second
		// adapter built over the same list would append another total row.
		list.add(total);
	}

	public boolean isZhongDianGong() {
		return isZhongDianGong;
	}

	public void setZhongDianGong(boolean isZhongDianGong) {
		this.isZhongDianGong = isZhongDianGong;
	}

	private int textColor = -1;

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(String color) {
		textColor = Color.parseColor(color);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = context.getLayoutInflater().inflate(
					R.layout.adapter_baojie_details_projects, null);
		TextView tvProjectname = (TextView) convertView
				.findViewById(R.id.tv_projectname);
		TextView goldTv = (TextView) convertView.findViewById(R.id.tv_gold);

		BeanBaojieServiceItem bean = list.get(position);

		if (position == list.size() - 1) {
			tvProjectname.setText(bean.name);
			goldTv.setText(total_amount + "");
			goldTv.setVisibility(View.VISIBLE);
		} else {
			// count must parse as a number. A positive count shows the name followed by x and the
			// count and multiplies the price by it; a count of 0 shows the bare name and charges
			// one unit. For example, price 30 with count 2 shows 60.0, and with count 0 shows
			// 30.0.
			if (Float.valueOf(bean.count) > 0)
				tvProjectname.setText(bean.name + "x" + bean.count);
			else
				tvProjectname.setText(bean.name);
			goldTv.setText((Double.valueOf(bean.price)
					* (Float.valueOf(bean.count) == 0 ? 1 : Float
							.valueOf(bean.count))) + "");
			// Reset to VISIBLE before the check, so a recycled row reappears unless
			// isZhongDianGong hides the item prices; the total row stays visible either way.
			goldTv.setVisibility(View.VISIBLE);
			if (isZhongDianGong) {
				goldTv.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
}
