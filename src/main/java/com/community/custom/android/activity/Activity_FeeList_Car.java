/*
 * Lists the current member's fee payment records under a header showing the community name, room
 * and floor. PullToRefreshHelper builds each page URL with getUrl (type "1"). The "$.result"
 * argument makes each response arrive as a list of Result records, which howToChangeData appends
 * unchanged. howToInvalidateLayout copies one record's fields into the row's text views, and
 * tapping a row does nothing.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_Fee_List;
import com.community.custom.android.request.Http_Fee_List;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import utils.android.view.helper.PullToRefreshHelper;

public class Activity_FeeList_Car extends AppSuperAutoActivity {


    @ViewInject(2131296827)
    public PullToRefreshListView listview;
    PullToRefreshHelper helper;
    @ViewInject(R.id.tv_text)
    public TextView tv_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_fee_list);
        ViewUtils.inject(this);
        setTitle("交费记录");
        // The header is the community name, room and floor, joined with single spaces and read
        // from the cached member.
        tv_text.setText(MemoryCache.getInstance().getCurrentMember().getXiaoqu_name() + " " + MemoryCache.getInstance().getCurrentMember().getRoom().getRoom() + " " + MemoryCache.getInstance().getCurrentMember().getRoom().getFloor());
        // Because "$.result" is passed, the helper's data type is List<Result> rather than a
        // wrapper object, which is why howToChangeData receives a list directly.
        helper = new PullToRefreshHelper<List<Data_Fee_List.Result>, Data_Fee_List.Result>(listview, R.layout.adapter_fee_car_list_item, "$.result") {
            @Override
            public String getUrl(int page) {
                Http_Fee_List net = new Http_Fee_List();
                // The type is sent as the string "1", and user_id is turned into a string by
                // concatenating it with "".
                net.type = "1";
                net.user_id = "" + MemoryCache.getInstance().getCurrentMember().getUser_id();
                net.page = page;
                return net.getFullUrlToString();
            }

            @Override
            public void howToChangeData(List<Data_Fee_List.Result> data, List<Data_Fee_List.Result> adapterData) {
                // Each page is appended as is. There is no empty-state handling, so an empty
                // result just leaves the list blank.
                adapterData.addAll(data);
            }

            @ViewInject(R.id.remark)
            public LinearLayout remark;
            @ViewInject(R.id.tv_time)
            public TextView tv_time;
            @ViewInject(R.id.tv_project)
            public TextView tv_project;
            @ViewInject(R.id.tv_cycle)
            public TextView tv_cycle;
            @ViewInject(R.id.tv_valid)
            public TextView tv_valid;
            @ViewInject(R.id.tv_gold)
            public TextView tv_gold;
            @ViewInject(R.id.tv_paymode)
            public TextView tv_paymode;
            @ViewInject(R.id.tv_status)
            public TextView tv_status;
            @ViewInject(R.id.tv_remark)
            public TextView tv_remark;
            @ViewInject(R.id.iv_divider)
            public View iv_divider;

            @Override
            public void howToInvalidateLayout(View convertView, Data_Fee_List.Result data) {
                // Any exception while filling a row is printed and ends the remaining setText
                // calls, which can leave that row partly filled instead of failing the bind.
                try {
                    tv_time.setText(data.fee_time);
                    tv_project.setText(data.fee_type);
                    tv_cycle.setText(data.fee_long);
                    tv_valid.setText(data.fee_duration);
                    tv_gold.setText(data.fee_amount);
                    tv_paymode.setText(data.pay_type);
                    tv_status.setText(data.status);
                    tv_remark.setText(data.remark);
                    // The divider is made visible on every row.
                    iv_divider.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onItemClick(View view, Data_Fee_List.Result data) {
            }
        };
    }
}
