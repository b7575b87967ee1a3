/*
 * Lists the current member's visitor passes and lets the user add, share or cancel them. A
 * PullToRefreshHelper fetches the whole list in one request, shows either the list or an empty
 * placeholder, and binds each row's name, validity period, QR image and buttons. Cancelling asks
 * for confirmation in a dimmed full-screen popup, sends Http_VisitorCancel and broadcasts
 * UPDATA_Visitor_Cancle. A TaskMessageSink registered at the end of onCreate reloads the list from
 * the first page whenever that message arrives, including one sent by the add screen after it
 * creates a visitor. onDestroy destroys the sink.
 */
package com.community.custom.android.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.data.constant.HttpValue;
import app.project.utils.init.SimpleImageLoader;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_VisitorCancel;
import com.community.custom.android.request.Data_Vistor_List;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_VisitorCancel;
import com.community.custom.android.request.Http_Visitor_List;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.pulltorefresh.PullToRefreshBase;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;

import utils.android.tools.debug.DebugToast;
import utils.android.view.helper.PullToRefreshHelper;

public class Activity_VisitorAuthority extends AppSuperAutoActivity {

    PullToRefreshHelper helper;

    @ViewInject(R.id.list_visitor)
    public PullToRefreshListView listView;

    @ViewInject(R.id.lay_back)
    public LinearLayout lay_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitorauthority);
        ViewUtils.inject(this);
        // This broadcast is sent before the sink below is registered.
        TaskMessageCenter.send(TaskMessage.UPDATA_Visitor_Cancle);

        setTitle("访客授权");
        setActionText("新增").setVisibility(View.VISIBLE);
        getActionText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.gotoVisitorAdd(Activity_VisitorAuthority.this);
            }
        });
        // Row views annotated for injection from item_listvisitor; howToInvalidateLayout writes to
        // these fields for the row being bound.
        helper = new PullToRefreshHelper<Data_Vistor_List, Data_Vistor_List.Result>(listView, R.layout.item_listvisitor) {

            @ViewInject(R.id.txt_name)
            public TextView txt_name;

            @ViewInject(R.id.txt_startime)
            public TextView txt_startime;

            @ViewInject(R.id.txt_endtime)
            public TextView txt_endtime;

            @ViewInject(R.id.img_code)
            public ImageView img_code;

            @ViewInject(R.id.txt_delect)
            public TextView txt_delect;

            @ViewInject(R.id.txt_share)
            public TextView txt_share;

            @ViewInject(R.id.view_visitor)
            public View view_visitor;

            @Override
            public String getUrl(int page_index) {
                Http_Visitor_List http_visitor_list = new Http_Visitor_List();
                http_visitor_list.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
                return http_visitor_list.getFullUrlToString();
            }

            @Override
            public void howToChangeData(Data_Vistor_List data, List<Data_Vistor_List.Result> infos) {
                infos.addAll(data.result);
                if (infos.isEmpty()) {
                    lay_back.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    lay_back.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void howToInvalidateLayout(View view, final Data_Vistor_List.Result result) {
                // The name is shown with the raw gender value in parentheses, and the period as
                // the start time followed by 至 and the end time followed by 有效.
                txt_name.setText(result.name + "(" + result.gender + ")");
                txt_startime.setText(result.visit_start_time + " 至");
                txt_endtime.setText(result.visit_end_time + " 有效");
                SimpleImageLoader.displayImage(result.QRcode_small, img_code);
                // The large QR address is stored as the share button's tag; the click handler
                // itself builds its link from the base address and the visit id.
                txt_share.setTag(result.QRcode_big);
                // Status 0 or 2 hides the share button; only the other statuses show it and attach
                // a listener that opens Dialog_Share_Activity with the base address plus this
                // visit's id. Visibility is set on both paths, so a reused row never keeps the
                // previous row's state.
                if (result.status == 0 || result.status == 2) {
                    txt_share.setVisibility(View.GONE);
                } else {
                    txt_share.setVisibility(View.VISIBLE);
                    txt_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final String url = HttpValue.getInstatce().getVisit_add() + result.id;
                            Intent intent = new Intent(Activity_VisitorAuthority.this, Dialog_Share_Activity.class);
                            intent.putExtra("title", "分享");
                            intent.putExtra("url", url);
                            intent.putExtra("des", "访客二维码");
                            startActivity(intent);
                        }
                    });
                }

                // Opens a full-screen, focusable confirmation popup reusing the call_phone layout:
                // its confirm text reads 确定取消 and its cancel text 暂不取消 in bold, with the
                // visit_delete message shown above.
                txt_delect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        View contentView = inflater.inflate(R.layout.call_phone, null);
                        TextView callphone = (TextView) contentView.findViewById(R.id.callphone);
                        TextView cancel = (TextView) contentView.findViewById(R.id.cancel_call);
                        TextView txtView = (TextView) contentView.findViewById(R.id.txtView_call);
                        txtView.setVisibility(View.VISIBLE);
                        txtView.setText(R.string.visit_delete);
                        callphone.setText("确定取消");
                        cancel.setText("暂不取消");
                        cancel.getPaint().setFakeBoldText(true); // 加粗
                        final PopupWindow pw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        pw.setFocusable(true);
                        // A background drawable is set along with focusable so the popup can be
                        // dismissed by touching outside or pressing back.
                        pw.setBackgroundDrawable(new BitmapDrawable());
                        // Dims the activity window to half alpha while the popup is up; the
                        // dismiss listener restores full alpha on every path that closes the
                        // popup.
                        backgroundAlpha(0.5f);
                        pw.showAtLocation(v, Gravity.CENTER, 0, 0);
                        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                backgroundAlpha(1f);
                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pw.dismiss();
                            }
                        });

                        callphone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the cancel request for this row's visit id, parsing the
                                // response at $.result; on success the popup closes, a toast
                                // confirms it, and the broadcast makes the sink reload the list,
                                // while any failure keeps the popup open and shows the server
                                // message.
                                Http_VisitorCancel httpVisitorCancel = new Http_VisitorCancel();
                                httpVisitorCancel.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
                                httpVisitorCancel.visit_id = result.id;
                                httpVisitorCancel.setView(v);
                                httpVisitorCancel.createTask(new GsonParse<Data_VisitorCancel>("$.result") {
                                    @Override
                                    public void onFinish(GsonParse<Data_VisitorCancel> self) {
                                        super.onFinish(self);
                                        switch (self.getStatus()) {
                                            case SUSSCESS:
                                                pw.dismiss();
                                                DebugToast.mustShow("取消成功");
                                                TaskMessageCenter.send(TaskMessage.UPDATA_Visitor_Cancle);
                                                break;
                                            default:
                                                DebugToast.mustShow(self.getMessage());
                                                break;
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }

            @Override
            protected void onItemClick(View view, Data_Vistor_List.Result result) {

            }
        };
        // Pull gestures are turned off, so after the helper is set up the list changes only
        // through the message-driven refresh.
        helper.getListView().setMode(PullToRefreshBase.Mode.DISABLED);
        sink.register();
    }

    @OnClick(R.id.action_bar_back)
    public void action_bar_back(View v) {
        finish();
    }

    /**
     * Reacts only to UPDATA_Visitor_Cancle, which both the add screen and the cancel action send,
     * by reloading from the first page; other task ids are ignored.
     */
    TaskMessageSink sink = new TaskMessageSink() {
        @Override
        public void receiver(Task task) {
            if (task.getTaskID() == TaskMessage.UPDATA_Visitor_Cancle) {
                helper.refreshToFrist();
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the sink when the activity ends stops later broadcasts from refreshing a
        // helper whose views are gone.
        sink.destroy();
        DebugLog.d("debug", "onDestroy");
    }

    /**
     * Writes the alpha into the window's layout attributes; 0.5f dims the whole screen behind the
     * popup and 1f restores it.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
