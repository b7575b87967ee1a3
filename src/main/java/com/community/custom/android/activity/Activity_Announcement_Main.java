/*
 * Lists community notices page by page in a pull-to-refresh list. Pull-down calls reload, which
 * resets page to 1 and replaces list_result. Pull-up calls loadNextPage, which appends the next
 * page and rolls page back on failure. Both requests carry the handle xiaoqu id and user id of the
 * member cached in MemoryCache, and both end the refresh indicator whatever the status. MyAdapter
 * renders rows from list_result and handles taps, opening the detail screen with the tapped
 * Result.
 */
package com.community.custom.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.android.share.DataShare;
import app.project.utils.init.SimpleUrlGoTo;

import com.community.custom.android.R;
import com.community.custom.android.mode.CustomAppMember;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Radio_List;
import com.community.custom.android.request.baojie.Data_Radio_List;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.pulltorefresh.PullToRefreshBase;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.mark.TAInjectView;
import utils.android.mark.UtilReadMark;
import utils.android.view.helper.PullToRefreshHelper;

public class Activity_Announcement_Main extends AppSuperAutoActivity {

    /**
     * Nothing here assigns it; onCreate uses it only after UtilReadMark.read on the decor view.
     */
    @TAInjectView(id = R.id.listview)
    public PullToRefreshListView listview;
    private PullToRefreshHelper helper;
    /**
     * Used by MyAdapter to inflate row views.
     */
    LayoutInflater inflater;
    /**
     * Holds the current page number; page numbering starts at 1.
     */
    int page = 1;
    /**
     * Last parsed response; only its result list is read.
     */
    private Data_Radio_List data;
    /**
     * Backing list for MyAdapter; reload replaces the instance, loadNextPage appends to it.
     */
    ArrayList<Data_Radio_List.Result> list_result = new ArrayList<>();
    private MyAdapter adapter;
    private ImageView iv_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frament_amessages);
        inflater = LayoutInflater.from(this);
        DataShare.save(DataShare.Data.pro_redPoint_gonggao_count, "0");
        TaskMessageCenter.send(TaskMessage.UPDATA_NOTIFICATION);
        UtilReadMark.read(this, getWindow().getDecorView());
        iv_img = (ImageView) findViewById(R.id.iv_img);

        // BOTH enables pull-down for reload and pull-up for the next page.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        setTitle("小区公告");

        adapter = new MyAdapter();

        listview.setAdapter(adapter);
        // The adapter doubles as the item click handler.
        listview.setOnItemClickListener(adapter);
        reload();
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                loadNextPage();
            }
        });

    }

    protected void loadNextPage() {
        // Incremented before the request so request.page names the page being fetched: from 1 it
        // asks for 2, and any non-success status brings it back to 1, so the next pull-up retries
        // page 2.
        page++;
        Http_Radio_List request = new Http_Radio_List();
        request.xiaoqu_id="" + MemoryCache.getInstance().getCurrentMember()
                .getHandleXiaoqu_id();
        request.user_id="" + MemoryCache.getInstance().getCurrentMember().getUser_id();
        request.page = page;
        // The callback runs after the HTTP task finishes; onRefreshComplete at its end stops the
        // pull-up indicator on success and failure alike.
        TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(request.getFullUrlToString()).setOnFinishListen(new GsonParse<Data_Radio_List>() {

            @Override
            public void onFinish(GsonParse<Data_Radio_List> parse) {
                switch (parse.getStatus()) {
                    case SUSSCESS:
                        data = parse.getGson();
                        list_result.addAll(data.result);

                        adapter.notifyDataSetChanged();

                        break;

                    default:
                        page--;
                        break;
                }
                listview.onRefreshComplete();
            }
        }).startTask(TaskServiceFactory.Service.Android);
    }

    protected void reload() {
        // Starting over at page 1 also resets the counter that loadNextPage advances.
        page = 1;
        Http_Radio_List request = new Http_Radio_List();
        request.xiaoqu_id="" + MemoryCache.getInstance().getCurrentMember()
                .getHandleXiaoqu_id();
        request.page = page;
        request.user_id="" + MemoryCache.getInstance().getCurrentMember().getUser_id();
        TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(request.getFullUrlToString()).setOnFinishListen(new GsonParse<Data_Radio_List>() {

            @Override
            public void onFinish(GsonParse<Data_Radio_List> parse) {
                switch (parse.getStatus()) {
                    case SUSSCESS:

                        data = parse.getGson();
                        // A fresh list drops all earlier pages; the adapter reads list_result on
                        // every call, so it sees the new instance.
                        list_result = new ArrayList<>();
                        list_result.addAll(data.result);
                        adapter.notifyDataSetChanged();

                        break;

                    // On failure the rows already shown stay as they were.
                    default:

                        break;
                }
                listview.onRefreshComplete();
            }
        }).startTask(TaskServiceFactory.Service.Android);
    }

    /**
     * Draws each notice as a title and time row and opens its detail screen on tap.
     */
    public class MyAdapter extends BaseAdapter implements
            AdapterView.OnItemClickListener {

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            // When no notices are loaded, the list is swapped for iv_img; the first load with
            // results swaps them back.
            if (list_result.isEmpty()) {
                listview.setVisibility(View.GONE);
                iv_img.setVisibility(View.VISIBLE);
            } else {
                listview.setVisibility(View.VISIBLE);
                iv_img.setVisibility(View.GONE);

            }
        }

        @Override
        public int getCount() {
            return list_result.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the Result; row data is reached through list_result or the
            // row tag.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.adapter_message, null);
            }

            Data_Radio_List.Result message = list_result.get(position);

            // Injects icon, time and text from this row into the adapter's own fields, so they
            // point at the current row only until the next getView call.
            UtilReadMark.read(this, convertView);
            text.setText(message.title);
            time.setText(message.show_time);
            // Only rows with a non-null, non-empty link carry their Result as the tag read by
            // onItemClick; a recycled row drops the tag of the notice it showed before.
            if (null != message.link && !"".equals(message.link)) {
                convertView.setTag(message);
            } else {
                convertView.setTag(null);
            }
            return convertView;
        }

        /**
         * Rebound to the current row view by each getView call.
         */
        @TAInjectView(id = R.id.icon)
        public ImageView icon;
        @TAInjectView(id = R.id.time)
        public TextView time;
        @TAInjectView(id = R.id.text)
        public TextView text;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Rows whose notice has no link carry no tag, so a tap on them does nothing.
            if (view.getTag() == null) {
                return;
            }
            CustomAppMember member = MemoryCache.getInstance().getCurrentMember();
            // When the cached member's xiaoqu_family_id is 0, a bind dialog is shown in place of
            // the detail screen.
            if(member.getXiaoqu_family_id()==0){
                SimpleUrlGoTo.showBindDialog(view.getContext());
            }else {
                Data_Radio_List.Result message
                        = (Data_Radio_List.Result) view.getTag();
                Intent intent = null;
                // 跳转
                intent = new Intent(Activity_Announcement_Main.this,
                        Activity_Announcement_Detail.class);
                // Only "data" is set, so the detail screen always builds its URL from this
                // Result's link.
                intent.putExtra("data", message);
                startActivity(intent);
            }
        }
    }

}
