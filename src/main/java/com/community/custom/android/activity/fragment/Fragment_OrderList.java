package com.community.custom.android.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.utils.init.SimpleImageLoader;

import com.community.custom.android.R;
import com.community.custom.android.activity.BaseFragment;
import com.community.custom.android.activity.adapter.ActionAdapterItem;
import com.community.custom.android.request.Data_User_Order_List;
import com.community.custom.android.request.Data_User_Order_List.Result;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_User_Orders_List;
import com.community.custom.android.request.Http_User_Orders_List_Type;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.pulltorefresh.PullToRefreshBase;
import com.community.custom.android.views.pulltorefresh.PullToRefreshBase.Mode;
import com.community.custom.android.views.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory.Service;

@SuppressWarnings("deprecation")
public class Fragment_OrderList extends BaseFragment {

    /**
     * Shared by every instance and indexed by each one's position; the last newInstance(position,
     * items) call replaces it for all of them.
     */
    private static List<ActionAdapterItem> list;
    private static final String ARG_POSITION = "position";

    private int position;
    private ImageView iv_img;
    private PullToRefreshListView listview;
    private Myadapter adapter = new Myadapter();

    private int page;

    /**
     * Stores items before creating the fragment, so position must be a valid index into items when
     * up() or down() runs.
     */
    public static Fragment newInstance(int position, List<ActionAdapterItem> items) {
        Fragment_OrderList.list = items;
        return newInstance(position);
    }

    public static Fragment_OrderList newInstance(int position) {
        Fragment_OrderList f = new Fragment_OrderList();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);

        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_order_list, null);
        iv_img = (ImageView) view.findViewById(R.id.iv_img);
        TextView textView = (TextView) view.findViewById(R.id.tv_text);
        textView.setVisibility(View.GONE);
        textView.setText("" + position);
        // Replaces the field-initialized adapter on every view creation; the request callbacks
        // read the adapter field, so results reach the adapter of the current view.
        adapter = new Myadapter();
        listview = (PullToRefreshListView) view.findViewById(R.id.list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(adapter);
        listview.setMode(Mode.BOTH);
        // Pulling down reloads page 1 through up(); pulling up appends the next page through
        // down().
        listview.setOnRefreshListener(new OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                up();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                down();
            }
        });
        up();
        sink.register();
        return view;
    }

    /**
     * Message 2003 reloads the first page.
     */
    TaskMessageSink sink = new TaskMessageSink() {
        @Override
        public void receiver(Task task) {
            switch (task.getTaskID()) {
            case TaskMessage.REFRESH_ORDER_LIST:
                up();
                break;
            default:
                break;

            }
        };
    };

    @Override
    public void onDestroy() {
        sink.destroy();
        super.onDestroy();
    }

    /**
     * Reloads page 1 and replaces the adapter's rows. actionId "0" sends the untyped request; any
     * other actionId is sent as the type filter.
     */
    private void up() {

        // If list is null, position is out of range or the member lookup throws, the error is
        // printed, no request is sent and the refresh indicator is completed.
        try {
            ActionAdapterItem item = list.get(position);

            if (item.actionId.equals("0")) {
                upALl();
            } else {
                Http_User_Orders_List_Type request = new Http_User_Orders_List_Type();
                request.type = item.actionId;
                request.user_id = "" + MemoryCache.getInstance().getCurrentMember().getUser_id();
                // Resetting to 1 makes the next down() ask for page 2.
                page = 1;
                request.page = "" + page;

                TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(request.getFullUrlToString())
                        .setOnFinishListen(new GsonParse<Data_User_Order_List>() {

                            @Override
                            public void onFinish(GsonParse<Data_User_Order_List> data) {
                                // On any status other than SUSSCESS the rows stay as they were,
                                // but the refresh indicator is still completed.
                                switch (data.getStatus()) {
                                case SUSSCESS:
                                    // The adapter keeps this list object itself, and later pages
                                    // are appended to it.
                                    adapter.setList(data.getGson().result);
                                    adapter.notifyDataSetChanged();
                                    break;

                                default:
                                    break;
                                }
                                listview.onRefreshComplete();
                            }
                        }).startTask(Service.Android);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listview.onRefreshComplete();
        }

    }

    private void upALl() {
        Http_User_Orders_List request = new Http_User_Orders_List();
        request.user_id = "" + MemoryCache.getInstance().getCurrentMember().getUser_id();
        page = 1;
        request.page = "" + page;

        TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(request.getFullUrlToString())
                .setOnFinishListen(new GsonParse<Data_User_Order_List>() {

                    @Override
                    public void onFinish(GsonParse<Data_User_Order_List> data) {
                        switch (data.getStatus()) {
                        case SUSSCESS:
                            adapter.setList(data.getGson().result);
                            adapter.notifyDataSetChanged();
                            break;

                        default:
                            break;
                        }
                        listview.onRefreshComplete();
                    }
                }).startTask(Service.Android);
    }

    /**
     * Increments page before the request and decrements it on an empty or failed result. For
     * example, page 3 comes back empty, page returns to 2, and the next pull asks for 3 again.
     */
    private void down() {
        try {
            ActionAdapterItem item = list.get(position);

            if (item.actionId.equals("0")) {
                downALL();
            } else {
                Http_User_Orders_List_Type request = new Http_User_Orders_List_Type();
                request.type = item.actionId;
                request.user_id = "" + MemoryCache.getInstance().getCurrentMember().getUser_id();
                ++page;
                request.page = "" + page;

                TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(request.getFullUrlToString())
                        .setOnFinishListen(new GsonParse<Data_User_Order_List>() {

                            @Override
                            public void onFinish(GsonParse<Data_User_Order_List> data) {
                                switch (data.getStatus()) {
                                case SUSSCESS:
                                    // An empty page adds nothing and is treated as the end of the
                                    // data.
                                    if (data.getGson().result.isEmpty())
                                        --page;
                                    else {
                                        adapter.addList(data.getGson().result);
                                        adapter.notifyDataSetChanged();
                                    }
                                    break;

                                default:
                                    --page;
                                    break;
                                }
                                listview.onRefreshComplete();
                            }
                        }).startTask(Service.Android);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listview.onRefreshComplete();
        }

    }

    /**
     * Same paging as down(), without the type filter.
     */
    private void downALL() {
        Http_User_Orders_List request = new Http_User_Orders_List();
        request.user_id = "" + MemoryCache.getInstance().getCurrentMember().getUser_id();
        ++page;
        request.page = "" + page;

        TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(request.getFullUrlToString())
                .setOnFinishListen(new GsonParse<Data_User_Order_List>() {

                    @Override
                    public void onFinish(GsonParse<Data_User_Order_List> data) {
                        switch (data.getStatus()) {
                        case SUSSCESS:
                            if (data.getGson().result.isEmpty())
                                --page;
                            else {
                                adapter.addList(data.getGson().result);
                                adapter.notifyDataSetChanged();
                            }
                            break;

                        default:
                            --page;
                            break;
                        }
                        listview.onRefreshComplete();
                    }
                }).startTask(Service.Android);
    }

    /**
     * The injected fields are rebound on every getView call and point only at the row being built.
     */
    @SuppressLint("NewApi")
    public class Myadapter extends BaseAdapter implements OnItemClickListener {

        @ViewInject(R.id.iv_sound)
        public ImageView iv_sound;

        @ViewInject(R.id.iv_head)
        public ImageView iv_head;

        @ViewInject(R.id.tv_project_name)
        public TextView tv_project_name;

        @ViewInject(R.id.tv_name)
        public TextView tv_name;

        @ViewInject(R.id.tv_status)
        public TextView tv_status;

        @ViewInject(R.id.tv_time)
        public TextView tv_time;

        @ViewInject(R.id.iv_line)
        public View iv_line;

        /**
         * Shows the empty image in place of the list when there are no rows. Here list is the
         * adapter's own field, not the fragment's static list.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (list.isEmpty()) {
                listview.setVisibility(View.GONE);
                iv_img.setVisibility(View.VISIBLE);
            } else {
                listview.setVisibility(View.VISIBLE);
                iv_img.setVisibility(View.GONE);
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        private List<Result> list = new ArrayList<Result>();

        /**
         * Keeps the given list, not a copy. It must not be null, because getCount and
         * notifyDataSetChanged call methods on it.
         */
        public void setList(List<Result> l) {
            list = l;
        }

        public void addList(List<Result> data) {
            list.addAll(data);
        }

        @Override
        public Object getItem(int position) {
            return (Result) list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the position shifted by one, the same offset onItemClick applies.
            return position - 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_oder_list, null);

            // There is no view holder, so the fields are injected again for this convertView.
            ViewUtils.inject(this, convertView);

            Result bean = list.get(position);
            StringBuilder sb = new StringBuilder();
            // Joins the project type names in entrySet order with "、". For example, values "A" and
            // "B" give "A、B、", and the trailing separator is cut below. An empty or missing map
            // (a car wash has no project types) gives "".
            if (bean.project_types != null)
                for (Entry<String, String> item : bean.project_types.entrySet()) {
                    sb.append(item.getValue());
                    sb.append("、");
                }

            SimpleImageLoader.displayImage(bean.icon_link, iv_head);
            tv_project_name.setText(substringLastChar(sb.toString(), "、"));
            tv_name.setText(bean.title);
            tv_status.setText(bean.status_info);

            // Visibilities are reset on every bind because a recycled row may come from the last
            // position, where iv_line was hidden.
            iv_sound.setVisibility(View.GONE);
            tv_time.setVisibility(View.VISIBLE);
            iv_line.setVisibility(View.VISIBLE);
            // An empty content shows the fixed label; any other content is shown as is.
            if ("".equals(bean.content)) {
                iv_sound.setVisibility(View.GONE);
                tv_time.setText("留言：");
                if (sb.toString().isEmpty()) {
                    iv_sound.setVisibility(View.GONE);
                }
            } else {
                tv_time.setText(bean.content);
            }
            // The last row has no divider line.
            if (position == list.size() - 1)
                iv_line.setVisibility(View.GONE);

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Click positions are one ahead of adapter indices. class_name selects the detail
            // screen, and unmatched names do nothing.
            Result bean = list.get(position - 1);
            if ("CleanORM".equals(bean.class_name)) {// 保洁
                IntentUtils.gotoBaojieCleanMsg(getActivity(), "" + bean.id);
            } else if ("ClothWashOrderORM".equals(bean.class_name)) {// 洗衣
                IntentUtils.gotoClothWashInfo(getActivity(), "" + bean.id);
            } else if ("PayOrderORM".equals(bean.class_name)) {
                IntentUtils.gotoPayRepair_Details(getActivity(), "" + bean.id);
            } else if ("RepairORM".equals(bean.class_name)) {// 报修
                IntentUtils.gotoRepairDetail(getActivity(), "" + bean.id);
            } else if ("KaolaOrderORM".equals(bean.class_name)) {
                IntentUtils.gotoWareDetails(getActivity(), "" + bean.id);
            }else if ("CarWashORM".equals(bean.class_name)) {// 洗车
                IntentUtils.gotoWashCarDetails(getActivity(), bean.id);
            }

        }
    }

    /**
     * Cuts the last occurrence of tag and everything after it. "a、b、" gives "a、b", and "a、b、c"
     * also gives "a、b". A string without tag is returned unchanged.
     */
    public static String substringLastChar(String str, String tag) {
        if (str.indexOf(tag) != -1) {
            return str.substring(0, str.lastIndexOf(tag));
        }
        return str;
    }
}
