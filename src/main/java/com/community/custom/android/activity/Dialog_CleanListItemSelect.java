/*
 * Activity where the user ticks cleaning service items in a list, and which returns the whole
 * list, check flags included, to the caller. Items come from the intent extra
 * list_BeanBaojieServiceItem when that extra is non-empty. Otherwise an asynchronous
 * Http_CleanProject request fetches them, built from clean_type, the member's xiaoqu id and the
 * family item, and the results fill the adapter. ItemAdapter owns the item list, and its click
 * listeners toggle isCheck or show one item's description at a time. Confirming writes the list
 * under the same key it was read from, so a caller can pass it back in to keep earlier choices.
 */
package com.community.custom.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.project.atask.data.BeanFamilyItem;

import com.community.custom.android.R;
import com.community.custom.android.adapter.BeanBaojieServiceItem;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.baojie.Data_Clean_Project;
import com.community.custom.android.request.baojie.Http_CleanProject;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.tools.debug.DebugToast;

/**
 * 保洁服务项目选择列表
 */
public class Dialog_CleanListItemSelect extends Activity {

    @ViewInject(R.id.iv_line) public ImageView iv_line;
    @ViewInject(R.id.list) public ListView     listview;
    @ViewInject(R.id.tv_fuwujieshao) public TextView tv_fuwujieshao;
    private ItemAdapter                 adapter;
    /**
     * Family record read from the intent. Its xiaoqu_family_id is sent with the request, so it
     * must be present whenever no list is passed in.
     */
    private BeanFamilyItem item;
    /**
     * Page opened when the service-intro text is tapped.
     */
    private String url;

    /** 当前操作模式 */
    private String clean_type;
    /**
     * Items passed in by the caller. A null or empty list triggers the network fetch instead.
     */
    private List<BeanBaojieServiceItem> list_BeanBaojieServiceItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_baojie_muit_list_item);
        ViewUtils.inject(this);
        // The adapter is attached before any data arrives, so the list starts empty and fills when
        // either branch below adds items.
        adapter = new ItemAdapter();
        listview.setAdapter(adapter);

        Intent intent = getIntent();
        clean_type = intent.getStringExtra("clean_type");
        item = (BeanFamilyItem)intent.getSerializableExtra("BeanFamilyItem");
        url = intent.getStringExtra("url");
        // Unchecked cast of the serializable extra. It is read under the same key that
        // onCheckClick writes.
        list_BeanBaojieServiceItem = (List<BeanBaojieServiceItem>)intent.getSerializableExtra("list_BeanBaojieServiceItem");

        // Wraps the layout's existing text in u tags so that Html.fromHtml renders it underlined.
        tv_fuwujieshao.setText(Html.fromHtml("<u>"+tv_fuwujieshao.getText()+"</u>"));

        if (list_BeanBaojieServiceItem == null || list_BeanBaojieServiceItem.isEmpty()) {
            Http_CleanProject project = new Http_CleanProject();
            project.clean_type = clean_type;
            // Prefixing an empty string turns the numeric id into the String that the request
            // field holds.
            project.xiaoqu_id = "" + MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id();
            project.xiaoqu_family_id = item.xiaoqu_family_id;

            // The request runs as an Android service task. On SUSSCESS, onFinish appends each
            // parsed result to the adapter; any other status shows the parse message in a debug
            // toast.
            TaskFactory.create(TaskFactory.DefaultHTTP) //
                    .setParameter(project.getFullUrlToString()) //
                    .setOnFinishListen(new TaskOnFinishListen() {
                        @Override
                        public void onFinish(Task task) {
                            GsonParse<Data_Clean_Project> parse = new GsonParse<Data_Clean_Project>() {
                            }.parse(task);
                            switch (parse.getStatus()) {
                            case SUSSCESS:
                                // Each result's fields are copied into a BeanBaojieServiceItem,
                                // which is the type the adapter and the result intent use.
                                for (Data_Clean_Project.Result result : parse.getGson().result) {
                                    BeanBaojieServiceItem cartItem = new BeanBaojieServiceItem();
                                    cartItem.des = result.des;
                                    cartItem.id = result.id;
                                    cartItem.measure = result.measure;
                                    cartItem.name = result.name;
                                    cartItem.price = result.price;
                                    cartItem.service_type = result.service_type;
                                    cartItem.name = result.name;
                                    cartItem.xiaoqu_id = result.xiaoqu_id;
                                    adapter.list.add(cartItem);
                                }
                                adapter.notifyDataSetChanged();
                                adapter.notifyDataSetInvalidated();
                                break;
                            default:
                                DebugToast.show(parse.getMessage());
                            }
                        }
                    }).startTask(TaskServiceFactory.Service.Android);
        } else {
            // Items supplied by the caller keep their isCheck and isShowMsg flags and are shown
            // without any request.
            adapter.list.addAll(list_BeanBaojieServiceItem);
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }



    }

    @OnClick(R.id.cancel)
    public void onCancelClick(View v) {
        // Cancel closes the screen without calling setResult, so the caller receives
        // RESULT_CANCELED and no list.
        this.finish();
        this.overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
    }

    @OnClick(R.id.check)
    public void onCheckClick(View v) {
        Intent returnIntent = new Intent();
        // Sends every item, checked or not, so the receiver must read isCheck to learn the
        // choices. The extra is an ArrayList of the same type that onCreate reads back.
        returnIntent.putExtra("list_BeanBaojieServiceItem", adapter.list);
        this.setResult(Activity.RESULT_OK, returnIntent);
        this.finish();
        this.overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
    }

    @OnClick(R.id.tv_fuwujieshao)
    public void onGotoUrl(View v) {
        // Opens the url extra from the intent through IntentUtils.gotoWebHtml5.
        IntentUtils.gotoWebHtml5(this,url,true);
    }

    /**
     * Adapter over a given list that shows each item as its name followed by its price in
     * brackets. For example, name A and price 30 give "A (30)". Even positions are aligned left
     * and odd positions right.
     */
    public class GridViewAdapter extends BaseAdapter {
        ArrayList<BeanBaojieServiceItem> list = new ArrayList<BeanBaojieServiceItem>();

        public GridViewAdapter(ArrayList<BeanBaojieServiceItem> list) {
            // Keeps the passed list itself instead of a copy, so changes the caller makes appear
            // after notifyDataSetChanged.
            this.list = list;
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
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_gridview_baojie03, null);
            }
            TextView tv_text = (TextView)convertView.findViewById(R.id.tv_text);
            BeanBaojieServiceItem cartItem = list.get(position);
            tv_text.setText(cartItem.name + " (" + cartItem.price + ")" );
            if(position % 2 ==0 ){
                tv_text.setGravity(Gravity.LEFT);
            }else {
                tv_text.setGravity(Gravity.RIGHT);
            }
            return convertView;
        }
    }

    /**
     * Adapter for the selection list. Its list holds the items together with their check and
     * description state, and both the fetch and onCheckClick use it directly.
     */
    class ItemAdapter extends BaseAdapter {
        private ArrayList<BeanBaojieServiceItem> list = new ArrayList<BeanBaojieServiceItem>();
        private int                         layout    = R.layout.adapter_baojie_fast_list_item;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * These view fields are injected again from each row in getView, so they point only at the
         * row being bound at that moment. The listeners rely on view tags, not on these fields.
         */
        @ViewInject(R.id.tv_text) public TextView tv_text;
        @ViewInject(R.id.tv_msg) public TextView           tv_msg;
        @ViewInject(R.id.iv_checkbox) public ImageView     iv_checkbox;
        @ViewInject(R.id.rl_checkbox) public RelativeLayout rl_checkbox;
        @ViewInject(R.id.rl_text_check) public RelativeLayout      rl_text;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(Dialog_CleanListItemSelect.this).inflate(layout, null);
            }
            // Injection runs on every call, including for recycled rows, so the fields above match
            // convertView before it is filled.
            ViewUtils.inject(this, convertView);

            BeanBaojieServiceItem bean = list.get(position);

            tv_text.setText(bean.name);
            tv_msg.setText(bean.des);
            // The checkbox image follows the item's isCheck flag each time the row is bound.
            if (bean.isCheck) {
                iv_checkbox.setBackgroundResource(R.drawable.checkbox_selected02);
            } else {
                iv_checkbox.setBackgroundResource(R.drawable.checkbox_not_selectde02);
            }

            if (bean.isShowMsg) {
                tv_msg.setVisibility(View.VISIBLE);
            } else {
                tv_msg.setVisibility(View.GONE);
            }

            // The position is stored as the tag so the shared listeners know which item a tap
            // belongs to. It is set again on every bind because recycled rows change position.
            rl_checkbox.setTag(position);
            rl_checkbox.setOnClickListener(checkBoxClick);
            rl_text.setTag(position);
            rl_text.setOnClickListener(msgClick);

            return convertView;
        }

        /**
         * Shows at most one description. Every item's isShowMsg is cleared, and the tapped item is
         * turned on only if it was off, so tapping an open item closes it. For example, with item
         * 2 open, tapping item 4 closes 2 and opens 4, and tapping 4 again closes it.
         */
        private View.OnClickListener msgClick      = new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           int position = (Integer)v.getTag();
                                                           BeanBaojieServiceItem bean = list.get(position);
                                                           if (bean.isShowMsg) {
                                                               for (BeanBaojieServiceItem b : list) {
                                                                   b.isShowMsg = false;
                                                               }
                                                           } else {
                                                               for (BeanBaojieServiceItem b : list) {
                                                                   b.isShowMsg = false;
                                                               }
                                                               bean.isShowMsg = !bean.isShowMsg;
                                                           }
                                                           ItemAdapter.this.notifyDataSetChanged();
                                                           // Scrolls the list so that the tapped row sits at
                                                           // the top, keeping its opened description in view.
                                                           listview.setSelection(position);
                                                       }
                                                   };
        private View.OnClickListener checkBoxClick = new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           int position = (Integer)v.getTag();
                                                           // Toggles only this item's isCheck, so several items
                                                           // can be checked at once.
                                                           list.get(position).isCheck = !list.get(position).isCheck;
                                                           ItemAdapter.this.notifyDataSetChanged();
                                                       }
                                                   };
    }

}
