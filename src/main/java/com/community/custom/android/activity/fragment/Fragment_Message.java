package com.community.custom.android.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.android.share.DataShare;
import app.project.utils.init.SimpleImageLoader;

import com.community.custom.android.R;
import com.community.custom.android.activity.BaseFragment;
import com.community.custom.android.http.HttpSweets;
import com.community.custom.android.request.Data_Message_Notice_List;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Message_notice_list;
import com.community.custom.android.request.Http_Other_Company_List;
import com.community.custom.android.sqllite.bean.SQLHelper_Message;
import com.community.custom.android.sqllite.bean.SQL_Message;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;

/**
 * Shows one row per message sender company, read from the local message store, with unread badges
 * and company icons fetched from the server.
 */
public class Fragment_Message extends BaseFragment {

    @ViewInject(R.id.titleNameTvId)
    public TextView titleNameTvId;
    @ViewInject(R.id.listview)
    public PullToRefreshListView listview;
    @ViewInject(R.id.tv_showMsg)
    public TextView tv_showMsg;
    @ViewInject(R.id.iv_img)
    public ImageView iv_img;

    @ViewInject(R.id.backIvId)
    public TextView backIvId;
    @ViewInject(R.id.iv_action)
    public ImageView iv_action;
    @ViewInject(R.id.tv_action)
    public TextView tv_action;

    private MessageAdapter adapter;

    /**
     * Maps company id (as a string) to its icon URL. It is filled asynchronously by requestIcon,
     * so rows drawn before that reply show no icon until notifyDataSetInvalidated redraws them.
     */
    public HashMap<String, String> map = new HashMap<String, String>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_message, null);
        ViewUtils.inject(this, view);
        titleNameTvId.setText("消息");
        // Registered before request() runs so that task messages 46 and 700 reach this fragment;
        // it is unregistered in onDestroy.
        sink.register();
        // The adapter must exist before request(), which assigns adapter.list directly.
        adapter = new MessageAdapter();
        listview.setAdapter(adapter);
        // With the initial empty list this hides the list view and shows the empty placeholder
        // image.
        adapter.notifyDataSetChanged();
        listview.setOnItemClickListener(adapter);
        backIvId.setVisibility(View.VISIBLE);
        request();
        requestIcon();
        return view;
    }

    private void requestIcon() {
        Http_Other_Company_List http_message_notice_list = new Http_Other_Company_List();
        DebugLog.d("message", "start");
        new HttpSweets().setUrl(http_message_notice_list).setOnFinishListen(new TaskOnFinishListen() {
            @Override
            public void onFinish(Task task) {
                if (task.getException() == null) {
                    try {
                        String response = task.getResult().toString();
                        DebugLog.d("message", "" + response);
                        // Each value under "result" must be an object with string "id", "icon" and
                        // "name". The first malformed entry aborts the loop, keeping only the
                        // icons stored before it.
                        JSONObject result = new JSONObject(response).getJSONObject("result");
                        Iterator iterator = result.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            DebugLog.d("message", "key=" + key);
                            JSONObject jsonObject = result.getJSONObject(key);
                            String id = jsonObject.getString("id");
                            String icon = jsonObject.getString("icon");
                            String name = jsonObject.getString("name");
                            DebugLog.d("message", id + " " + name);
                            map.put(id, icon);
                        }
                        // Invalidated rather than changed so every visible row re-binds and picks
                        // up the new icon URLs.
                        adapter.notifyDataSetInvalidated();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        DebugLog.d("message", "err");
                    }
                }
            }
        }).start();
    }

    private void request() {
        try {
            // The locally stored list is shown first, so the screen fills before any network
            // reply.
            List<SQL_Message> list = SQLHelper_Message.getDistinct();
            adapter.list = list;
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            Http_Message_notice_list http_message_notice_list = new Http_Message_notice_list();
            http_message_notice_list.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
            http_message_notice_list.last_id = SQLHelper_Message.getLastID();
            new HttpSweets().setUrl(http_message_notice_list).setOnFinishListen(new GsonParse<Data_Message_Notice_List>() {
                @Override
                public void onFinish(GsonParse<Data_Message_Notice_List> gsonParse) {
                    switch (gsonParse.getStatus()) {
                        case SUSSCESS:
                            try {
                                // New notices are saved before re-reading, so the distinct-company
                                // list already includes them.
                                SQLHelper_Message.saveDataMessageNoticeList(gsonParse.getGson());
                                List<SQL_Message> list = SQLHelper_Message.getDistinct();
                                adapter.list = list;

                                adapter.notifyDataSetChanged();

                                // An empty reply leaves the stored unread count untouched and
                                // sends no 102 message.
                                if (gsonParse.getGson().result.isEmpty()) {
                                    return;
                                }

                                int id = MemoryCache.getInstance().getCurrentMember().getUser_id();
                                // The unread total is kept per user as a string under
                                // "pro_message_count" plus the user id, defaulting to "0". For
                                // example, a stored "3" plus 2 new notices saves "5".
                                String count = DataShare.get(DataShare.Data.pro_message_count.name() + id, "0");
                                int anInt = Integer.valueOf(count).intValue();
                                anInt += gsonParse.getGson().result.size();
                                DataShare.save(DataShare.Data.pro_message_count.name() + id, "" + anInt);
                                // Sent only after the new count is saved, so receivers of 102 read
                                // the updated total.
                                TaskMessageCenter.send(TaskMessage.UPDATA_MESSAGE_COUNT);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }).start();
        } catch (Exception e2) {
            e2.printStackTrace();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sink.destroy();
    }

    public TaskMessageSink sink = new TaskMessageSink() {
        @Override
        public void receiver(Task task) {
            // 46 reloads the list and asks the server for newer notices. 700 only re-reads the
            // local list, for example after a row is marked read.
            int id = task.getTaskID();
            switch (id) {
                case TaskMessage.RECEIVE_USER:
                    try {
                        SQLHelper_Message.getAllUnReadList();
                        request();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case TaskMessage.RECEIVE_MESSAGE_UPDATA:
                    try {
                        List<SQL_Message> list = SQLHelper_Message.getDistinct();
                        adapter.list = list;
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Also the list's click listener. The injected fields are shared by all rows and re-pointed at
     * each row's views in getView, so they are valid only while a row is being bound.
     */
    public class MessageAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        @ViewInject(R.id.tv_red_count)
        public TextView tv_red_count;
        @ViewInject(R.id.tv_type)
        public TextView tv_type;
        @ViewInject(R.id.tv_time)
        public TextView tv_time;
        @ViewInject(R.id.tv_context)
        public TextView tv_context;
        @ViewInject(R.id.iv_icon)
        public ImageView iv_icon;
        @ViewInject(R.id.rl_red_count)
        public View rl_red_count;
        @ViewInject(R.id.iv_line1)
        public ImageView line1;
        @ViewInject(R.id.iv_line2)
        public ImageView line2;


        LayoutInflater inflater = LayoutInflater.from(getActivity());
        public List<SQL_Message> list = new ArrayList<SQL_Message>();


        /**
         * Every refresh also swaps between the list and the empty placeholder, so any code that
         * replaces list must call this.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (this.list.isEmpty()) {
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
                convertView = inflater.inflate(R.layout.adapter_frament_message_main, null);
            // Re-injected on every call, including for recycled views, because the fields above
            // are shared.
            ViewUtils.inject(this, convertView);
            SQL_Message da = list.get(position);
            tv_context.setText(da.content);
            try {
                // The raw show_time is set first so it stays visible if parsing fails. On success
                // the "yyyy-MM-dd HH:mm:ss" value is shortened to "MM-dd HH:mm", dropping the year
                // and seconds.
                tv_time.setText(da.show_time);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(da.show_time);
                sdf = new SimpleDateFormat("MM-dd HH:mm");
                String time = sdf.format(date);
                tv_time.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_type.setText(da.company_name);

            // Unread messages are counted from the local store each time a row is bound.
            int unCount = SQLHelper_Message.getUnReadList(da).size();
            tv_red_count.setText(unCount + "");
            // The id is turned into a string to match the keys taken from the icon JSON.
            SimpleImageLoader.displayImage(map.get("" + da.getCompany_id()), iv_icon);
            if (unCount == 0) {
                tv_red_count.setVisibility(View.GONE);
                rl_red_count.setVisibility(View.GONE);
            } else {
                tv_red_count.setVisibility(View.VISIBLE);
                rl_red_count.setVisibility(View.VISIBLE);
            }
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            // Only the last row shows line2. Every other row shows line1.
            if (position == list.size() - 1) {
                line2.setVisibility(View.VISIBLE);
            } else {
                line1.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Click positions are treated as one ahead of list indices, so position 0 is never a
            // data row.
            SQL_Message da = list.get(position - 1);
            // Marked read before 700 is sent, so the reloaded list shows this row's badge cleared.
            SQLHelper_Message.upReadByCompany_id(da.company_id);
            TaskMessageCenter.send(TaskMessage.RECEIVE_MESSAGE_UPDATA);
            IntentUtils.gotoActivity_Message_Page(getActivity(), "" + da.company_id, da.company_name);
        }
    }

}
