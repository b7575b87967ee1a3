/*
 * Shows one car-wash order, loaded by the car_wash_id intent extra, and lets the user pay, cancel,
 * change the date or address, or open the rating screen. Each onResume calls refreshUI, which
 * inflates the process layout, fetches the order and hands its status to showProgress; statuses 0,
 * 4, 5 and 8 there replace the content with the detail layout through postUI2. The fields order,
 * surplus and createtime are shared by the loader, the one-second countdown runnable and the click
 * handlers. onCreate must set time before the first onResume, because the pending-payment branch
 * reads it. Date and address edits each send one request carrying both the location id and the
 * schedule id, so each accepted edit writes its id back into order for the next one.
 */
package com.community.custom.android.activity;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.atask.data.BeanLocationInfoItem;
import app.project.atask.proxy.ProxyNetWorkDialog;
import app.project.atask.proxy.ProxyViewUnCheck;
import app.project.atask.proxy.TimeActionViewUnCheck;
import app.project.atask.proxy.change.ProxyXiaoQuInfo;
import app.project.utils.init.SimpleUrlGoTo;

import com.community.custom.android.R;
import com.community.custom.android.activity.washcar.AbsViewHolder;
import com.community.custom.android.adapter.Image4GridViewAdapter;
import com.community.custom.android.listener.CustomSelectScrollListener;
import com.community.custom.android.mode.CustomAppPopup;
import com.community.custom.android.pay.AfuPayParams;
import com.community.custom.android.request.Data_Error;
import com.community.custom.android.request.Data_OrderCancel;
import com.community.custom.android.request.Data_WashCarOrderInfo;
import com.community.custom.android.request.Data_WashCar_Schedule;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_CarwashEdit;
import com.community.custom.android.request.Http_WashCarCancel;
import com.community.custom.android.request.Http_WashCarOrderInfo;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.android.task.async.relation.TaskRelationBind;
import org.jaltafen.utils.android.task.async.relation.TaskRelationDependence;

import utils.android.tools.debug.DebugToast;
import utils.android.view.lxz.NodeProgressBar;
import utils.android.view.lxz.WheelLevelTwoDialog;
import utils.android.view.lxz.WheelViewLevelTwoSelectTime;

/**
 * Two holders bind the views of the two layouts it alternates between: ViewHold_Procss for the
 * process layout and ViewHold_Detail for the detail layout. Only one is on screen at a time,
 * because each setContentView call replaces the previous content.
 */
public class Activity_WashCar_Details extends AppSuperAutoActivity {
    /**
     * Static flag set to true in each onCreate. Nothing in this class sets it back to false, so
     * code reading it can tell whether this screen has been created at least once in the process.
     */
    public static boolean isLoad = false;
    /**
     * Parsed order from the last successful load. It is null until the first response arrives, and
     * the click handlers that read order.result assume it is set. The date and address edits
     * update its schedule_id and car_location_id in place.
     */
    Data_WashCarOrderInfo order;
    ViewHold_Procss viewHold1;
    ViewHold_Detail viewHold2;
    /**
     * Payment window in milliseconds, converted from the community config value in seconds; a
     * config value of 900 gives 900000.
     */
    private long time;
    /**
     * surplus is the remaining payment time in milliseconds: runnable counts it down and the pay
     * button turns it into a deadline. A value of -1 marks an order with nothing to pay.
     * createtime is the order creation time in epoch milliseconds, parsed from created_at.
     */
    long surplus, createtime;
    /**
     * Cancelled in onDestroy if set; the payment countdown in this class runs on handler and
     * runnable instead.
     */
    private CountDownTimer deadLineTimer;
    private Dialog loadingdialog;
    private LinearLayout washOrder_od;

    /**
     * Rebuilds the whole screen and reloads the order on every resume, so returning from the
     * payment or rating screens shows the order's current server status.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshUI();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isLoad = true;
        // The title action opens the call-customer-service popup. ViewHold_Detail.init later
        // clears this text when the detail layout is shown.
        setActionText("联系客服").setVisibility(View.VISIBLE);
        getActionText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callphone(v);
            }
        });

        // Set here because onCreate runs before the first onResume, and the status 7 branch of
        // showProgress uses time when the load returns. MemoryCache must already hold a community
        // config with a result.
        time = MemoryCache.getInstance().getXiaoquConfigInfo().result.carwash_order_expire * 1000;
    }

    /**
     * Stops pending work that would touch views after destruction: the optional CountDownTimer and
     * any tick of runnable still queued on handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deadLineTimer != null) {
            deadLineTimer.cancel();
        }
        surplus = 0;

        handler.removeCallbacks(runnable);
    }

    /**
     * Inflates the process layout, then fetches the order asynchronously. Until the response
     * arrives, the layout shows with btn_submit hidden. A failed request keeps the process layout
     * and shows a toast with the parse message.
     */
    private void refreshUI() {

        setContentView(R.layout.activity_order_msg_washcar);
        washOrder_od = (LinearLayout) findViewById(R.id.washOrder_od);
        viewHold1 = new ViewHold_Procss();
        viewHold1.init(getWindow().getDecorView());
        // Hidden first so the cancel button appears only when showProgress chooses status 1 or 2.
        viewHold1.btn_submit.setVisibility(View.GONE);
        // A missing extra gives 0, which is still sent as the id "0".
        int id = getIntent().getIntExtra("car_wash_id", 0);
        Http_WashCarOrderInfo http_WashCarOrderInfo = new Http_WashCarOrderInfo();
        http_WashCarOrderInfo.car_wash_id = id + "";
        // The listener parses the response as Data_WashCarOrderInfo. Any non-success status shows
        // the parse message and leaves order as it was.
        TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(http_WashCarOrderInfo.getFullUrlToString())
                .setOnFinishListen(new TaskOnFinishListen() {
                    @Override
                    public void onFinish(Task task) {
                        GsonParse<Data_WashCarOrderInfo> parse = new GsonParse<Data_WashCarOrderInfo>() {
                        }.parse(task);
                        switch (parse.getStatus()) {
                            case SUSSCESS:
                                // The order container is made visible only after a successful
                                // parse.
                                washOrder_od.setVisibility(View.VISIBLE);
                                order = parse.getGson();

                                // Overwrites the location name and id with the values nested at
                                // result.car_location.car_location in the raw JSON. A missing key
                                // is only logged, and order keeps its parsed values. The name is
                                // written before the id is parsed, so a non-numeric id still
                                // leaves the new name in place.
                                try {
                                    JSONObject jsonObject = new JSONObject(task.getResult().toString());
                                    String location_name = jsonObject.getJSONObject("result").getJSONObject("car_location").getJSONObject("car_location").getString("location_name");
                                    String car_location_id = jsonObject.getJSONObject("result").getJSONObject("car_location").getJSONObject("car_location").getString("car_location_id");
                                    order.result.car_location.location_name = location_name;
                                    order.result.car_location.car_location_id = Integer.valueOf(car_location_id);
                                } catch (NumberFormatException e1) {
                                    e1.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                DebugLog.d("debugtest", "2");
                                // Runs before the labels below are filled. For statuses that call
                                // postUI2 the content view has already changed, so the writes
                                // below go to the replaced process views.
                                showProgress(order.result.status);

                                try {
                                    // car_model 1 gives the first size label and any other number
                                    // gives the second. A non-numeric value throws, and the catch
                                    // then skips every label below, including price, date and
                                    // address.
                                    String model = Integer.valueOf(order.result.car_model) == 1 ? "中型车" : "小型车";
                                    viewHold1.tv_carnumber.setText(order.result.license_plate_number + " " + model);
                                    // Formats with two fixed decimals: 25 becomes "25.00" and 7.5
                                    // becomes "7.50".
                                    DecimalFormat fnum = new DecimalFormat("0.00");
                                    viewHold1.tv_gold.setText(fnum.format(order.result.price) + "元");
                                    // Prefixes work_end with its weekday label from dayForWeek,
                                    // which ends in a comma. If work_end fails to parse, the
                                    // prefix is a bare comma.
                                    viewHold1.tv_cardate.setText(dayForWeek(order.result.schedule.work_end) + order.result.schedule.work_end);

                                    viewHold1.tv_address.setText(order.result.car_location.location_name);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;

                            default:
                                DebugToast.mustShow(parse.getMessage());
                                break;
                        }

                    }
                }).startTask(TaskServiceFactory.Service.Android);


    }

    /**
     * Returns the weekday label for a time in sdf's pattern, or "," when parsing fails. Calendar
     * numbers Sunday as 1 through Saturday as 7. The mapping below turns that into Monday 1
     * through Sunday 7 before week looks it up, so a Wednesday (4) becomes 3.
     */
    public String dayForWeek(String pTime) {
        String weekStr = ",";
        Calendar c = Calendar.getInstance();

        try {
            c.setTime(sdf.parse(pTime));
            int dayForWeek = 0;
            if (c.get(Calendar.DAY_OF_WEEK) == 1) {
                dayForWeek = 7;
            } else {
                dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
            }
            weekStr = week(dayForWeek);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weekStr;
    }


    /**
     * Used by dayForWeek. As a field initializer it exists before any method runs, even though it
     * appears below them.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Created on the thread that constructs the activity, which is the main thread, so runnable
     * runs there and may update views.
     */
    Handler handler = new Handler();
    /**
     * One tick of the payment countdown, first posted from the status 7 branch of showProgress.
     * Each tick subtracts 1000 ms from surplus. While time remains, it redraws the text and
     * reposts itself one second later; otherwise it shows the timeout text and stops.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            surplus -= 1000;
            if (surplus > 0) {
                formatLongToTimeStr();
                // Removing before reposting leaves exactly one pending tick, even if a repeated
                // resume made showProgress post another one.
                handler.removeCallbacks(runnable);
                handler.postDelayed(this, 1000);
            } else {
                // Reached once surplus drops to 0 or below. For example, 1000 ms left before the
                // tick gives 0, which ends the countdown instead of drawing zero minutes and zero
                // seconds.
                viewHold1.tv_time.setText("付款超时");
                handler.removeCallbacks(runnable);
            }

        }
    };
    /**
     * Last text written by formatLongToTimeStr.
     */
    String strtime;

    /**
     * Writes surplus to tv_time as whole minutes and seconds and returns the same text; fractions
     * of a second are dropped. For example, 125400 ms gives 2 minutes 5 seconds. A negative
     * surplus can give negative parts, which the status 7 branch then overwrites with its timeout
     * text.
     */
    public String formatLongToTimeStr() {


        int minute = 0;
        int second = 0;
        minute = (int) (surplus / 1000 / 60);
        second = (int) ((surplus / 1000) % 60);

        strtime = "剩余" + minute + "分" + second + "秒";

        viewHold1.tv_time.setText(strtime);
        return strtime;
    }

    /**
     * Maps the order status to a progress position and the visible buttons of the process layout.
     * Statuses 0, 4, 5 and 8 are handed to postUI2, which replaces the layout. Status 7 is the
     * pending-payment case and starts the countdown. Statuses not listed leave the layout as
     * refreshUI set it.
     */
    public void showProgress(int status) {

        viewHold1.pb_node.setTextArr(new String[]{"待处理", "待服务", "处理中",
                "待评价", "完成"});
        viewHold1.btn_submit.setVisibility(View.GONE);

        DebugLog.d("debugtest", "3");
        switch (status) {
            case 0:
                // 已取消
                postUI2();

                break;
            case 1:
                // Status 1 hides the pay button and both change controls, and shows btn_submit,
                // which opens the cancel popup.
                viewHold1.pb_node.setProgressByNode(1.5);
                // With need_pay "0", surplus is set to -1 and runnable is removed, which stops any
                // countdown left from an earlier status 7 view; tv_time then shows the paid text.
                if (order.result.need_pay.equals("0")) {
                    surplus = -1;
                    handler.removeCallbacks(runnable);
                    viewHold1.tv_time.setText("已付款");
                }
                viewHold1.tv_change_address.setVisibility(View.GONE);
                viewHold1.btn_zhifu.setVisibility(View.GONE);
                viewHold1.btn_submit.setVisibility(View.VISIBLE);
                viewHold1.tv_change_cardate.setVisibility(View.GONE);
                break;
            case 2:
                // Status 2 keeps the cancel button reachable; btn_submit's handler acts only for
                // statuses 1 and 2.
                viewHold1.pb_node.setProgressByNode(2.5);
                viewHold1.btn_submit.setVisibility(View.VISIBLE);
                break;
            case 3:
                viewHold1.pb_node.setProgressByNode(3.5);
                break;
            case 4:

                postUI2();
                break;
            case 5:
                postUI2();
                break;
            // 待支付
            case 7:
                // Pending payment: with need_pay "1", the remaining time is the payment window
                // minus the order's age. For example, time 900000 with created_at 300000 ms ago
                // gives surplus 600000, shown as 10 minutes 0 seconds before the first tick.
                viewHold1.pb_node.setProgressByNode(1.5);

                if (order.result.need_pay.equals("1")) {
                    long currentTimeMillis = System.currentTimeMillis();
                    try {
                        // If created_at fails to parse, createtime keeps its previous value (0 on
                        // the first load), so the age becomes the whole current epoch time.
                        createtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(order.result.created_at).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Log.d("time", "create:" + createtime);
                    long intervalTime = currentTimeMillis - createtime;
                    Log.d("time", "间隔时间:" + intervalTime);
                    Log.d("time", "time:" + time);
                    surplus = time - intervalTime;
                    Log.d("time", "剩余时间:" + surplus);
                    viewHold1.tv_time.setText("" + formatLongToTimeStr());
                    // An expired order returns here, before the pay button gets its listener, so
                    // no payment can start from this screen.
                    if (surplus <= 0) {
                        viewHold1.tv_time.setText("支付超时");
                        return;

                    } else {
                        // The first tick comes one second later; formatLongToTimeStr above has
                        // already drawn the starting value.
                        handler.postDelayed(runnable, 1000);
                    }
                }
                // With need_pay other than "1", no countdown starts, but the pay button is still
                // shown and surplus keeps whatever value it held before.
                viewHold1.btn_zhifu.setVisibility(View.VISIBLE);
                viewHold1.btn_zhifu.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reads surplus at click time, so the deadline passed to the payment flow
                        // shrinks as the countdown runs. A click with 60000 ms left gives the
                        // current time plus one minute.
                        new AfuPayParams(Activity_WashCar_Details.this).setCount("1")
                                .setCreatetime(createtime).setDeadline(System.currentTimeMillis() + surplus)
                                .setId(order.result.id + "").setGold(order.result.price + "").setIsConsume(false)
                                .setType("13").buildPay();
                    }
                });
                viewHold1.btn_submit.setVisibility(View.GONE);

                break;
            // 已取消
            case 8:
                postUI2();
                break;

            default:
                break;
        }
    }

    /**
     * Replaces the content with the detail layout and fills it from order. Status 0 returns after
     * showing the cancel reason. Every other status goes on to fill the photo grids, comment and
     * score.
     */
    public void postUI2() {

        setContentView(R.layout.activity_order_msg_washcar_pingjia);
        viewHold2 = new ViewHold_Detail();
        viewHold2.init(getWindow().getDecorView());
        viewHold2.pb_node.setTextArr(new String[]{"待处理", "待服务", "处理中",
                "待评价", "完成"});
        // Hidden by default; only the cancelled cases 0, 7 and 8 show the cancel reason row.
        viewHold2.rl_cancel.setVisibility(View.GONE);
        viewHold2.tv_address.setText("" + order.result.car_location.location_name);
        viewHold2.tv_carnumber.setText(order.result.license_plate_number + " "
                + ("1".equals(order.result.car_model) ? "中型车" : "小型车"));
        viewHold2.tv_time.setText("" + order.result.schedule.work_end);
        // throws if car_model is not numeric
        Integer.valueOf(order.result.car_model);
        DecimalFormat fnum = new DecimalFormat("0.00");
        viewHold2.tv_gold.setText(fnum.format(order.result.price) + "元");
        DebugLog.d("debugtest", "6");
        switch (order.result.status) {
            case 0:
                try {

                    viewHold2.pb_node.setTextArr(new String[]{"待处理",
                            "已取消"});
                    viewHold2.pb_node.setProgressByNode(2);
                    viewHold2.sll_content.setVisibility(View.VISIBLE);
                    viewHold2.ll_gv.setVisibility(View.GONE);
                    viewHold2.btn_submit.setVisibility(View.GONE);
                    viewHold2.rl_comment.setVisibility(View.GONE);
                    viewHold2.lay_status.setVisibility(View.GONE);
                    viewHold2.rl_cancel.setVisibility(View.VISIBLE);
                    viewHold2.tv_cancel.setText(order.result.cancel_reason);
                    viewHold2.view2.setVisibility(View.GONE);
                    viewHold2.view1_comment.setVisibility(View.GONE);
                    viewHold2.view2_comment.setVisibility(View.GONE);
                    viewHold2.cancle_v2.setVisibility(View.VISIBLE);
                    viewHold2.cancle_v1.setVisibility(View.VISIBLE);
                    DebugLog.d("debugtest", "7");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 1:
                viewHold2.pb_node.setProgressByNode(1.5);
                break;
            case 2:
                viewHold2.pb_node.setProgressByNode(2.5);
                break;
            case 3:
                viewHold2.pb_node.setProgressByNode(3.5);
                break;
            case 4:
                // Status 4 shows btn_submit, which opens the rating screen for this order, and
                // hides the comment block and comment photos.
                viewHold2.pb_node.setProgressByNode(4.5);
                viewHold2.rl_comment.setVisibility(View.GONE);
                viewHold2.sll_content.setVisibility(View.VISIBLE);
                viewHold2.gv_comment.setVisibility(View.GONE);
                viewHold2.btn_submit.setVisibility(View.VISIBLE);
                break;
            case 5:
                // Status 5 shows the comment block with its photos and hides the rating button.
                viewHold2.pb_node.setProgressByNode(5);
                viewHold2.rl_comment.setVisibility(View.VISIBLE);
                viewHold2.gv_comment.setVisibility(View.VISIBLE);
                viewHold2.sll_content.setVisibility(View.VISIBLE);
                viewHold2.btn_submit.setVisibility(View.GONE);
                break;
            // 已取消
            case 7:
                // Cases 7 and 8 set the same cancelled view as case 0, but they do not return, so
                // the photo and comment filling below still runs.
                viewHold2.pb_node.setTextArr(new String[]{"待处理",
                        "已取消"});
                viewHold2.pb_node.setProgressByNode(2);
                viewHold2.sll_content.setVisibility(View.VISIBLE);
                viewHold2.ll_gv.setVisibility(View.GONE);
                viewHold2.cancle_v2.setVisibility(View.VISIBLE);
                viewHold2.cancle_v1.setVisibility(View.VISIBLE);
                viewHold2.btn_submit.setVisibility(View.GONE);
                viewHold2.rl_comment.setVisibility(View.GONE);
                viewHold2.rl_cancel.setVisibility(View.VISIBLE);
                viewHold2.view2.setVisibility(View.GONE);
                viewHold2.view2_comment.setVisibility(View.GONE);
                viewHold2.view1_comment.setVisibility(View.GONE);
                viewHold2.lay_status.setVisibility(View.GONE);
                viewHold2.tv_cancel.setText(order.result.cancel_reason);
                break;
            case 8:
                viewHold2.pb_node.setTextArr(new String[]{"待处理",
                        "已取消"});
                viewHold2.pb_node.setProgressByNode(2);
                viewHold2.sll_content.setVisibility(View.VISIBLE);
                viewHold2.ll_gv.setVisibility(View.GONE);
                viewHold2.btn_submit.setVisibility(View.GONE);
                viewHold2.rl_comment.setVisibility(View.GONE);
                viewHold2.rl_cancel.setVisibility(View.VISIBLE);
                viewHold2.view2.setVisibility(View.GONE);
                viewHold2.view2_comment.setVisibility(View.GONE);
                viewHold2.view1_comment.setVisibility(View.GONE);
                viewHold2.lay_status.setVisibility(View.GONE);
                viewHold2.cancle_v2.setVisibility(View.VISIBLE);
                viewHold2.cancle_v1.setVisibility(View.VISIBLE);
                viewHold2.tv_cancel.setText(order.result.cancel_reason);
                break;
            default:
                break;
        }
        // Fills the before and after photo grids from each source's big URL, then the comment
        // photos, text and score. Any exception, such as a missing list, is only logged, and grids
        // filled before it keep their adapters.
        try {
            List<String> urls = new ArrayList<String>();
            for (int i = 0, len = order.result.source_front.size(); i < len; i++) {
                urls.add(order.result.source_front.get(i).source_big_url);
            }
            viewHold2.gv_xicheqian.setAdapter(new Image4GridViewAdapter(this, viewHold2.gv_xicheqian, urls));

            List<String> urls2 = new ArrayList<String>();
            for (int i = 0, len = order.result.source_back.size(); i < len; i++) {
                urls2.add(order.result.source_back.get(i).source_big_url);
            }
            viewHold2.gv_xichehou.setAdapter(new Image4GridViewAdapter(this, viewHold2.gv_xichehou, urls2));

            // An empty comment photo list hides that grid, even for status 5, which showed it
            // above.
            if (order.result.source_comment.size() <= 0) {
                viewHold2.gv_comment.setVisibility(View.GONE);
            } else {
                List<String> urls3 = new ArrayList<String>();
                for (int i = 0, len = order.result.source_comment.size(); i < len; i++) {
                    urls3.add(order.result.source_comment.get(i).source_big_url);
                }
                viewHold2.gv_comment.setAdapter(new Image4GridViewAdapter(this, viewHold2.gv_comment, urls3));
            }

            viewHold2.tv_comment.setText(order.result.comment);
            viewHold2.ratingbarId.setProgress(order.result.score);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d("debugtest", e.toString());
        }

    }

    /**
     * Binds the detail layout's views through xUtils injection. Its click handlers go back, open
     * the call popup, or open the rating screen for the current order.
     */
    public class ViewHold_Detail extends AbsViewHolder {

        @ViewInject(R.id.titleLeftTvId)
        public TextView titleLeftTvId;
        @ViewInject(R.id.iv_line)
        public ImageView iv_line;
        @ViewInject(R.id.tv_address)
        public TextView tv_address;
        @ViewInject(R.id.tv_carnumber)
        public TextView tv_carnumber;
        @ViewInject(R.id.tv_time)
        public TextView tv_time;
        @ViewInject(R.id.tv_gold)
        public TextView tv_gold;
        @ViewInject(R.id.btn_submit)
        public Button btn_submit;
        @ViewInject(R.id.pb_node)
        public NodeProgressBar pb_node;
        @ViewInject(R.id.gv_xicheqian)
        public GridView gv_xicheqian;
        @ViewInject(R.id.gv_xichehou)
        public GridView gv_xichehou;
        @ViewInject(R.id.gv_comment)
        public GridView gv_comment;
        @ViewInject(R.id.ratingbarId)
        public RatingBar ratingbarId;
        @ViewInject(R.id.tv_comment)
        public TextView tv_comment;
        @ViewInject(R.id.rl_comment)
        public LinearLayout rl_comment;
        @ViewInject(R.id.lay_status)
        public LinearLayout lay_status;
        @ViewInject(R.id.ll_gv)
        public LinearLayout ll_gv;
        @ViewInject(R.id.rl_cancel)
        public View rl_cancel;
        @ViewInject(R.id.tv_cancel)
        public TextView tv_cancel;
        @ViewInject(R.id.sll_content)
        public ScrollView sll_content;
        @ViewInject(R.id.view2_comment)
        public View view2_comment;
        @ViewInject(R.id.view1_comment)
        public View view1_comment;
        @ViewInject(R.id.view2)
        public View view2;
        @ViewInject(R.id.cancle_v1)
        public View cancle_v1;
        @ViewInject(R.id.cancle_v2)
        public View cancle_v2;

        @OnClick(R.id.titleLeftTvId)
        public void onBack(View view) {
            SimulationEvent.onBack();
        }

        @OnClick(R.id.tv_action)
        public void onTv_action(View view) {
            callphone(view);
        }

        @Override
        public View init(View view) {
            super.init(view);
            ViewUtils.inject(this, view);
            // Clears the action text that onCreate set, while keeping the view visible.
            Activity_WashCar_Details.this.setActionText("").setVisibility(View.VISIBLE);
            return view;
        }

        /**
         * 评价
         *
         * @param view
         */
        @OnClick(R.id.btn_submit)
        public void onSubmit(View view) {
            // order is loaded whenever this layout is shown, because postUI2 reads order before it
            // creates this holder.
            IntentUtils.gotoEvaluateWashCar(Activity_WashCar_Details.this, order.result.car_wash_id + "");

        }

    }

    /**
     * Binds the process layout and owns the edit actions: cancel through btn_submit, date change
     * through check and the wheel listener, and address change through showAddress. timeWindow and
     * timeId carry the schedule wheel and its last selection from the popup to the listener.
     */
    public class ViewHold_Procss extends AbsViewHolder implements Serializable {
        @ViewInject(R.id.ll_root)
        public LinearLayout ll_root;

        @ViewInject(R.id.iv_carnumber)
        public ImageView iv_carnumber;
        @ViewInject(R.id.iv_cardate)
        public ImageView iv_cardate;
        @ViewInject(R.id.iv_address)
        public ImageView iv_address;
        @ViewInject(R.id.titleLeftTvId)
        public TextView titleLeftTvId;
        @ViewInject(R.id.tv_carnumber)
        public TextView tv_carnumber;
        @ViewInject(R.id.tv_cardate)
        public TextView tv_cardate;
        @ViewInject(R.id.tv_address)
        public TextView tv_address;
        @ViewInject(R.id.tv_gold)
        public TextView tv_gold;

        @ViewInject(R.id.btn_submit)
        public Button btn_submit;
        @ViewInject(R.id.pb_node)
        public NodeProgressBar pb_node;
        @ViewInject(R.id.rl_carnumber)
        public RelativeLayout rl_carnumber;
        @ViewInject(R.id.rl_date)
        public RelativeLayout rl_date;
        @ViewInject(R.id.rl_address)
        public RelativeLayout rl_address;
        @ViewInject(R.id.btn_zhifu)
        public Button btn_zhifu;
        @ViewInject(R.id.tv_time)
        public TextView tv_time;
        @ViewInject(R.id.tv_change_cardate)
        public TextView tv_change_cardate;
        @ViewInject(R.id.tv_change_address)
        public TextView tv_change_address;
        @ViewInject(R.id.tv_action)
        public TextView tv_action;

        WheelViewLevelTwoSelectTime timeWindow;

        /**
         * Schedule id last chosen in the wheel. It is copied into a local before the request, so
         * the response handler stores the id that was actually sent.
         */
        public int timeId;

        View view;
        PopupWindow window;

        @OnClick(R.id.titleLeftTvId)
        public void onBack(View view) {
            SimulationEvent.onBack();
        }

        @OnClick(R.id.tv_action)
        public void onTv_action(View view) {
            callphone(view);
        }

        @OnClick(R.id.btn_submit)
        public void btn_submit(View view) {
            // Other statuses ignore the click, so a cancel can only start from statuses 1 and 2.
            if (order.result.status == 1 || order.result.status == 2)
                showPopWindow(view);

        }

        @OnClick(R.id.tv_change_cardate)
        public void onTv_Change_carData(View view) {
            check(view);

        }

        @OnClick(R.id.tv_change_address)
        public void onTv_Change_carAddress(View view) {
            showAddress(view);

        }

        /**
         * Loads the community schedule list and shows it in a wheel popup anchored at
         * tv_change_cardate; CommnuityTimeSelectScrollListener handles the selection. A failed
         * load shows the parse message instead.
         */
        @OnClick(2131297148)
        public void check(View view) {
            new TimeActionViewUnCheck(1500, 500, tv_change_cardate).start();
            MemoryCache
                    .getInstance()
                    .getXiaoQuInfoRequest()
                    .setOnFinishListen(new GsonParse<Data_WashCar_Schedule>() {

                        @Override
                        public void onFinish(GsonParse<Data_WashCar_Schedule> parse) {
                            switch (parse.getStatus()) {
                                case SUSSCESS:
                                    Data_WashCar_Schedule gson = parse.getGson();

                                    List<CustomAppPopup> popList = new ArrayList<CustomAppPopup>();
                                    // Each schedule slot becomes one popup entry with its end
                                    // time, id and full flag, in the order the server returned
                                    // them.
                                    for (Data_WashCar_Schedule.Result.Carwash_schedule c : gson.result.carwash_schedule) {
                                        CustomAppPopup popup = new CustomAppPopup(c.work_end, c.schedule_id);
                                        popup.setIsFull(c.is_full);
                                        popList.add(popup);
                                    }
                                    // Kept in the field so the listener can read the chosen group
                                    // id and name from this same window.
                                    timeWindow = new WheelViewLevelTwoSelectTime(Activity_WashCar_Details.this,
                                            new CommnuityTimeSelectScrollListener(), popList);
                                    timeWindow.showPopWindow(tv_change_cardate, R.string.wash_car_time);

                                    break;

                                default:
                                    DebugToast.mustShow(parse.getMessage());
                                    break;
                            }
                        }
                    }) //
                    .startTask(TaskServiceFactory.Service.Android);
        }

        /**
         * 提交修改洗车地址
         *
         * @param view
         */
        public void showAddress(final View mView) {
            // Loads the address list through the WashCarAddress proxy and shows it as a two-level
            // wheel dialog. The result is an Object array: the first-level names at index 0 and,
            // at index 1, a list with one item array per name. A task exception returns without
            // any message or dialog.
            MemoryCache
                    .getInstance()
                    .getXiaoQuInfoRequest()
                    .requestProxy(
                            new ProxyXiaoQuInfo.WashCarAddress()) //
                    .setTaskRelation(new TaskRelationDependence())
                    .setOnFinishListen(new TaskOnFinishListen() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void onFinish(Task task) {
                            if (task.getException() != null) {
                                return;
                            }
                            Object[] object = (Object[]) task.getResult();

                            final String[] names = (String[]) object[0];
                            List<BeanLocationInfoItem[]> items = (List<BeanLocationInfoItem[]>) object[1];

                            WheelLevelTwoDialog<String, BeanLocationInfoItem> window = new WheelLevelTwoDialog<String, BeanLocationInfoItem>(
                                    Activity_WashCar_Details.this, names, items, "请选择地址");
                            window.setOnSelect(new WheelLevelTwoDialog.OnTwoSelect<String, BeanLocationInfoItem>() {
                                @Override
                                public void onSelect(String[] select1, List<BeanLocationInfoItem[]> select2, int position, int position2) {
                                    Http_CarwashEdit edit = new Http_CarwashEdit();
                                    edit.carwash_id = order.result.car_wash_id + "";
                                    // position picks the first-level group and position2 picks the
                                    // item inside it; both index the arrays from the same
                                    // response.
                                    edit.car_location_id = select2.get(position)[position2].car_location_id;
                                    edit.schedule_id = order.result.schedule.schedule_id + "";

                                    // Stored in order once the server accepts it, so that a later
                                    // schedule change sends this newly chosen location, since each
                                    // edit request carries both ids. A non-numeric id throws here,
                                    // before the request is sent.
                                    final Integer locationId = Integer.valueOf(edit.car_location_id);

                                    // Label shown after success: the group name and the location
                                    // name joined by a space.
                                    final String address = select1[position] + " "
                                            + select2.get(position)[position2].location_name;
                                    // On success, tv_address and order are updated together, so
                                    // the screen and the next schedule edit use the same location.
                                    TaskFactory.create(TaskFactory.DefaultHTTP)
                                            .setParameter(edit.getFullUrlToString())
                                            .setOnFinishListen(new TaskOnFinishListen() {
                                                @Override
                                                public void onFinish(Task task) {
                                                    GsonParse<Data_Error> parse = new GsonParse<Data_Error>() {
                                                    }.parse(task);
                                                    switch (parse.getStatus()) {
                                                        case SUSSCESS:
                                                            order.result.car_location.car_location_id = locationId;
                                                            tv_address.setText(address);
                                                            DebugToast.mustShow("修改洗车地址成功");
                                                            break;
                                                        default:
                                                            DebugToast.mustShow("修改失败" + parse.getMessage());
                                                            break;
                                                    }
                                                }
                                            }) //
                                            .requestProxy(new ProxyNetWorkDialog(Activity_WashCar_Details.this)) //
                                            // 网络线程中显示等待
                                            .setTaskRelation(new TaskRelationBind()) //
                                            .startTask(TaskServiceFactory.Service.Android);
                                }

                            });
                            window.show();
                        }
                    }) //
                    .setTaskRelation(new TaskRelationDependence())
                    // 代理控制 按钮开关
                    .requestProxy(new ProxyViewUnCheck(tv_address))
                    .setTaskRelation(new TaskRelationBind()) //
                    .startTask(TaskServiceFactory.Service.Android);

        }

        /**
         * 选择时间 监听
         */
        class CommnuityTimeSelectScrollListener implements CustomSelectScrollListener {
            /**
             * Handles a schedule selection by sending an edit with the chosen schedule id and the
             * current location id. On success it stores that id in order and shows the chosen
             * slot's name. arg0 is not read; the choice comes from timeWindow.
             */
            @Override
            public void selectType(int arg0) {
                timeId = timeWindow.getGroupId();
                final int selectedId = timeId;

                /**修改洗车时间*/
                Http_CarwashEdit edit = new Http_CarwashEdit();
                edit.carwash_id = order.result.car_wash_id + "";
                // Uses the location id kept in order, which showAddress updates after each
                // accepted address change, so rescheduling keeps the most recently accepted
                // location.
                edit.car_location_id = order.result.car_location.car_location_id + "";
                edit.schedule_id = timeId + "";

                TaskFactory.create(TaskFactory.DefaultHTTP)
                        .setParameter(edit.getFullUrlToString())
                        .setOnFinishListen(new TaskOnFinishListen() {
                            @Override
                            public void onFinish(Task task) {
                                GsonParse<Data_Error> parse = new GsonParse<Data_Error>() {
                                }.parse(task);
                                switch (parse.getStatus()) {
                                    case SUSSCESS:
                                        order.result.schedule.schedule_id = selectedId;
                                        // Reads the group name from timeWindow when the response
                                        // arrives, so it shows the window's selection at that
                                        // moment.
                                        tv_cardate.setText(timeWindow.getGroupName());
                                        DebugToast.mustShow("修改洗车排期成功");
                                        break;
                                    default:
                                        DebugToast.mustShow("修改失败" + parse.getMessage());
                                        break;
                                }
                            }
                        }) //
                        .requestProxy(new ProxyNetWorkDialog(Activity_WashCar_Details.this)) //
                        // 网络线程中显示等待
                        .setTaskRelation(new TaskRelationBind()) //
                        .startTask(TaskServiceFactory.Service.Android);
            }
        }

        /**
         * Shows a centered cancel popup with a reason field and dims the activity window while it
         * is open. Confirming sends the cancel request with the trimmed reason, even when it is
         * empty. Success reloads the whole screen through refreshUI.
         */
        private void showPopWindow(View view) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // 引入窗口配置文件
            View view2 = inflater.inflate(R.layout.layout_cancel, null);
            final EditText etx_reason = (EditText) view2.findViewById(R.id.etx_reason);
            TextView txtCance = (TextView) view2.findViewById(R.id.txt_confirm);
            // 创建PopupWindow
            final PopupWindow pw = new PopupWindow(view2, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 设置PopupWindow的背景
            pw.setFocusable(true);
            pw.setBackgroundDrawable(new BitmapDrawable());
            backgroundAlpha(0.5f);
            pw.showAtLocation(view, Gravity.CENTER, 0, 0);
            // Restores full opacity whenever the popup closes, however it was dismissed.
            pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                // 在dismiss中恢复透明度
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
            txtCance.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    final Http_WashCarCancel washCarCancel = new Http_WashCarCancel();
                    washCarCancel.carwash_id = order.result.car_wash_id;
                    washCarCancel.cancel_reason = etx_reason.getText().toString().trim();
                    TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(washCarCancel.getFullUrlToString())
                            .setOnFinishListen(new TaskOnFinishListen() {

                                @Override
                                public void onFinish(Task task) {
                                    GsonParse<Data_OrderCancel> parse = new GsonParse<Data_OrderCancel>() {
                                    }.parse(task);
                                    switch (parse.getStatus()) {
                                        case SUSSCESS:
                                            DebugToast.mustShow("取消成功");
                                            // Reloads the order from the server, so the layout
                                            // follows its new status through showProgress.
                                            refreshUI();
                                            break;
                                        default:
                                            DebugToast.mustShow(parse.getMessage());
                                            break;
                                    }
                                    // Runs after the response in both branches; the popup stays
                                    // open while the request is in flight.
                                    pw.dismiss();
                                }
                            }).startTask(TaskServiceFactory.Service.Android);

                }
            });

        }

        /**
         * Runs on each refreshUI, because each call inflates a new layout and creates a new
         * holder. It sets the title and hides both change controls.
         */
        @Override
        public View init(View view) {
            super.init(view);
            ViewUtils.inject(this, view);
            Activity_WashCar_Details.this.setTitle("订单详情");
            tv_carnumber.setVisibility(View.VISIBLE);
            pb_node.setTextArr(new String[]{"待处理", "待服务", "处理中",
                    "待评价", "完成"});
            tv_change_cardate.setVisibility(View.GONE);
            tv_change_address.setVisibility(View.GONE);
            return view;
        }

    }

    /**
     * Shows a centered popup with call and cancel choices and dims the window while it is open.
     * The call choice fetches the community info and dials carwash_phone from its result.
     */
    private void callphone(View view) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        View inflate = inflater.inflate(R.layout.call_phone, null);
        TextView callphone = (TextView) inflate.findViewById(R.id.callphone);
        TextView cancel_call = (TextView) inflate.findViewById(R.id.cancel_call);

        // 创建PopupWindow
        final PopupWindow pw = new PopupWindow(inflate, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        pw.showAtLocation(view, Gravity.CENTER, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        cancel_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();

            }
        });

        callphone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MemoryCache
                        .getInstance()
                        .getXiaoQuInfoRequest()
                        .setOnFinishListen(new TaskOnFinishListen() {
                            @Override
                            public void onFinish(Task task) {
                                String phone = null;
                                try {
                                    // The phone number is read from the raw JSON result. Any
                                    // failure, including a missing result key, shows a message
                                    // instead of dialing.
                                    JSONObject jsonObject = new JSONObject(task.getResult().toString());
                                    phone = jsonObject.getJSONObject("result").getString("carwash_phone");
                                    SimpleUrlGoTo.tel(Activity_WashCar_Details.this, "tel:" + phone);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DebugToast.mustShow("获取客服电话失败");
                                }

                            }
                        }).startTask(TaskServiceFactory.Service.Android);
                // The popup closes as soon as the request starts. Dialing happens later, and only
                // if carwash_phone is found in result; otherwise a message is shown.
                pw.dismiss();
            }
        });

    }

    /**
     * Sets the alpha of the whole activity window: 0.5 while a popup is open and 1 when it is
     * dismissed.
     */
    private void backgroundAlpha(float f) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);

    }

    /**
     * The first back press finishes the screen and sends REFRESH_ORDER_LIST through
     * TaskMessageCenter. Repeats from a held key fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            TaskMessageCenter.send(TaskMessage.REFRESH_ORDER_LIST);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 星期
     */
    public String week(int index) throws Exception {
        // Maps a weekday number to its label in parentheses followed by a comma. Both 0 and 7 give
        // the Sunday label; dayForWeek passes 1 to 7. Any number outside 0 to 7 gives an empty
        // string.
        switch (index) {
            case 0:
                return "(周日),";
            case 1:
                return "(周一),";
            case 2:
                return "(周二),";
            case 3:
                return "(周三),";
            case 4:
                return "(周四),";
            case 5:
                return "(周五),";
            case 6:
                return "(周六),";
            case 7:
                return "(周日),";
            default:
                return "";
        }
    }

}
