/*
 * Fetches paged history records of type 1 for the current member's family and community and lists
 * them in a pull-to-refresh list that accepts both pull directions. A pull-down reloads page 1 and
 * replaces what is shown, and a failed reload shows a toast with the reply's message. A pull-up
 * moves the page counter forward first. It appends the next page to the data list that it shares
 * with PickUpPartAdapter, and it undoes the counter change when the reply is empty or fails. The
 * refresh state is ended in each callback, and each row shows a date header only where its label
 * differs from the row above.
 */
package com.community.custom.android.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.activity.BaseFragment;
import com.community.custom.android.request.Data_Post_List_History;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Post_List_History;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.pulltorefresh.PullToRefreshBase;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.tools.debug.DebugToast;

/**
 * Shows the history records of request type 1, page by page. Pulling down reloads page 1 and
 * pulling up adds the next page.
 */
public class Fragment_My_PickUpParts_History extends BaseFragment {

    @ViewInject(R.id.listview)
    public PullToRefreshListView listview;

    /**
     * Last page asked for; kept in step by down() rolling it back when a page adds nothing.
     */
    private int page;
    /**
     * Shared with the adapter by reference, so appending to data.data and calling
     * notifyDataSetChanged is enough to show new items.
     */
    Data_Post_List_History.Result data;
    PickUpPartAdapter pickUpPartAdapter;
    /**
     * Filled by getView with the current row's eight-character date label.
     */
    String post_times = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inject needs this inflated view to fill listview before listview is configured below.
        View view = inflater.inflate(R.layout.fragment_my_entrust,null);
        ViewUtils.inject(this,view);
        // The first page is loaded right away, before any pull.
        up();
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                up();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                down();
            }
        });
        return view;
    }
    /**
     * Resets to page 1; a successful reply becomes the whole list with a fresh adapter, discarding
     * pages added by down().
     */
    private void up() {
        Http_Post_List_History history = new Http_Post_List_History();
        history.xiaoqu_family_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id();
        history.xiaoqu_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_id();
        page = 1;
        history.page = page;
        // Type 1 is what separates this list from the type 2 history list in this document; every
        // other request field is filled the same way.
        history.type = 1;

        TaskFactory.create(TaskFactory.DefaultHTTP)
                .setParameter(history.getFullUrlToString())
                .setOnFinishListen(new GsonParse<Data_Post_List_History>() {
                    @Override
                    public void onFinish(GsonParse<Data_Post_List_History> parse) {
                        switch (parse.getStatus()){
                            case SUSSCESS:
                                data = parse.getGson().result;
                                pickUpPartAdapter = new PickUpPartAdapter(data);
                                listview.setAdapter(pickUpPartAdapter);
                                pickUpPartAdapter.notifyDataSetChanged();
                                break;
                            default:
                                // Only the reload path reports failures this way; down() just
                                // rolls back the page.
                                DebugToast.mustShow(parse.getMessage());
                                break;
                        }
                        // Runs after the switch so the pull indicator always stops.
                        listview.onRefreshComplete();
                    }
                }).startTask(TaskServiceFactory.Service.Android);
    }
    /**
     * Asks for page + 1; for example, with page 3 shown, a pull sends 4, and an empty or failed
     * reply sets page back to 3.
     */
    private void down() {
        Http_Post_List_History history = new Http_Post_List_History();
        history.xiaoqu_family_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id();
        history.xiaoqu_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_id();
        page += 1;
        history.page = page;
        history.type = 1;

        TaskFactory.create(TaskFactory.DefaultHTTP)
                .setParameter(history.getFullUrlToString())
                .setOnFinishListen(new GsonParse<Data_Post_List_History>() {
                    @Override
                    public void onFinish(GsonParse<Data_Post_List_History> parse) {
                        switch (parse.getStatus()){
                            case SUSSCESS:
                                if (parse.getGson().result.data.isEmpty()){
                                    page--;
                                }else if (data == null){
                                    data = parse.getGson().result;
                                    pickUpPartAdapter = new PickUpPartAdapter(data);
                                    listview.setAdapter(pickUpPartAdapter);
                                    pickUpPartAdapter.notifyDataSetChanged();
                                }else {
                                    // The adapter holds the same Result, so adding to its data
                                    // list and notifying is enough.
                                    data.data.addAll(parse.getGson().result.data);
                                    pickUpPartAdapter.notifyDataSetChanged();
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
     * Draws one row per record; the TextView fields are re-injected into every new row, so they
     * always refer to the row being built.
     */
    public class PickUpPartAdapter extends BaseAdapter{
        @ViewInject(R.id.txt_number)
        public TextView txt_number;
        @ViewInject(R.id.txt_type)
        public TextView txt_type;
        @ViewInject(R.id.txt_time)
        public TextView txt_time;
        @ViewInject(R.id.txt_exp_company)
        public TextView txt_exp_company;
        @ViewInject(R.id.txt_exp_name)
        public TextView txt_exp_name;
        @ViewInject(R.id.txt_exp_phone)
        public TextView txt_exp_phone;
        @ViewInject(R.id.txt_exp_address)
        public TextView txt_exp_address;
        @ViewInject(R.id.txt_exp_time)
        public TextView txt_exp_time;


        /**
         * Created from listview's context when the adapter is built, which happens only in
         * callbacks after injection.
         */
        LayoutInflater inflater = LayoutInflater.from(listview.getContext());
        Data_Post_List_History.Result data;

        public PickUpPartAdapter(Data_Post_List_History.Result data){
            this.data = data;
        }
        @Override
        public int getCount() {
            // Read from the shared list on every call, so pages appended by down() raise it.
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
            // Each call inflates a fresh row without reusing convertView, and inject binds the
            // fields above to it.
            View view = inflater.inflate(R.layout.item_express_entrust_history,null);
            ViewUtils.inject(this,view);
            Data_Post_List_History.Result.Data data = this.data.data.get(position);
            txt_number.setText("运单号："+data.post_sn);
            txt_type.setText(""+data.mail_status);
            txt_exp_company.setText("快递公司："+data.company_name);
            txt_exp_name.setText("快递员："+data.postman_name);
            txt_exp_phone.setText("快递员手机："+data.postman_mobile);
            txt_exp_address.setText("取件地址："+data.accept_address);

            // For row 0, Math.max makes this the row's own label, so the check below also needs
            // position != 0; a post_time shorter than eight characters makes substring throw.
            String post = this.data.data.get(Math.max(position - 1, 0)).post_time.substring(0,8);
            post_times = data.post_time.substring(0,8);

            // The label is compared with the previous row's. With labels A, A, B, B, only rows 0
            // and 2 show it.
            if (post_times.equals(post)&&position != 0){
                txt_time.setVisibility(View.GONE);
            }else {
                txt_time.setVisibility(View.VISIBLE);
                txt_time.setText(""+post_times);
            }
            // The full post_time is shown here, unlike the shortened header label.
            txt_exp_time.setText("取件时间："+data.post_time);
            return view;
        }
    }
}
