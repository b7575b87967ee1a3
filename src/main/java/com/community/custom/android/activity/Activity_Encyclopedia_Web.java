/*
 * Shows a list of five identical rows from the encyclopedia item layout, with no data bound and no
 * click handling.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.community.custom.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Activity_Encyclopedia_Web extends AppSuperAutoActivity {
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_encyclopedia);
		list = (ListView) findViewById(R.id.listview);
		list.setAdapter(new DataAdapter());
	}

	protected class DataAdapter extends BaseAdapter {
		@ViewInject(R.id.rl_check)		public RelativeLayout rl_check;
		@ViewInject(R.id.tv_text)		public TextView tv_text;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is returned unchanged; a new one is inflated only when convertView is
			// null.
			if (convertView == null) convertView = getLayoutInflater().inflate(R.layout.adapter_encyclopedia_main, null);
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			// The row count is fixed at five and does not depend on any data.
			return 5;
		}
	}
}
