/*
 * Lists service items with line prices, followed by two summary rows: a total and a discounted
 * price. The constructor appends both rows to the caller's list in that order. getView recognises
 * them only by position: the last row shows pay_amount and the one before it total_amount, each as
 * the string given.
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

public class ClothwashSumServiceItem extends BaseAdapter {
	private Activity context;
	List<BeanBaojieServiceItem> list = new ArrayList<BeanBaojieServiceItem>();
	private String total_amount;
	private String pay_amount;

	public ClothwashSumServiceItem(Activity context,
			List<BeanBaojieServiceItem> list, String total_amount,
			String pay_amount) {
		this.context = context;
		this.list = list;
		BeanBaojieServiceItem total = new BeanBaojieServiceItem();
		total.name = "总计：";
		this.total_amount = total_amount;
		// Both amounts must be numeric strings. If total_amount fails to parse, no row is added;
		// if only pay_amount fails, the total row has already been appended.
		total.price = Double.valueOf(total_amount);
		list.add(total);

		BeanBaojieServiceItem you = new BeanBaojieServiceItem();
		you.name = "优惠价：";
		this.pay_amount = pay_amount;
		you.price = Double.valueOf(pay_amount);
		list.add(you);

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

		// With 3 service items the list holds 5 rows: position 4 shows pay_amount, position 3
		// shows total_amount, and positions 0 to 2 show the items.
		if (position == list.size() - 1) {
			tvProjectname.setText(bean.name);
			goldTv.setText(pay_amount + "");
		} else if (position == list.size() - 2) {
			tvProjectname.setText(bean.name);
			goldTv.setText(total_amount + "");
		} else {
			// Prices items the same way as the cleaning list: count 3 at price 10 shows the name
			// followed by x3 and 30.0, while count 0 charges one unit and shows only the name.
			if (Float.valueOf(bean.count) > 0)
				tvProjectname.setText(bean.name + "x" + bean.count);
			else
				tvProjectname.setText(bean.name);
			goldTv.setText((Double.valueOf(bean.price)
					* (Float.valueOf(bean.count) == 0 ? 1 : Float
							.valueOf(bean.count))) + "");
			goldTv.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
