/*
 * Lists five fixed rows with a phone icon. A tap on any row opens the encyclopedia main screen
 * through IntentUtils with empty data. The adapter serves both as the row source and as the item
 * click listener.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.utils.IntentUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Activity_Encyclopedia_Phone extends AppSuperAutoActivity {
    private ListView list;
    private DataAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encyclopedia);
        list = (ListView) findViewById(R.id.listview);
        list.setAdapter(adapter = new DataAdapter());
        list.setOnItemClickListener(adapter);
    }

    /**
     * The injected fields belong to the adapter, not to each row, so they point at whichever row
     * getView bound last.
     */
    protected class DataAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        @ViewInject(R.id.rl_check)
        public RelativeLayout rl_check;
        @ViewInject(R.id.tv_text)
        public TextView tv_text;
        @ViewInject(R.id.iv_tel)
        public ImageView iv_phone;

        @Override
        public int getCount(){
            return 5;
        }

        @Override
        public Object getItem(int position){
            return position;
        }

        @Override
        public long getItemId(int position){
            return position;
        }

        @Override
        public View getView(int position,View convertView,ViewGroup parent){
            if(convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_encyclopedia_main, null);
            }
            // Injection runs on every call, even for a recycled view, so iv_phone refers to the
            // row being returned when its icon is set.
            ViewUtils.inject(this, convertView);
            iv_phone.setBackgroundResource(R.drawable.icon_tel);
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent,View view,int position,long id){
            // Every position passes the same two empty strings, so each row opens the same screen.
            String data = "";
            IntentUtils.gotoActivity_Encyclopedia_Main(view.getContext(), data,"");
        }
    }
}
