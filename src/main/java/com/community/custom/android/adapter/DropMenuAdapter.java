/*
 * Renders a sort drop-down list with one TextView row per option. Each row is coloured by its
 * position and by whether it matches the text sortTv currently shows.
 */
package com.community.custom.android.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.StringUtils;

import java.util.List;

public class DropMenuAdapter extends BaseAdapter {

	private List<String> dropMenus;

	private Context context;

	private TextView sortTv;

	public DropMenuAdapter(Context context, List<String> dropMenus,
			TextView sortTv) {
		this.context = context;
		this.dropMenus = dropMenus;
		this.sortTv = sortTv;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return dropMenus == null ? 0 : dropMenus.size();
	}

	@Override
	public Object getItem(int position) {
		return dropMenus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.sort_drop_menu_item, null);
			// The inflated layout's root must itself be a TextView. Its original text colors go
			// into the tag once, when the row is created, so later reuse can restore them.
			view.setTag(((TextView) view).getTextColors());
		}
		// The first entry is white. The entry matching sortTv's text turns red, and this overrides
		// white. Other entries get back the layout's own text color, kept in the view's tag.
		((TextView) view).setTextColor((ColorStateList) view.getTag());
		if (position == 0) {
			((TextView) view).setTextColor(GlobalUtils
					.getColorById(R.color.white));
		}
		String menuItem = dropMenus.get(position);
		// The match is checked against sortTv's text when the row is bound, so the red mark
		// follows whatever option sortTv shows at that moment.
		if (StringUtils.isEqual(menuItem, sortTv.getText().toString())) {
			((TextView) view).setTextColor(GlobalUtils
					.getColorById(R.color.finance_red));
		}
		((TextView) view).setText(menuItem);
		((TextView) view).setGravity(Gravity.CENTER);
		return view;
	}
}
