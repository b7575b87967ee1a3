/*
 * Shows one repair order's details and lets the user pay for, cancel or rate it, or call customer
 * service. onCreate reads the order id from the intent, registers a message sink and broadcasts a
 * refresh message. The sink fetches the details over HTTP, stores the parsed result in the shared
 * data field and calls drawUI. drawUI fills the text rows, binds the inner adapters and chooses
 * the progress node and buttons from result.status. A confirmed cancel sends a cancel request and,
 * on success, the same refresh message, so the page reloads; onResume also asks the sink for fresh
 * details each time the page returns.
 */
package com.community.custom.android.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.android.view.NoScrollGridview;
import app.project.android.view.NoScrollListview;
import app.project.atask.proxy.ProxyNetWorkDialog;
import app.project.utils.init.SimpleImageLoader;
import app.project.utils.init.SimpleUrlGoTo;

import circleindicatorsample.GalleryDialog;

import com.community.custom.android.R;
import com.community.custom.android.adapter.IconGridAdapter;
import com.community.custom.android.adapter.MyListView;
import com.community.custom.android.mode.CustomAppSource;
import com.community.custom.android.pay.AfuPayParams;
import com.community.custom.android.request.Data_PayRepair_Cancel;
import com.community.custom.android.request.Data_PayRepair_Details;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_PayRapair_Details;
import com.community.custom.android.request.Http_PayRepair_Cancel;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.android.task.async.relation.TaskRelationBind;

import utils.android.tools.debug.DebugToast;
import utils.android.view.lxz.NodeProgressBar;
import utils.android.view.lxz.SquareLayout;

/**
 * 维修订单详情
 */
public class Activity_PayRepair_Details extends AppSuperAutoActivity {
    /**
     * Every field marked with ViewInject is null until ViewUtils.inject runs in onCreate, so none
     * of them may be touched before setContentView and inject have run.
     */
    @ViewInject(R.id.pb_node)
    public NodeProgressBar pb_node;
    @ViewInject(R.id.btn_submit)
    public Button btn_submit;
    @ViewInject(R.id.btn_pay)
    public Button btn_pay;
    @ViewInject(R.id.list)
    public MyListView list;
    @ViewInject(R.id.list_project)
    public NoScrollListview list_project;
    /**
     * Repair order id from the intent extra "id"; it is sent as repair_id in both the details
     * request and the cancel request, and it is null if the extra is absent.
     */
    public String id;
    /**
     * Created anew in drawUI only when the response has process steps.
     */
    AdapterDetails listAdapter;
    @ViewInject(R.id.btn_comment)
    public Button btn_comment;
    @ViewInject(R.id.txt_project_price)
    public TextView txt_project_price;
    @ViewInject(R.id.txt_user_address)
    public TextView txt_user_address;
    @ViewInject(R.id.txt_user_phone)
    public TextView txt_user_phone;
    @ViewInject(R.id.txt_user_time)
    public TextView txt_user_time;
    @ViewInject(R.id.scr_all)
    public ScrollView scr_all;
    @ViewInject(R.id.img_comment)
    public NoScrollGridview img_comment;
    @ViewInject(R.id.gv_photo)
    public NoScrollGridview gv_photo;
    /**
     * Rebuilt on each drawUI call whose response has at least one order photo.
     */
    ImageAdapter imageAdapter;
    @ViewInject(R.id.txt_user_pay)
    public TextView txt_user_pay;

    @ViewInject(R.id.rl_comment)
    public LinearLayout rl_comment;
    @ViewInject(R.id.tv_comment)
    public TextView tv_comment;
    @ViewInject(R.id.rb_comment)
    public RatingBar rb_comment;
    @ViewInject(R.id.txt_user_describe)
    public TextView txt_user_describe;
    @ViewInject(R.id.ll_order_photo)
    public LinearLayout ll_order_photo;
    @ViewInject(R.id.repairs_lay_foot)
    public LinearLayout repairs_lay_foot;


    @ViewInject(R.id.tv_monery)
    public TextView tv_monery;
    @ViewInject(R.id.txt_user_status)
    public TextView txt_user_status;
    @ViewInject(R.id.list_marter)
    public NoScrollListview list_marter;
    @ViewInject(R.id.lay_material)
    public LinearLayout lay_material;
    @ViewInject(R.id.view1)
    public  View view1;
    @ViewInject(R.id.view2)
    public  View view2;
    @ViewInject(R.id.view3)
    public  View view3;
    @ViewInject(R.id.view4)
    public  View view4;
    @ViewInject(R.id.view5)
    public  View view5;
    @ViewInject(R.id.material_amount)
    public TextView material_amount;
    private IconGridAdapter gv_comment_adapter;
    /**
     * Five labels for the node bar; drawUI passes setProgressByNode values from 1.5 to 5.0 against
     * them, and status 81 swaps them for a two-label array.
     */
    private String str_arr[] = {"待处理", "已派单", "处理中", "待评价", "完成"};
    /**
     * Last successfully parsed details response, assigned by the sink just before drawUI. The
     * adapters and several click listeners read it directly, and it stays null until the first
     * response arrives.
     */
    Data_PayRepair_Details data;
    /**
     * Built once with this activity when the instance is created, and shared by all three image
     * grids to open full-size pictures at a given index.
     */
    GalleryDialog galleryDialog = new GalleryDialog(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairpay_details);
        setTitle("订单详情");
        // Injection must follow setContentView so the ids resolve in the inflated layout; pb_node
        // is used on the next lines.
        ViewUtils.inject(this);
        id = this.getIntent().getStringExtra("id");
        pb_node.setTextArr(str_arr);
        // Registration comes before the send so this sink can receive the first refresh message.
        sink.register();
        TaskMessageCenter.send(TaskMessage.UPDATA_PAYREPAIR_DETAILS);
        // The cancel button and the footer start hidden; only the status branches in drawUI reveal
        // them once data has loaded.
        btn_submit.setVisibility(View.GONE);
        repairs_lay_foot.setVisibility(View.GONE);
        // Any exception while setting up the action text is caught and shown as a toast, so the
        // page still opens without the service-call action.
        try {
            setActionText("联系客服").setVisibility(View.VISIBLE);
            getActionText().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    callphone(view);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            DebugToast.mustShow(e.toString());
        }
    }

    @Override
    protected void onResume() {
        // Sends the refresh straight to this sink, so the details are fetched again each time the
        // page comes back to the foreground, for example after the rating page closes.
        sink.send(TaskMessage.UPDATA_PAYREPAIR_DETAILS);
        super.onResume();
        DebugLog.d("返回", "从评价返回过来了");
    }

    /**
     * Redraws the whole page from one response and is called by the sink on success. Each section
     * is shown or hidden by whether its list is empty; then progress and buttons are set by
     * status, and configCancelOrder finally sets up btn_comment. Status 81 returns early, so
     * configCancelOrder is skipped for it.
     */
    @SuppressWarnings({"ConstantConditions", "unchecked"})
    public void drawUI(Data_PayRepair_Details data_temp) {
        scr_all.setVisibility(View.VISIBLE);
        txt_user_address.setText("客户地址:" + data_temp.result.address);
        txt_user_phone.setText("联系方式 : " + data_temp.result.phone);
        txt_user_time.setText("预约时间 : " + data_temp.result.repair_time);
        txt_user_pay.setText("支付费用 : " + data_temp.result.total_amount);
        txt_user_status.setText("支付状态 : " + data_temp.result.pay_status);
        if (data_temp.result.content == null || data_temp.result.content.isEmpty()) {
            txt_user_describe.setText("详情描述 : " + "留言为空");
        } else {
            txt_user_describe.setText("详情描述 : " + data_temp.result.content);
        }
        txt_project_price.setText("￥"+data_temp.result.labor_cost);
        // A new Project_Adapter is bound on each redraw; its rows come from pay_order_type_result
        // in the data field.
        Project_Adapter adapter = new Project_Adapter();
        list_project.setAdapter(adapter);
        // img_url must not be null here. An empty list hides the photo grid; otherwise
        // ImageAdapter serves as both the grid's adapter and its click listener.
        if (data_temp.result.img_url.isEmpty()) {
            gv_photo.setVisibility(View.GONE);
        } else {
            imageAdapter = new ImageAdapter(data_temp.result.img_url);
            gv_photo.setAdapter(imageAdapter);
            gv_photo.setOnItemClickListener(imageAdapter);
        }

        // The materials list, its price total and the two divider views view1 and view2 are shown
        // or hidden together.
        if (data_temp.result.materials.isEmpty()) {
            lay_material.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        } else {
            lay_material.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            MaterialAdapter adapter1 = new MaterialAdapter();
            list_marter.setAdapter(adapter1);
            material_amount.setText("￥" + data_temp.result.material_amount);
        }

        // No process steps hides the step list together with view3 and view4. They are shown
        // again whenever there are steps.
        if (data_temp.result.process_source.isEmpty()) {
            ll_order_photo.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
        } else {
            ll_order_photo.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
            view4.setVisibility(View.VISIBLE);
            listAdapter = new AdapterDetails();
            list.setAdapter(listAdapter);
        }

        //<editor-fold desc="客服评价 可展示 ">
        if (Integer.parseInt(data_temp.result.score) <= 0) {
            rl_comment.setVisibility(View.GONE);
            view5.setVisibility(View.GONE);
        } else {
            rl_comment.setVisibility(View.VISIBLE);
            view5.setVisibility(View.VISIBLE);
            // An empty comment hides only the text; the stars still show.
            if (data_temp.result.comment.equals(""))
                tv_comment.setVisibility(View.GONE);
            else {
                tv_comment.setVisibility(View.VISIBLE);
                tv_comment.setText("" + data_temp.result.comment);
            }
            rb_comment.setProgress(Integer.valueOf(data.result.score));
        }
        //</editor-fold>

        final List list_comment = new ArrayList<CustomAppSource>();
        for (Data_PayRepair_Details.Result.Comment_source source_data: data.result.comment_source) {
            CustomAppSource source = new CustomAppSource();
            source.setSource_url(source_data.source_url);
            source.setSource_big_url(source_data.source_big_url);
            list_comment.add(source);
        }
        if (data_temp.result.comment_source.isEmpty()) {
            img_comment.setVisibility(View.GONE);
        } else {
                img_comment.setVisibility(View.VISIBLE);
                gv_comment_adapter = new IconGridAdapter(this, list_comment);
                img_comment.setAdapter(gv_comment_adapter);
                img_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (list != null) {
                            List<String> list = new ArrayList<String>();
                            for (CustomAppSource source1 : (List<CustomAppSource>) list_comment) {
                                list.add(source1.getSource_big_url());
                            }
                            galleryDialog.startUrl(list, position);
                        }
                    }
                });
        }

        //点击 支付按钮
        btn_pay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new AfuPayParams(Activity_PayRepair_Details.this).setXiaoqu_id(data.result.xiaoqu_id + "").setGold(data.result.total_amount).setType("15").setCount("1").setId(data_temp.result.pay_order_id + "").buildPay();
            }
        });

        //取消订单
        btn_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the cancel confirmation for statuses 11, 12, 21, 31, 33 and 41; every
                // other status, including 22, 32, 51, 61 and 81, does nothing.
                if (data_temp == null) return;
                switch (data_temp.result.status) {
                    case -1:
                        break;
                    case 11:
                        CreateDialog(view);
                        break;
                    case 12:
                        CreateDialog(view);
                        break;
                    case 21:
                        CreateDialog(view);
                        break;
                    case 22:
                        break;
                    case 31:
                        CreateDialog(view);
                        break;
                    case 32:
                        break;
                    case 33:
                        CreateDialog(view);
                        break;
                    case 41:
                        CreateDialog(view);
                        break;
                    case 51:
                        break;
                    case 61:
                        break;
                    case 81:
                        break;
                    default:
                        break;
                }
            }
        });


        //检测用户订单状态流程 可访问此值
        switch (data_temp.result.status) {
            case -1:
                break;
            case 11:
                pb_node.setProgressByNode(1.5);
                // Only status 11 shows the footer here; 12 hides it, but configPayButton can show
                // it again when payment is due.
                repairs_lay_foot.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
                btn_submit.setText("取消订单");
                btn_pay.setVisibility(View.VISIBLE);
                pb_node.setProgressByNode(1.5);
                configPayButton(data_temp);
                break;
            case 12:
                pb_node.setProgressByNode(1.5);
                pb_node.setProgressByNode(1.5);
                btn_submit.setVisibility(View.VISIBLE);
                repairs_lay_foot.setVisibility(View.GONE);
                btn_submit.setText("取消订单");
                btn_pay.setVisibility(View.VISIBLE);
                configPayButton(data_temp);
                break;
            case 21:
                pb_node.setProgressByNode(2.5);
                break;
            case 22:
                pb_node.setProgressByNode(3.5);
                break;
            case 31:
                pb_node.setProgressByNode(3.5);
                break;
            case 32:
                pb_node.setProgressByNode(3.5);
                break;
            case 41:
                pb_node.setProgressByNode(3.5);
                break;
            case 51:        //待评价
                pb_node.setProgressByNode(4.5);
                btn_submit.setVisibility(View.GONE);
                repairs_lay_foot.setVisibility(View.VISIBLE);
                btn_comment.setVisibility(View.VISIBLE);
                btn_pay.setVisibility(View.GONE);
                btn_comment.setText("评价");
                break;
            case 61:
                pb_node.setProgressByNode(5.0);
                repairs_lay_foot.setVisibility(View.GONE);
                break;
            case 81:        //已取消
                // Status 81 replaces the node labels with two and sets progress 2.0, then returns
                // before configCancelOrder, so no cancel or rate action is wired.
                pb_node.setTextArr(new String[]{"处理中", "已取消"});
                pb_node.setProgressByNode(2.0);
                btn_submit.setVisibility(View.GONE);
                btn_comment.setVisibility(View.GONE);
                btn_pay.setVisibility(View.GONE);
                return;
            default:
                break;
        }
        // Runs after the status switch for every status except 81, so the label it puts on
        // btn_comment replaces any label set above.
        configCancelOrder(data_temp);
    }


    /**
     * Takes effect only when status is 11 or 12 and need_pay equals 1. It then shows the footer
     * and btn_comment, hides btn_submit, labels the pay button and rebinds its click; otherwise
     * nothing changes. For example, status 12 with need_pay 0 keeps the pay button visible with
     * drawUI's listener.
     */
    void configPayButton(final Data_PayRepair_Details data_temp) {
        if ((data_temp.result.status == 11 || data_temp.result.status == 12)
                && data_temp.result.need_pay == 1) {    //待支付
            repairs_lay_foot.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.GONE);
            btn_comment.setVisibility(View.VISIBLE);
            btn_pay.setText("支付订单");
            btn_pay.setVisibility(View.VISIBLE);
            btn_pay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds the payment from the button's context; the amount and community id
                    // come from the data field and the payment order id from data_temp.
                    new AfuPayParams(view.getContext())
                            .setXiaoqu_id(data.result.xiaoqu_id + "")
                            .setGold(data.result.total_amount)
                            .setType("15").setCount("1").setId(data_temp.result.pay_order_id + "").setCreatetime(System.currentTimeMillis()).buildPay();
                }
            });
        }

    }

    /**
     * Makes btn_comment visible with the cancel label. Below status 22 it opens the cancel dialog,
     * and at 51 it becomes the rating button that opens the evaluation page for pay_order_id. Any
     * other status keeps the cancel label and whatever listener the button already had.
     */
    public void configCancelOrder(final Data_PayRepair_Details data_temp) {
        btn_comment.setText("取消订单");
        btn_comment.setVisibility(View.VISIBLE);
        if(data_temp.result.status<22) {
            btn_comment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data_temp == null) return;
                    // Below 22 only -1, 11, 12 and 21 can reach here; -1 does nothing and the
                    // other three open the confirmation.
                    switch (data_temp.result.status) {
                        case -1:
                            break;
                        case 11:
                            CreateDialog(view);
                            break;
                        case 12:
                            CreateDialog(view);
                            break;
                        case 21:
                            CreateDialog(view);
                            break;
                        case 22:
                            break;
                        case 31:
                            CreateDialog(view);
                            break;
                        case 32:
                            break;
                        case 33:
                            CreateDialog(view);
                            break;
                        case 41:
                            CreateDialog(view);
                            break;
                        case 51:
                            break;
                        case 61:
                            break;
                        case 81:
                            break;
                        default:
                            break;
                    }
                }
            });
        }else if(data_temp.result.status==51){
            btn_comment.setText("评价");
            btn_comment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtils.gotoEvaluatePayRepair(Activity_PayRepair_Details.this,data_temp.result.pay_order_id+"");
                }
            });
        }
    }

    /**
     * Shows a full-screen confirmation popup that reuses the call_phone layout with cancel texts,
     * and dims the window until the popup is dismissed. Confirming dismisses it and sends a cancel
     * request for the current user and id through a network dialog proxy. Failures show the server
     * message.
     */
    public void CreateDialog(View view) {
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popview = layoutInflater.inflate(R.layout.call_phone, null);
        TextView sure = (TextView) popview.findViewById(R.id.callphone);
        TextView cancel = (TextView) popview.findViewById(R.id.cancel_call);
        TextView tv_warm = (TextView) popview.findViewById(R.id.txtView_call);
        tv_warm.setText("确认要取消订单?");
        final PopupWindow pw = new PopupWindow(popview,
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        // The dimming is undone only in the dismiss listener, so every path that closes the popup
        // goes through dismiss.
        backgroundAlpha(0.5f);
        pw.showAtLocation(view, Gravity.CENTER, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        cancel.setText("暂不取消");
        cancel.getPaint().setFakeBoldText(true);
        sure.setText("确定取消");
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
                Http_PayRepair_Cancel data = new Http_PayRepair_Cancel();
                // getCurrentMember must return a logged-in member here; the request is keyed by
                // this user and the activity's id.
                data.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
                data.repair_id = id;
                TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(data.getFullUrlToString()).setOnFinishListen(new GsonParse<Data_PayRepair_Cancel>() {
                    @Override
                    public void onFinish(GsonParse<Data_PayRepair_Cancel> request) {
                        switch (request.getStatus()) {
                            case SUSSCESS:     //成功
                                // Success does not redraw directly: the broadcast reaches this
                                // activity's sink, which fetches the details again, and drawUI
                                // then shows the new status.
                                TaskMessageCenter.send(TaskMessage.UPDATA_PAYREPAIR_DETAILS);
                                break;
                            default:
                                DebugToast.mustShow(request.getMessage());
                                break;
                        }
                    }
                }).requestProxy(new ProxyNetWorkDialog(Activity_PayRepair_Details.this)).setTaskRelation(new TaskRelationBind()).startTask(TaskServiceFactory.Service.Android);

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sink is released when the activity is destroyed, after which refresh messages no
        // longer reach it.
        sink.destroy();
    }

    private void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.5 dims it behind a popup and 1
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    //数据刷新监听
    private TaskMessageSink sink = new TaskMessageSink() {
        @Override
        public void receiver(Task task) {
            if (task.getTaskID() == TaskMessage.UPDATA_PAYREPAIR_DETAILS) {
                Http_PayRapair_Details details = new Http_PayRapair_Details();
                details.repair_id = id;
                TaskFactory
                        .create(TaskFactory.DefaultHTTP)
                        .setParameter(details.getFullUrlToString())
                        .setOnFinishListen(new GsonParse<Data_PayRepair_Details>() {
                            @Override
                            public void onFinish(
                                    GsonParse<Data_PayRepair_Details> request) {
                                switch (request.getStatus()) {
                                    case SUSSCESS:     //成功
                                        data = request.getGson();
                                        drawUI(request.getGson());
                                        break;
                                    default:
                                        DebugToast.mustShow(request.getMessage());
                                        break;
                                }
                            }
                        }).requestProxy(new ProxyNetWorkDialog(Activity_PayRepair_Details.this)).setTaskRelation(new TaskRelationBind()).startTask(TaskServiceFactory.Service.Android);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press finishes the page and broadcasts REFRESH_ORDER_LIST so the order list
        // can reload; repeated key events and other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            TaskMessageCenter.send(TaskMessage.REFRESH_ORDER_LIST);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the same popup layout with its default texts. Tapping call starts the cached
     * community-info request and dismisses the popup at once, before the request finishes; the
     * call itself starts later in the finish callback.
     */
    private void callphone(View view) {
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popview = layoutInflater.inflate(R.layout.call_phone, null);
        final TextView call = (TextView) popview.findViewById(R.id.callphone);
        TextView cancel = (TextView) popview.findViewById(R.id.cancel_call);

        final PopupWindow pw = new PopupWindow(popview,
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        pw.showAtLocation(view, Gravity.CENTER, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });
        call.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MemoryCache.getInstance().getXiaoQuInfoRequest()
                        .setOnFinishListen(new TaskOnFinishListen() {
                            @Override
                            public void onFinish(Task task) {
                                // If result or clothwash_phone is missing, no call is started and a
                                // message is shown.
                                try {
                                    // The number is read from result.clothwash_phone in the
                                    // response JSON and dialed through a "tel:" URL.
                                    JSONObject jsonObject = new JSONObject(task.getResult().toString());
                                    JSONObject object = jsonObject.getJSONObject("result");
                                    String phone = object.getString("clothwash_phone");
                                    SimpleUrlGoTo.tel(Activity_PayRepair_Details.this, "tel:" + phone);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DebugToast.mustShow("获取客服电话失败");
                                }
                            }
                        }).startTask(TaskServiceFactory.Service.Android);
                pw.dismiss();
            }
        });
    }

    /**
     * Lists the paid project items from data.result.pay_order_type_result, one row each with name,
     * price, quantity and amount. getItem returns only the position, not the item.
     */
    class Project_Adapter extends BaseAdapter {
        @ViewInject(R.id.tv_material_name)
        public TextView tv_material_name;
        @ViewInject(R.id.tv_material_price)
        public TextView tv_material_price;
        @ViewInject(R.id.tv_material_num)
        public TextView tv_material_num;
        @ViewInject(R.id.tv_material_amount)
        public TextView tv_material_amount;

        @Override
        public int getCount() {
            // Reads data on every call; the sink sets data before drawUI binds this adapter.
            return data.result.pay_order_type_result.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // The recycled view is ignored, so every row is a fresh inflation. Injecting
            // afterwards points the adapter's shared fields at the row just built.
            view = LayoutInflater.from(Activity_PayRepair_Details.this).inflate(R.layout.item_pay_project, null);
            ViewUtils.inject(this, view);
            tv_material_name.setText(data.result.pay_order_type_result.get(i).name);
            tv_material_price.setText("￥" + data.result.pay_order_type_result.get(i).price);
            tv_material_num.setText("×" + data.result.pay_order_type_result.get(i).number);
            tv_material_amount.setText("￥" + data.result.pay_order_type_result.get(i).amount);

            return view;
        }
    }

    /**
     * Lists the order's process steps; each row shows a reason, a time and up to four thumbnails
     * in square slots.
     */
    public class AdapterDetails extends BaseAdapter {
        @ViewInject(R.id.sl_01)
        public SquareLayout sl_01;
        @ViewInject(R.id.sl_02)
        public SquareLayout sl_02;
        @ViewInject(R.id.sl_03)
        public SquareLayout sl_03;
        @ViewInject(R.id.sl_04)
        public SquareLayout sl_04;
        @ViewInject(R.id.img_00)
        public ImageView img_00;
        @ViewInject(R.id.img_01)
        public ImageView img_01;
        @ViewInject(R.id.img_02)
        public ImageView img_02;
        @ViewInject(R.id.img_03)
        public ImageView img_03;
        @ViewInject(R.id.ll_imgs)
        public LinearLayout ll_imgs;
        @ViewInject(R.id.tv_content)
        public TextView tv_content;
        @ViewInject(R.id.tv_time)
        public TextView tv_time;
        public LayoutInflater inflater = LayoutInflater.from(Activity_PayRepair_Details.this);

        @Override
        public int getCount() {
            return data.result.process_source.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public View getView(final int position, View view, ViewGroup group) {
            // A recycled row is reused when one is given; injection then rebinds the shared fields
            // to this row before any of them is set.
            if (view == null) {
                view = inflater.inflate(R.layout.adapter_paydetail_oder, null);
            }
            ViewUtils.inject(this, view);
            Data_PayRepair_Details.Result.Process_source process_source = data.result.process_source.get(position);
            // An empty reason hides the text, but the time still shows.
            if (process_source.reason.equals(""))
                tv_content.setVisibility(View.GONE);
            else
                tv_content.setVisibility(View.VISIBLE);
            // A step without images shows its own time; a step with images shows the first image's
            // created_at instead.
            if (process_source.lists.isEmpty()) {
                ll_imgs.setVisibility(View.GONE);
                tv_content.setText(process_source.reason);
                tv_time.setText(process_source.time);
            } else {
                tv_time.setText(process_source.lists.get(0).created_at);
                ll_imgs.setVisibility(View.VISIBLE);
                tv_content.setText(process_source.reason);
                SquareLayout[] sls = {sl_01, sl_02, sl_03, sl_04};
                ImageView[] views = {img_00, img_01, img_02, img_03};
                for (ImageView v : views) {
                }
                // All four slots are hidden first, so a recycled row never keeps slots left over
                // from a step with more images.
                for (SquareLayout s : sls)
                    s.setVisibility(View.INVISIBLE);
                // p is the smaller of four and the image count: two images show slots one and two,
                // and six images show all four slots while the extra two get no slot.
                int p = sls.length > process_source.lists.size() ? process_source.lists.size() : sls.length;
                for (int i = 0; i < p; i++) {
                    sls[i].setVisibility(View.VISIBLE);
                    SimpleImageLoader.displayImage(process_source.lists.get(i).source_big_url, views[i]);
                    //缩略图列表
                    views[i].setTag(new Integer[]{position, i});
                    views[i].setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Integer[] temp = (Integer[]) view.getTag();
                            Data_PayRepair_Details.Result.Process_source pr = data.result.process_source.get(temp[0]);
                            List<String> list = new ArrayList<String>();
                            for (Data_PayRepair_Details.Result.Process_source.Lists t : pr.lists) {
                                list.add(t.source_big_url);
                            }
                            galleryDialog.startUrl(list, temp[1]);
                        }
                    });
                }
            }
            return view;
        }
    }


    /**
     * Shows the order's own photos and handles their clicks, opening the gallery on all big URLs
     * at the tapped index. getCount returns 0 for a null or empty list, while getItem and getView
     * assume a valid index.
     */
    public class ImageAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
        private List<Data_PayRepair_Details.Result.Img_url> list;

        public ImageAdapter(List<Data_PayRepair_Details.Result.Img_url> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            if(list!=null&&!list.isEmpty()){
                return list.size();
            }
            return  0;
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Each cell is freshly inflated and loads source_big_url into its image.
            View view1 = LayoutInflater.from(Activity_PayRepair_Details.this).inflate(R.layout.adapter_evaluate_result_img_item,null);
            ImageView imageView = (ImageView) view1.findViewById(R.id.iv_img);
            SimpleImageLoader.displayImage(list.get(i).source_big_url,imageView);
            return view1;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Data_PayRepair_Details.Result.Img_url img_url = list.get(i);
            List<String> list = new ArrayList<String>();
            for (Data_PayRepair_Details.Result.Img_url t : this.list) {
                list.add(t.source_big_url);
            }
            galleryDialog.startUrl(list,i);
        }
    }






    /**
     * Each row is one materials group from data.result.materials. getView builds a container and
     * adds one item_pay_project view per MaterialsBean, with name, price, consumed count and
     * amount; a group without beans yields an empty container.
     */
    public class MaterialAdapter extends BaseAdapter {
        @ViewInject(R.id.tv_material_name)
        public TextView tv_material_name;
        @ViewInject(R.id.tv_material_price)
        public TextView tv_material_price;
        @ViewInject(R.id.tv_material_num)
        public TextView tv_material_num;
        @ViewInject(R.id.tv_material_amount)
        public TextView tv_material_amount;

        @Override
        public int getCount() {
            return data.result.materials.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            LinearLayout lay = (LinearLayout)getLayoutInflater().inflate(R.layout.view_linearlayout,null);
            for (Data_PayRepair_Details.Result.Materials.MaterialsBean materialsBean : data.result.materials.get(i).materials) {
                view = LayoutInflater.from(Activity_PayRepair_Details.this).inflate(R.layout.item_pay_project, null);
                // Injection rebinds the adapter's fields to the view just inflated, so the fields
                // must be filled before the next loop pass inflates another view.
                ViewUtils.inject(this, view);

                tv_material_name.setText(""+materialsBean.name);
                tv_material_price.setText("￥" + materialsBean.price);
                tv_material_num.setText("×" + materialsBean.consume_num);
                tv_material_amount.setText("￥" + materialsBean.amount);
                lay.addView(view);
            }

            return lay;
        }
    }


}
