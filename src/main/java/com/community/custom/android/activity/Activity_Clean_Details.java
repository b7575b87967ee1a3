/*
 * Shows one cleaning order, loads its details over HTTP, and lets the user cancel, pay, rate or
 * call customer service depending on the order's status. onCreate reads the order id from the
 * intent, registers a message sink and sends it the refresh id; the sink's handler runs getData,
 * whose parsed reply goes to drawUI. drawUI stores the reply in the shared data field and rebuilds
 * the page for the status code. Click handlers such as onBtnSubmit and the pay button read that
 * same field, so they act on whatever reply was drawn last. Cancelling goes through a confirmation
 * popup whose request, on success, broadcasts the refresh id again so the page redraws.
 */
package com.community.custom.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.utils.init.SimpleUrlGoTo;

import com.community.custom.android.R;
import com.community.custom.android.adapter.BaojieServiceItemAdapter;
import com.community.custom.android.adapter.BaojieSumServiceItem;
import com.community.custom.android.adapter.BeanBaojieServiceItem;
import com.community.custom.android.pay.AfuPayParams;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.baojie.Data_CleanInfo;
import com.community.custom.android.request.baojie.Data_Clean_Cancel;
import com.community.custom.android.request.baojie.Http_CleanCancel;
import com.community.custom.android.request.baojie.Http_Clean_Info;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.mark.TAInjectView;
import utils.android.tools.debug.DebugToast;
import utils.android.view.lxz.NodeProgressBar;

// 保洁订单详情
public class Activity_Clean_Details extends AppSuperActivity {
    /**
     * Order id taken from the intent extra "id"; it is sent with the detail request, the cancel
     * request, payment and the evaluation screen.
     */
    private String clean_id;
    /**
     * Rows for the current grid adapter; each draw replaces the list rather than appending to it.
     */
    private ArrayList<BeanBaojieServiceItem> list_baojieServiceItem;


    @ViewInject(com.community.custom.android.R.id.tv_date)
    public TextView tv_date;

    @ViewInject(com.community.custom.android.R.id.tv_address)
    public TextView tv_address;

    @ViewInject(com.community.custom.android.R.id.tv_phone)
    public TextView tv_phone;

    @ViewInject(com.community.custom.android.R.id.iv_tel)
    public ImageView iv_phone;

    @ViewInject(com.community.custom.android.R.id.btn_submit)
    public Button btn_submit;

    @ViewInject(com.community.custom.android.R.id.rl_info)
    public RelativeLayout rl_info;

    @ViewInject(com.community.custom.android.R.id.gv_info)
    public GridView gv_info;

    @ViewInject(com.community.custom.android.R.id.iv_info)
    public ImageView iv_info;

    @ViewInject(com.community.custom.android.R.id.ll_info)
    public LinearLayout ll_info;


    @ViewInject(com.community.custom.android.R.id.tv_monery)
    public TextView tv_monery;

    @ViewInject(com.community.custom.android.R.id.baojie_od)
    public LinearLayout baojie_od;


    /**
     * Step indicator; onCreate gives it five labels, and only a cancelled order swaps them for
     * two.
     */
    @ViewInject(com.community.custom.android.R.id.pb_node)
    public NodeProgressBar pb_node;

    @ViewInject(com.community.custom.android.R.id.iv_tel)
    public ImageView iv_tel;

    @ViewInject(com.community.custom.android.R.id.ll_order_user)
    public LinearLayout ll_order_user;//订单用户信息布局


    @ViewInject(com.community.custom.android.R.id.tv_odrder_user_address)
    public TextView tv_odrder_user_address;//用户地址

    @ViewInject(com.community.custom.android.R.id.tv_order_user_tel)
    public TextView tv_order_user_tel;//用户电话

    @ViewInject(com.community.custom.android.R.id.tv_order_downtime)
    public TextView tv_order_downtime;//预约时间
    //订单信息布局
    @ViewInject(com.community.custom.android.R.id.ll_order_msg)
    public View ll_order_msg;
    @ViewInject(com.community.custom.android.R.id.gv_serviceitem)
    public GridView gv_serviceitem;//保洁项目

    @ViewInject(com.community.custom.android.R.id.btn_zhifu)
    public Button btn_zhifu;//支付去付款按钮

    @ViewInject(com.community.custom.android.R.id.my_order_manager_detail_type_name)
    public TextView type_name_tv;

    @ViewInject(com.community.custom.android.R.id.tv_order_pay_status)
    public TextView tv_order_pay_status;//支付状态
    @ViewInject(com.community.custom.android.R.id.rb_comment)
    public RatingBar rb_comment;//评价

    @ViewInject(com.community.custom.android.R.id.tv_comment)
    public TextView tv_comment;//评价
    @ViewInject(com.community.custom.android.R.id.rl_comment)
    public RelativeLayout rl_comment;//评价布局
    @ViewInject(com.community.custom.android.R.id.btn_submit_cancel)
    public Button btn_submit_cancel;//订单提交取消

    @OnClick(R.id.backIvId)
    public void onClick(View v) {
        // The back button hands off to SimulationEvent.onBack instead of calling finish here.
        SimulationEvent.onBack();
    }

    @ViewInject(com.community.custom.android.R.id.backIvId)
    public TextView backIvId;

    private Dialog loadingdialog;
    /**
     * Listens for task ids: the refresh id reloads the order, and id 1003 closes this screen. It
     * receives only after sink.register() in onCreate and until sink.destroy() in onDestroy.
     */
    TaskMessageSink sink = new TaskMessageSink() {

        @Override
        public void receiver(Task task) {
            switch (task.getTaskID()) {
                case TaskMessage.UPDATA_CLEAN_DETATLS: {
                    // The refresh id is what onCreate sends and what a successful cancel
                    // broadcasts, so both end in a fresh request here.
                    getData();

                }
                break;
                case 1003: {
                    finish();
                }
                break;
            }
        }
    };

    @ViewInject(com.community.custom.android.R.id.label_ordermsg)
    public TextView label_ordermsg;
    @ViewInject(com.community.custom.android.R.id.iv_line2)
    public ImageView iv_line2;
    @ViewInject(com.community.custom.android.R.id.label_order_comment)
    public TextView label_order_comment;

    @ViewInject(com.community.custom.android.R.id.iv_address)
    public ImageView iv_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baojie_details_new);
        ViewUtils.inject(this);
        // Read before the first request is triggered below, since getData copies it into each
        // detail request.
        clean_id = getIntent().getStringExtra("id");
        // Five labels in status order; drawUI places the marker with values such as 1.5f for a
        // pending order and 5.0f for a finished one.
        pb_node.setTextArr(new String[]{"待处理", "待服务", "服务中", "待评价", "完成"});
        setTitle("订单详情");
        // The action text opens the customer-service call popup rather than dialling directly; see
        // callphone.
        setActionText("客服电话").setVisibility(View.VISIBLE);
        getActionText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Clean_Details.this.callphone(v);
            }
        });
        sink.register();
        // Sending the refresh id through the sink triggers the first getData, so the initial load
        // takes the same path as later refreshes.
        sink.send(TaskMessage.UPDATA_CLEAN_DETATLS);
        // Also asks other listeners to update message counts; nothing in this class reads their
        // results.
        TaskMessageCenter.send(TaskMessage.UPDATA_MESSAGE_COUNT);
        TaskMessageCenter.send(TaskMessage.RECEIVE_MESSAGE_UPDATA);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so refresh and close messages stop reaching
        // this activity once it is destroyed.
        sink.destroy();
    }

    @OnClick(com.community.custom.android.R.id.btn_submit)
    public void onBtnSubmit(View view) {
        // Taps before the first reply has been drawn do nothing.
        if (data == null)
            return;

        // Acts on the status of the last drawn reply: 1 and 2 open the cancel confirmation, 5
        // opens the rating screen, 3 starts payment, and any other code is ignored.
        switch (data.result.status) {
            case 1:
                this.onCreateDialog(view);

                break;
            case 5:
                // 去评价
                IntentUtils.gotoEvaluateBaojie(this, clean_id);
                break;
            case 2:
                this.onCreateDialog(view);
                break;
            case 3:
                //去付款
                if (data.result.pay_status <= 1) {
                    // Payment is described as type "3", count "1", for this order's community and
                    // total amount; the pay button in drawUI builds the same parameters.
                    new AfuPayParams(this)
                            .setXiaoqu_id(data.result.xiaoqu_id + "")
                            .setGold(data.result.total_amount)
                            .setType("3")
                            .setCount("1")
                            .setId(clean_id)
                            .buildPay();
                }
                break;
        }
    }


    /**
     * Last parsed order reply; it is null until drawUI first runs and is replaced wholesale on
     * every refresh.
     */
    private Data_CleanInfo data;

    /**
     * Builds the detail request for clean_id and runs it on the Android task service. On success
     * it shows the order container and passes the parsed bean to drawUI; on any other status it
     * shows the task message in a toast.
     */
    public void getData() {
        final Http_Clean_Info http = new Http_Clean_Info();
        Log.i("OUTPUT", http.getFullUrlToString());
        // The id must be set before the URL is built for the task below, because the request is
        // sent as its full URL.
        http.clean_id = clean_id;
        TaskFactory.create(TaskFactory.DefaultHTTP)
                .setParameter(http.getFullUrlToString())
                .setOnFinishListen(new GsonParse<Data_CleanInfo>() {

                    @Override
                    public void onFinish(GsonParse<Data_CleanInfo> task) {

                        switch (task.getStatus()) {
                            case SUSSCESS:
                                // baojie_od is made visible only after a successful reply; a
                                // failed load does not touch it.
                                Activity_Clean_Details.this.baojie_od.setVisibility(View.VISIBLE);
                                Data_CleanInfo bean = task.getGson();
                                drawUI(bean);
                                break;
                            default:

                                DebugToast.mustShow(task.getMessage());
                                break;

                        }
                    }
                }

                )
                .startTask(

                        TaskServiceFactory.Service.Android);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void drawUI(Data_CleanInfo bean) {
        // Maps clean_type 1 to 5 to a service name; any other value leaves the label as it was.
        switch (bean.result.clean_type) {
            case 1:type_name_tv.setText("房屋保洁");break;
            case 2:type_name_tv.setText("深度保洁");break;
            case 3:type_name_tv.setText("新居开荒");break;
            case 4:type_name_tv.setText("钟点工");break;
            case 5:type_name_tv.setText("家居养护");break;
        }

        // Stored before anything else reads it, because the helpers below and the click handlers
        // use this field, not the bean parameter.
        this.data = bean;

        // The payment area comes first. A pay_status of 1 or lower shows the red unpaid status,
        // the pay button and the amount as owed; higher values show the paid state. For example,
        // pay_status 0 with a total of 120 shows "未付 ：120元".
        if (data.result.pay_status <= 1) {
            tv_order_pay_status.setText("未付款");
            tv_order_pay_status.setTextColor(Color.parseColor("#cc3337"));
            btn_zhifu.setVisibility(View.VISIBLE);
            tv_monery.setText("未付" + " ：" + data.result.total_amount + "元");
            tv_monery.setVisibility(View.VISIBLE);
        } else {
            tv_monery.setText("已付" + " ：" + data.result.total_amount + "元");
            tv_monery.setVisibility(View.VISIBLE);
            tv_order_pay_status.setText("已付款");
            tv_order_pay_status.setTextColor(Color.parseColor("#2bbaee"));
            btn_zhifu.setVisibility(View.GONE);
        }

        // Every status block and both action buttons are hidden first, so each case below only
        // shows what its status needs, and nothing stays visible from a previous draw.
        ll_info.setVisibility(View.GONE);
        ll_order_user.setVisibility(View.GONE);
        ll_order_msg.setVisibility(View.GONE);
        rl_comment.setVisibility(View.GONE);//评论框
        btn_submit.setVisibility(View.GONE);
        btn_submit_cancel.setVisibility(View.GONE);
        // Status codes as labelled in the cases: 1 pending, 2 awaiting service, 3 awaiting
        // payment, 4 finished, 5 awaiting rating, 6 cancelled. Any other code leaves every block
        // hidden and shows only the payment area set above.
        switch (data.result.status) {
            case 1:// 待处理
                // A pending order shows the booking block with time, address and phone, a cancel
                // button and, if unpaid, a pay button.
                pb_node.setProgressByNode(1.5f);
                ll_info.setVisibility(View.VISIBLE);

                tv_date.setText(data.result.clean_time);
                tv_address.setText(data.result.xiaoqu.name + " " + data.result.room.building + " " + data.result.room.room);
                tv_phone.setText(data.result.phone);
                // With no projects the project row is hidden, but an hourly order (clean_type 4)
                // turns it back on below, because its single row is built from hours.
                if (data.result.project_info.isEmpty()) {
                    rl_info.setVisibility(View.GONE);
                } else {
                    rl_info.setVisibility(View.VISIBLE);

                }
                if (data.result.pay_status <= 1) {
                    btn_zhifu.setVisibility(View.VISIBLE);
                    btn_zhifu.setBackgroundResource(R.color.custom_font_yellow);
                    btn_zhifu.setVisibility(View.VISIBLE);
                    btn_zhifu.setText("支付订单");
                } else {
                    btn_zhifu.setVisibility(View.GONE);
                }
                btn_submit.setVisibility(View.VISIBLE);
                // onBtnSubmit routes status 1 to the cancel confirmation, which matches this
                // label.
                btn_submit.setText("取消订单");
                // Setting this listener replaces the injected one, so it hands the tap back to
                // onBtnSubmit, which acts on the status drawn last.
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBtnSubmit(v);
                    }
                });
                // This listener is set only while drawing a pending order. It builds the same
                // payment as status 3 in onBtnSubmit but does not recheck pay_status itself; the
                // button is hidden above when the order is paid.
                btn_zhifu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AfuPayParams(v.getContext())
                                .setXiaoqu_id(data.result.xiaoqu_id + "")
                                .setGold(data.result.total_amount)
                                .setType("3")
                                .setCount("1")
                                .setId(clean_id)
                                .buildPay();
                    }
                });
                //保洁
                if (data.result.clean_type == 4) {
                    // 钟点工
                    list_baojieServiceItem = new ArrayList<>();
                    BeanBaojieServiceItem item0 = new BeanBaojieServiceItem();
                    // One row covers the whole booking. With hours 3 and a total of 150, the row
                    // reads "钟点工/小时x3" with count "3" and price 150.0, so the price here is the
                    // total, not an hourly rate.
                    item0.name = "钟点工/小时x" + data.result.hours;
                    item0.count = data.result.hours + "";
                    item0.price = Double.valueOf(data.result.total_amount);
                    list_baojieServiceItem.add(item0);
                    // Grey text is applied once the adapter is attached; the non-hourly list below
                    // uses the same colour.
                    BaojieServiceItemAdapter adapter = new BaojieServiceItemAdapter(this, list_baojieServiceItem);

                    gv_info.setAdapter(adapter);
                    adapter.setTextColor("#8E8E8E");
                    rl_info.setVisibility(View.VISIBLE);
                } else {
                    // Other types get one checked row per project with name and price; count is
                    // not filled in this view.
                    List<Data_CleanInfo.Result.Project_info> list = data.result.project_info;
                    list_baojieServiceItem = new ArrayList<BeanBaojieServiceItem>();
                    for (int i = 0, count = list.size(); i < count; i++) {
                        BeanBaojieServiceItem item = new BeanBaojieServiceItem();
                        Data_CleanInfo.Result.Project_info info = list.get(i);
                        item.price = info.price;
                        item.name = info.name;
                        item.isCheck = true;
                        list_baojieServiceItem.add(item);
                    }
                    BaojieServiceItemAdapter adapter = new BaojieServiceItemAdapter(this, list_baojieServiceItem);

                    gv_info.setAdapter(adapter);
                    adapter.setTextColor("#8E8E8E");
                }
                break;
            case 5:// 待评价
            {
                // Awaiting rating: the main button becomes the rating entry, which onBtnSubmit
                // sends to the evaluation screen for clean_id.
                pb_node.setProgressByNode(4.5f);

                btn_submit.setText("评价");
                btn_zhifu.setVisibility(View.GONE);
                btn_submit.setVisibility(View.VISIBLE);
                btn_submit_cancel.setVisibility(View.GONE);
                showOrderMsgAdapter();

            }
            // These statements sit after the braced block but still belong to case 5 until its
            // break; they show the user block and the order summary.
            ll_info.setVisibility(View.GONE);
            showUserInfo();
            ll_order_msg.setVisibility(View.VISIBLE);
            break;
            case 2:// 待服务
            {
                // Awaiting service: shows the user and order blocks, and cancellation goes through
                // btn_submit_cancel instead of btn_submit.
                pb_node.setProgressByNode(2.5f);
                showUserInfo();
                ll_order_user.setVisibility(View.VISIBLE);
                tv_date.setText(data.result.clean_time);
                tv_odrder_user_address.setText("客户地址:" + data.result.xiaoqu.name + " " + data.result.room.building + " " + data.result.room.room);
                tv_order_user_tel.setText("联系电话:" + data.result.phone);
                tv_order_downtime.setText("预约时间:" + data.result.clean_time);//预约时间
                ll_order_msg.setVisibility(View.VISIBLE);
                // Order matters here. showOrderMsgAdapter puts the summary adapter on both grids,
                // then showServiceProjects replaces only gv_info with the plain project list, so
                // gv_serviceitem keeps the summary.
                showOrderMsgAdapter();
                showServiceProjects();
                btn_zhifu.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
                btn_submit_cancel.setVisibility(View.VISIBLE);
                btn_submit_cancel.setText("取消订单");
                // This button opens the confirmation directly rather than through onBtnSubmit, so
                // it does not depend on the status switch there.
                btn_submit_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCreateDialog(v);
                    }
                });//显示取消
            }
            break;
            case 3:// 待付款
            {
                // Awaiting payment: the main button reads as pay and is shown only while
                // pay_status is 1 or lower; onBtnSubmit checks the same condition again before
                // paying.
                pb_node.setProgressByNode(3.5f);
                btn_zhifu.setVisibility(View.GONE);
                btn_submit.setVisibility(data.result.pay_status <= 1 ? View.VISIBLE : View.GONE);
                btn_submit.setText("去付款");
                ll_order_user.setVisibility(View.VISIBLE);//订单用户信息布局
                ll_order_msg.setVisibility(View.VISIBLE);//订单信息布局
                btn_submit_cancel.setVisibility(View.GONE);

                tv_date.setText(data.result.clean_time);
                tv_odrder_user_address.setText("客户地址:" + data.result.xiaoqu.name + " " + data.result.room.building + " " + data.result.room.room);
                tv_order_user_tel.setText("联系电话:" + data.result.phone);
                tv_order_downtime.setText("预约时间:" + data.result.clean_time);//预约时间
                showOrderMsgAdapter();


            }
            break;
            case 6:// 订单取消

                // A cancelled order gets a two-step bar, and placing the marker at 2.0f puts it on
                // the second label.
                pb_node.setTextArr(new String[]{"待处理", "已取消"});
                pb_node.setProgressByNode(2.0f);

                btn_submit.setVisibility(View.GONE);

                btn_submit.setText("已取消");
                btn_zhifu.setVisibility(View.GONE);
                btn_submit_cancel.setVisibility(View.GONE);
                btn_submit.setBackgroundResource(R.drawable.round_gray_f8);
                // A cancelled order shows only the booking user block, with no order summary and
                // no visible actions.
                showUserInfo();
                break;
            case 4:// 已完成
            {
                // Finished: 5.0f puts the marker on the last of the five labels. The comment block
                // shows the stored star value as the bar's progress, along with the customer's
                // comment text.
                pb_node.setProgressByNode(5.0f);
                btn_zhifu.setVisibility(View.GONE);
                btn_submit_cancel.setVisibility(View.GONE);
                ll_order_user.setVisibility(View.VISIBLE);//订单用户信息布局
                ll_order_msg.setVisibility(View.VISIBLE);//订单信息布局
                rl_comment.setVisibility(View.VISIBLE);//评论框
                rb_comment.setProgress(data.result.star);

                tv_date.setText(data.result.clean_time);
                tv_odrder_user_address.setText("客户地址:" + data.result.xiaoqu.name + " " + data.result.room.building + " " + data.result.room.room);
                tv_order_user_tel.setText("联系电话:" + data.result.phone);
                tv_order_downtime.setText("预约时间:" + data.result.clean_time);//预约时间
                tv_comment.setText(data.result.c_comment);
                showOrderMsgAdapter();
            }
            break;


        }


    }

    /**
     * Fills and shows the user block from the stored reply, so data must already be set, as drawUI
     * does first. With community "A", building "3" and room "101", the address line reads "客户地址:A
     * 3 101".
     */
    private void showUserInfo() {
        ll_order_user.setVisibility(View.VISIBLE);
        tv_date.setText(data.result.clean_time);
        tv_odrder_user_address.setText("客户地址:" + data.result.xiaoqu.name + " " + data.result.room.building + " " + data.result.room.room);
        tv_order_user_tel.setText("联系电话:" + data.result.phone);
        tv_order_downtime.setText("预约时间:" + data.result.clean_time);//预约时间
    }

    /**
     * Rebuilds gv_info with a plain item adapter holding one checked row per project, with name
     * and price only; gv_serviceitem is left untouched.
     */
    private void showServiceProjects() {


        List<Data_CleanInfo.Result.Project_info> list = data.result.project_info;
        list_baojieServiceItem = new ArrayList<BeanBaojieServiceItem>();
        for (int i = 0, count = list.size(); i < count; i++) {
            BeanBaojieServiceItem item = new BeanBaojieServiceItem();
            Data_CleanInfo.Result.Project_info info = list.get(i);
            item.price = info.price;
            item.name = info.name;
            item.isCheck = true;
            list_baojieServiceItem.add(item);
        }
        BaojieServiceItemAdapter adapter = new BaojieServiceItemAdapter(this, list_baojieServiceItem);

        gv_info.setAdapter(adapter);
    }

    /**
     * Shows the order block and puts one summary adapter, built with the total amount, on both
     * gv_info and gv_serviceitem, so both grids share the same rows.
     */
    private void showOrderMsgAdapter() {
        ll_order_msg.setVisibility(View.VISIBLE);
        if (data.result.clean_type == 4) {
            //钟点工
            list_baojieServiceItem = new ArrayList<>();
            BeanBaojieServiceItem item0 = new BeanBaojieServiceItem();
            item0.name = "钟点工/小时";
            item0.count = data.result.hours + "";
            // Here the row carries the hourly rate: a total of 150 over 3 hours gives 50.0. The
            // division is done in double, so hours 0 gives Infinity instead of throwing.
            item0.price = Double.valueOf(data.result.total_amount) / data.result.hours;
            list_baojieServiceItem.add(item0);
            BaojieSumServiceItem adaptere = new BaojieSumServiceItem(this, list_baojieServiceItem, data.result.total_amount);
            gv_info.setAdapter(adaptere);
            // Hourly orders switch the adapter's setZhongDianGong mode on; clean_type 3 below does
            // the same.
            adaptere.setZhongDianGong(true);
            gv_serviceitem.setAdapter(adaptere);
        } else {
            List<Data_CleanInfo.Result.Project_info> list = data.result.project_info;
            list_baojieServiceItem = new ArrayList<BeanBaojieServiceItem>();
            for (int i = 0, count = list.size(); i < count; i++) {
                BeanBaojieServiceItem item = new BeanBaojieServiceItem();
                Data_CleanInfo.Result.Project_info info = list.get(i);
                item.price = info.price;
                // Unlike the pending view, this summary also carries each project's count,
                // converted to a string.
                item.count = info.count + "";
                item.name = info.name;
                item.isCheck = true;
                list_baojieServiceItem.add(item);
            }
            BaojieSumServiceItem adaptere = new BaojieSumServiceItem(this, list_baojieServiceItem, data.result.total_amount);
            if (data.result.clean_type == 3) {
                adaptere.setZhongDianGong(true);
            }
            gv_info.setAdapter(adaptere);


            gv_serviceitem.setAdapter(adaptere);
        }
    }

    ///////////////dialog
    private AlertDialog dialog;

    /**
     * Holder whose fields are bound by id, through the TAInjectView annotation, to a dialog
     * layout's title, content, two buttons, type area and icon.
     */
    public class DialogViewHold {

        @TAInjectView(id = R.id.titleTvId)
        public TextView titleTvId;
        @TAInjectView(id = R.id.contentTvId)
        public TextView contentTvId;
        @TAInjectView(id = R.id.btn_cancel)
        public Button btn_cancel;
        @TAInjectView(id = R.id.btn_submit)
        public Button btn_submit;
        @TAInjectView(id = R.id.selectTypeLLId)
        public LinearLayout selectTypeLLId;
        @TAInjectView(id = R.id.iconIvId)
        public ImageView iconIvId;
    }

    /**
     * Opens a full-screen cancel confirmation built from the call popup layout, with its texts
     * relabelled as keep-order and confirm-cancel. Confirming dismisses the popup and sends the
     * cancel request for the current user and clean_id.
     */
    public void onCreateDialog(View parent) {

        // 获取弹出框调用对象
        LayoutInflater mLayoutInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获取弹出窗口的布局
        View popView = mLayoutInflater.inflate(R.layout.call_phone, null);
        // 获取弹出框布局上的控件对象
        final TextView callPhoneTv = (TextView) popView.findViewById(R.id.callphone);
        final TextView cancelCallTv = (TextView) popView.findViewById(R.id.cancel_call);
        final TextView txt = (TextView) popView.findViewById(R.id.txtView_call);
        txt.setText("若取消订单，该订单将被删除");

        // 创建弹出窗口对象
        final PopupWindow mPopupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The window is dimmed before the popup shows. The dismiss listener set just after
        // restores full opacity, whichever button closes the popup.
        backgroundAlpha(0.5f);
        //控制显示的位置
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        mPopupWindow.setOnDismissListener(new poponDismissListener());
        cancelCallTv.setText("暂不取消");
        cancelCallTv.getPaint().setFakeBoldText(true);//加粗
        callPhoneTv.setText("确定取消");
        //为每个按钮设置监听事件
        cancelCallTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        callPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPopupWindow.dismiss();
                Http_CleanCancel cacel = new Http_CleanCancel();
                // The cancel request carries the logged-in member's user id from MemoryCache
                // together with the order id.
                cacel.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
                cacel.clean_id = clean_id;
                TaskFactory.create(TaskFactory.create(TaskFactory.DefaultHTTP))//创建http请求
                        .setParameter(cacel.getFullUrlToString())//注入接口到request
                        .setOnFinishListen(new GsonParse<Data_Clean_Cancel>() {
                            @Override
                            public void onFinish(GsonParse<Data_Clean_Cancel> task) {
                                switch (task.getStatus()) {
                                    case SUSSCESS:
                                        // Broadcasting the refresh id lets the registered sink
                                        // reload and redraw the order with its new status. A
                                        // failure only shows the server message and leaves the
                                        // page as it was.
                                        TaskMessageCenter.send(TaskMessage.UPDATA_CLEAN_DETATLS);

                                        DebugToast.mustShow("取消成功");
                                        mPopupWindow.dismiss();
                                        break;
                                    default:
                                        DebugToast.mustShow("" + task.getMessage());
                                        break;
                                }

                            }
                        })
                        .startTask(TaskServiceFactory.Service.Android);
            }
        });
    }

    /**
     * Opens the same popup layout as a call prompt: cancel just closes it, and confirm looks up
     * the service number and dials it.
     */
    private void callphone(View parent) {


        // 获取弹出框调用对象
        final LayoutInflater mLayoutInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获取弹出窗口的布局
        View popView = mLayoutInflater.inflate(R.layout.call_phone, null);
        // 获取弹出框布局上的控件对象
        final TextView callPhoneTv = (TextView) popView.findViewById(R.id.callphone);
        final TextView cancelCallTv = (TextView) popView.findViewById(R.id.cancel_call);

        // 创建弹出窗口对象
        final PopupWindow mPopupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        //控制显示的位置
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        mPopupWindow.setOnDismissListener(new poponDismissListener());
        //为每个按钮设置监听事件
        cancelCallTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        callPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is fetched fresh from the community info request, under
                // result.clean_phone. If the reply cannot be parsed or the key is missing, nothing
                // is dialled and a message is shown.
                MemoryCache.getInstance().getXiaoQuInfoRequest()
                        .setOnFinishListen(new TaskOnFinishListen() {
                            @Override
                            public void onFinish(Task task) {
                                try {
                                    JSONObject jb = new JSONObject(task.getResult().toString());
                                    JSONObject clean = jb.getJSONObject("result");
                                    String tel = clean.getString("clean_phone");
                                    SimpleUrlGoTo.tel(Activity_Clean_Details.this, "tel:" + tel);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DebugToast.mustShow("获取客服电话失败");
                                }
                            }
                        })
                        .startTask(TaskServiceFactory.Service.Android);
                // Closes right after starting the lookup, without waiting for the reply; dialling
                // happens later, in the finish callback.
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Restores full window opacity whenever either popup closes, undoing the 0.5 dim applied
     * before it was shown.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha) {
        // Changes the activity window's alpha, from 0.0 transparent to 1.0 opaque; the attributes
        // must be set back on the window for the change to apply.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

}
