/*
 * Shows one household's entrusted pickup requests in a pull-to-refresh list and lets the user
 * confirm receipt of one that is out for delivery. up() and down() both build an Http_Post_List
 * request from the current member in MemoryCache and share the page counter and the data result.
 * up() replaces data and the adapter, and down() appends to data, which the adapter reads
 * directly. Each row's look and taps depend on its status. A status-3 row can open dialog(), which
 * can call http(), and a successful http() calls up() to reload page 1.
 */
package com.community.custom.android.activity.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.project.utils.init.SimpleUrlGoTo;

import com.community.custom.android.R;
import com.community.custom.android.activity.BaseFragment;
import com.community.custom.android.request.Data_Confirm_Express;
import com.community.custom.android.request.Data_Post_List;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Confirm_Express;
import com.community.custom.android.request.Http_Post_List;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.pulltorefresh.PullToRefreshBase;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltafen.kotlin.tools.log.D;

import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

/**
 * Lists the current household's pickup requests of post type 2, page by page. Pulling down
 * reloads page 1 and pulling up adds the next page.
 */
public class Fragment_My_Entrust extends BaseFragment {


    /**
     * Filled by ViewUtils.inject in onCreateView, so it is null until then; both refresh callbacks
     * and the adapter's inflater depend on it.
     */
    @ViewInject(R.id.listview)
    public PullToRefreshListView listview;
    /**
     * Shown only when a page-1 load succeeds with no items, and hidden when that load returns at
     * least one.
     */
    @ViewInject(R.id.lay_entrust)
    LinearLayout lay_entrust;

    /**
     * Rebuilt on each successful up(), and by down() only when data is still null.
     */
    EntrustAdapter entrustAdapter;

    /**
     * Last page requested: up() sets it to 1 and down() raises it before sending, so it names the
     * page in flight.
     */
    private int page;

    /**
     * The same Result object the adapter holds, so appending to data.data in down() changes what
     * the adapter shows without building a new adapter.
     */
    Data_Post_List.Result data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_entrust, null);
        // Must run before listview is used, because injection is what assigns the annotated
        // fields.
        ViewUtils.inject(this, view);
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        // Loads page 1 at once, before any pull listener exists.
        up();
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase pRefreshView) {
                up();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase pRefreshView) {
                down();
            }
        });

        return view;
    }

    /**
     * Requests page 1 and rebuilds the list from it, so results from earlier pages are dropped.
     */
    private void up() {

        Http_Post_List post_list = new Http_Post_List();
        // The request is scoped to the current member's family and community ids, read again on
        // every call.
        post_list.xiaoqu_family_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id();
        post_list.xiaoqu_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_id();
        // Sets the request page and the shared counter to 1 in one step, so a later down() asks
        // for page 2.
        post_list.page = page = 1;
        post_list.type = 2;
        TaskFactory.create(TaskFactory.DefaultHTTP)
                .setParameter(post_list.getFullUrlToString())
                .setOnFinishListen(new GsonParse<Data_Post_List>() {
                    @Override
                    public void onFinish(GsonParse<Data_Post_List> gsonParse) {
                        // Only a success status changes the list; any other status leaves the
                        // current rows and the empty view as they were.
                        switch (gsonParse.getStatus()) {
                            case SUSSCESS:
                                data = gsonParse.getGson().result;
                                if (data.data.size() > 0) {
                                    lay_entrust.setVisibility(View.GONE);
                                } else {
                                    lay_entrust.setVisibility(View.VISIBLE);
                                }
                                entrustAdapter = new EntrustAdapter(data);
                                listview.setAdapter(entrustAdapter);
                                entrustAdapter.notifyDataSetChanged();
                                break;
                        }
                        // Runs on every status so the pull indicator always stops, even when the
                        // load failed.
                        listview.onRefreshComplete();
                    }
                }).startTask(TaskServiceFactory.Service.Android);
    }

    /**
     * Asks for the page after the last one requested and appends it. For example, after up() page
     * is 1; a pull-up sends page 2, and if page 2 comes back empty or fails, page drops back to 1
     * so the next pull-up asks for page 2 again.
     */
    private void down() {

        Http_Post_List post_list = new Http_Post_List();
        post_list.xiaoqu_family_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id();
        post_list.xiaoqu_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_id();
        post_list.page = ++page;
        post_list.type = 2;
        TaskFactory.create(TaskFactory.DefaultHTTP)
                .setParameter(post_list.getFullUrlToString())
                .setOnFinishListen(new GsonParse<Data_Post_List>() {
                    @Override
                    public void onFinish(GsonParse<Data_Post_List> gsonParse) {
                        switch (gsonParse.getStatus()) {
                            case SUSSCESS:
                                if (gsonParse.getGson().result.data.isEmpty()) {
                                    page--;
                                } else {
                                    // If no page-1 result has been stored yet, this page's result
                                    // becomes data and gets its own adapter.
                                    if (data == null) {
                                        data = gsonParse.getGson().result;
                                        entrustAdapter = new EntrustAdapter(data);
                                        listview.setAdapter(entrustAdapter);
                                    } else {
                                        data.data.addAll(gsonParse.getGson().result.data);
                                    }
                                    entrustAdapter.notifyDataSetChanged();
                                }
                                break;
                            default:
                                page--;
                                break;
                        }
                        listview.onRefreshComplete();
                    }
                }).startTask(TaskServiceFactory.Service.Android);
    }

    /**
     * Shows the fragment's data rows, one list row per element of data.data.
     */
    public class EntrustAdapter extends BaseAdapter {

        /**
         * The annotated view fields are refilled by each getView call, so they point at the row
         * built last.
         */
        @ViewInject(R.id.txt_number)
        public TextView txt_number;

        @ViewInject(R.id.txt_exp_company)
        public TextView txt_exp_company;

        @ViewInject(R.id.txt_time)
        public TextView txt_time;

        @ViewInject(R.id.txt_exp_name)
        public TextView txt_exp_name;

        @ViewInject(R.id.txt_exp_phone)
        public TextView txt_exp_phone;

        @ViewInject(R.id.txt_exp_address)
        public TextView txt_exp_address;

        @ViewInject(R.id.txt_price)
        public TextView txt_price;

        @ViewInject(R.id.txt_entrust)
        public TextView txt_entrust;

        @ViewInject(R.id.txt_open_cabinet)
        public TextView txt_open_cabinet;

        @ViewInject(R.id.iv_checkbox)
        public ImageView iv_checkbox;

        @ViewInject(R.id.service_name)
        public TextView service_name;

        @ViewInject(R.id.service_phone)
        public TextView service_phone;

        /**
         * Created from listview's context when the adapter is built, so the adapter can only be
         * made after injection.
         */
        LayoutInflater inflater = LayoutInflater.from(listview.getContext());

        Data_Post_List.Result data;

        public EntrustAdapter(Data_Post_List.Result data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new row on every call and injects it into this adapter's fields.
            View view = inflater.inflate(R.layout.item_express_entrust, null);
            ViewUtils.inject(this, view);
            Data_Post_List.Result.Data list = data.data.get(position);
            iv_checkbox.setVisibility(View.GONE);
            txt_number.setText("运单号：" + list.post_sn);
            txt_exp_company.setText("快递公司：" + list.company_name);
            txt_time.setText("" + list.post_time);
            txt_exp_name.setText("快递员：" + list.postman_name);
            txt_exp_phone.setText("快递员手机：" + list.postman_mobile);
            txt_exp_address.setText("取件地址：" + list.accept_address);
            txt_price.setText("¥" + list.price);
            txt_entrust.setVisibility(View.GONE);
            txt_open_cabinet.setText(list.status_name + "");

            service_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is read from the captured row item when tapped, so each row dials
                    // its own worker.
                    SimpleUrlGoTo.tel(getActivity(), "tel:" + list.worker_mobile);
                }
            });
            // The row's status picks the service line text and color, the status badge background
            // and the tap actions. Statuses other than 1, 2 and 3 keep the layout's defaults.
            switch (list.status) {
                case 1://待分配
                    service_phone.setVisibility(View.GONE);
                    // With no worker assigned yet, the row hides the worker phone and shows the
                    // fixed service hotline in the name field instead.
                    service_name.setText(Html.fromHtml("温馨提示：待客服派单或服务人员接单，如有问题请联系客服：" + "<font color='#3babb3' >4000000000</font>"));
                    txt_open_cabinet.setBackgroundResource(R.drawable.round_blue_05);
                    service_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SimpleUrlGoTo.tel(getActivity(), "tel:4000000000");
                        }
                    });
                    break;
                case 2:
                    service_phone.setText(Html.fromHtml("服务电话：" + "<font color='#3babb3' >" + list.worker_mobile + "</font>"));
                    service_name.setText("服务人员：" + list.worker_name);
                    txt_open_cabinet.setBackgroundResource(R.drawable.round_blue_font);
                    break;
                case 3://派送中
                    service_phone.setText(Html.fromHtml("服务电话：" + "<font color='#3babb3' >" + list.worker_mobile + "</font>"));
                    service_name.setText("服务人员：" + list.worker_name + "   派送中");
                    txt_open_cabinet.setBackgroundResource(R.drawable.round_gray_ee);
                    // Only rows with status 3 make the status badge tappable, and a tap opens the
                    // receipt confirmation for that row's id.
                    txt_open_cabinet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog(list.id);
                        }
                    });
                    break;

            }
            return view;
        }
    }

    /**
     * Asks the user to confirm receipt of request id. Cancel just closes the dialog, and submit
     * sends the confirmation and closes it.
     */
    public void dialog(final String id) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_express, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyleAnim_transparent);
        // The dialog is shown before its content is set, and the views are looked up in the
        // inflated view, not in the dialog.
        dialog.show();
        dialog.setContentView(view);
        TextView txt_message, tv_submit, tv_cancel;
        txt_message = (TextView) view.findViewById(R.id.txt_message);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView title = (TextView) view.findViewById(org.jaltafen.library.R.id.title);
        title.setText("温馨提示");
        txt_message.setText("您好！请确认是否收到快递！确认后该委托取件服务费结束");
        tv_submit.setText("已收件");
        tv_cancel.setText("未收到");

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the request before the dismiss. The reply arrives later through http's
                // listener, after the dialog has closed.
                http(id);
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the receipt confirmation for one request. On success it shows a message and reloads
     * page 1 through up(), so the row's new status appears. On any other status it does nothing.
     */
    public void http(String id) {
        Http_Confirm_Express express = new Http_Confirm_Express();
        express.xiaoqu_family_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id();
        // The id is a string on the row but the request needs an int; Integer.parseInt throws
        // NumberFormatException if it is not a decimal integer.
        express.id = Integer.parseInt(id);
        TaskFactory.create(TaskFactory.DefaultHTTP)
                .setParameter(express.getFullUrlToString())
                .setOnFinishListen(new GsonParse<Data_Confirm_Express>() {
                    @Override
                    public void onFinish(GsonParse<Data_Confirm_Express> gsonParse) {
                        switch (gsonParse.getStatus()) {
                            case SUSSCESS:
                                D.show("确认收货成功");
                                up();
                                break;
                        }
                    }
                }).startTask(TaskServiceFactory.Service.Android);
    }
}
