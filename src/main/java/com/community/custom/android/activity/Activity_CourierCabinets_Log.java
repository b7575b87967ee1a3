/*
 * Shows the current member's courier-cabinet unlock records as a paged pull-to-refresh list. A
 * PullToRefreshHelper subclass builds the request URL for each page from the member data in
 * MemoryCache, appends each parsed page to its list and fills each row with a name, a time and a
 * result word. After every pull-down or pull-up result, successful or failed, and after each
 * appended page, the activity shows the list or the empty background depending on whether the
 * helper's list holds any record. The list starts hidden and appears only once a record is held.
 */
package com.community.custom.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_CourlerOpenLock_Log;
import com.community.custom.android.request.Http_Couriercabinets_UserLog;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import utils.android.view.helper.PullToRefreshHelper;

public class Activity_CourierCabinets_Log extends AppSuperAutoActivity {
    @ViewInject(R.id.listview)
    public PullToRefreshListView listview;
    @ViewInject(R.id.rl_empty_bg)
    public RelativeLayout rl_empty_bg;

    /**
     * Owns the paging and the accumulated record list; the callbacks below read that list through
     * getList().
     */
    private PullToRefreshHelper<List<Data_CourlerOpenLock_Log>, Data_CourlerOpenLock_Log> helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couriercabinets_log);
        setTitle("开锁记录");
        ViewUtils.inject(this);
        listview.setVisibility(View.GONE);
        helper = new PullToRefreshHelper<List<Data_CourlerOpenLock_Log>, Data_CourlerOpenLock_Log>(listview, R.layout.head_courier_cabinets_log, "$.result") {

            @Override
            public String getUrl(int index) {
                Http_Couriercabinets_UserLog http_courierCabinet_openlock_log = new Http_Couriercabinets_UserLog();
                http_courierCabinet_openlock_log.floor = MemoryCache.getInstance().getCurrentMember().getRoom().getFloor()+"";
                http_courierCabinet_openlock_log.family = MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() + "";
                http_courierCabinet_openlock_log.userId = MemoryCache.getInstance().getCurrentMember().getUser_id() + "";
                http_courierCabinet_openlock_log.room = MemoryCache.getInstance().getCurrentMember().getRoom().getRoom() + "";
                http_courierCabinet_openlock_log.xiaoqu = MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id();
                http_courierCabinet_openlock_log.page = "" + index;

                return http_courierCabinet_openlock_log.getFullUrlToString();
            }

            @Override
            public void howToChangeData(List<Data_CourlerOpenLock_Log> refreshDatas, List<Data_CourlerOpenLock_Log> mList) {
                mList.addAll(refreshDatas);
                if (!mList.isEmpty()) {
                    rl_empty_bg.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                } else {
                    rl_empty_bg.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
            }

            @Override
            public void howToInvalidateLayout(View v, Data_CourlerOpenLock_Log gson) {
                v.setBackgroundResource(R.color.white);
                TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
                TextView tv_status = (TextView) v.findViewById(R.id.tv_status);
                tv_name.setText(gson.userName);
                // code is parsed as an integer: a value above zero shows the failure word, and
                // zero or below shows the success word. For example, "3" shows failure and "0"
                // shows success. A non-numeric code throws NumberFormatException here.
                boolean flage =  Integer.valueOf(gson.code)>0;
                tv_status.setText(flage?"失败":"成功");
                tv_time.setText(gson.createTime);

            }

            @Override
            public void actionDownSusscess() {
                super.actionDownSusscess();
                if (!getList().isEmpty()) {
                    rl_empty_bg.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                } else {
                    rl_empty_bg.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
            }

            @Override
            public void actionDownError() {
                super.actionDownError();
                if (!getList().isEmpty()) {
                    rl_empty_bg.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                } else {
                    rl_empty_bg.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
            }

            @Override
            public void actionUpSusscess() {
                super.actionUpSusscess();
                if (!getList().isEmpty()) {
                    rl_empty_bg.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                } else {
                    rl_empty_bg.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
            }

            @Override
            public void actionUpError() {
                super.actionUpError();
                if (!getList().isEmpty()) {
                    rl_empty_bg.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                } else {
                    rl_empty_bg.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onItemClick(View v, Data_CourlerOpenLock_Log gson) {
            }
        };
        // This header from head_courier_cabinets_log is added to the inner ListView with a fixed
        // background color.
        View head = getLayoutInflater().inflate(R.layout.head_courier_cabinets_log, null);
        head.setBackgroundColor(Color.parseColor("#f7f7f7"));
        helper.getListView().getRefreshableView().addHeaderView(head);
    }
}
