/*
 * Runs a car-wash order form. The user picks an address, a time slot and a car through dialogs;
 * the submit button then sends three chained HTTP requests (car model lookup, then price, then
 * order creation). The chain ends either in a payment flow or in a success dialog. A message sink
 * is registered in init and handles three messages: the order-success case, ticket-count updates
 * and a finish request. The pickers fill the shared fields locationInfo, timeId, time_name and
 * sqlCarNumber, which the submit chain reads later, and onDestroy tears the sink down.
 */
package com.community.custom.android.activity.washcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.atask.data.BeanLocationInfoItem;
import app.project.atask.proxy.ProxyViewUnCheck;
import app.project.atask.proxy.change.ProxyXiaoQuInfo;
import app.project.atask.subject.ResquestXiaoQuInfo;

import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_WashCar_PayTicket;
import com.community.custom.android.activity.BaseApplication;
import com.community.custom.android.activity.Dialog_order_success;
import com.community.custom.android.listener.CustomSelectScrollListener;
import com.community.custom.android.mode.CustomAppMember;
import com.community.custom.android.mode.CustomAppPopup;
import com.community.custom.android.pay.AfuPayParams;
import com.community.custom.android.request.Data_CarwashCarmodel;
import com.community.custom.android.request.Data_Config_Info;
import com.community.custom.android.request.Data_WashCar_OrderDown;
import com.community.custom.android.request.Data_WashCar_Schedule;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Carlocation_Info;
import com.community.custom.android.request.Http_CarwashCarmodel;
import com.community.custom.android.request.Http_CarwashPrice;
import com.community.custom.android.request.Http_WashCar_OrderDown;
import com.community.custom.android.request.pay.Data_Ticket_Info;
import com.community.custom.android.sqllite.bean.SQLHelper_WashCar;
import com.community.custom.android.sqllite.bean.SQL_CarNumber;
import com.community.custom.android.sqllite.bean.SQL_CarWashOrderDownUI;
import com.community.custom.android.utils.CustomURLUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.android.task.async.relation.TaskRelationBind;
import org.jaltafen.utils.android.task.async.relation.TaskRelationDependence;
import org.jaltafen.utils.myjava.gson.JsonPathGeneric;

import utils.android.tools.debug.DebugToast;
import utils.android.view.lxz.WheelLevelTwoDialog;
import utils.android.view.lxz.WheelViewLevelTwoSelectTime;

public class ViewHold_Fragment_WashCarOrder extends AbsViewHolder implements Serializable, IViewFastInject {
    /**
     * Click debounce shared by every instance, because its state is static.
     */
    public static class Utils {

        /**
         * Length of the debounce window in milliseconds.
         */
        private static final long MIN_CLICK_DELAY_TIME = 500;
        private static long lastClickTime;

        /**
         * Returns true when the call comes less than 500 ms after the last accepted click.
         * Rejected calls leave lastClickTime alone, so the window is measured from the last
         * accepted click. Example: accepted at t=1000, a call at 1300 returns true, and a call at
         * 1600 returns false and moves lastClickTime to 1600.
         */
        public synchronized static boolean isFastClick() {
            long curClickTime = System.currentTimeMillis();
            if ((curClickTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
                return true;
            }
            lastClickTime = curClickTime;
            return false;
        }

    }

    @ViewInject(R.id.tv_carservice)
    public TextView tv_carservice;
    @ViewInject(R.id.tv_gotoshop)
    public TextView tv_gotoshop;
    @ViewInject(R.id.iv_icon1)
    public ImageView iv_icon1;
    @ViewInject(R.id.iv_icon2)
    public ImageView iv_icon2;
    @ViewInject(R.id.iv_icon3)
    public ImageView iv_icon3;
    @ViewInject(R.id.btn_submit)
    public Button btn_submit;
    @ViewInject(R.id.et_remark)
    public EditText et_remark;
    @ViewInject(R.id.rl_selectAddress)
    public RelativeLayout rl_selectAddress;
    @ViewInject(R.id.rl_selectCar)
    public RelativeLayout rl_selectCar;
    @ViewInject(R.id.rl_selectDate)
    public RelativeLayout rl_selectDate;
    /**
     * Response of the last order creation. The GOTO_WASHDOWN message handler reads its coupon
     * number, so it must be set before that message arrives.
     */
    Data_WashCar_OrderDown data_ord;
    @ViewInject(R.id.tv_address)
    public TextView tv_address;
    @ViewInject(R.id.tv_date)
    public TextView tv_date;
    @ViewInject(R.id.tv_carname_carnum)
    public TextView tv_carname_carnum;
    @ViewInject(R.id.tv_tiyanquan)
    public TextView tv_tiyanquan;
    @ViewInject(R.id.tv_xiaoxingquan)
    public TextView tv_xiaoxingquan;
    @ViewInject(R.id.tv_zhongxingquan)
    public TextView tv_zhongxingquan;
    public Data_Ticket_Info data;
    private PopupWindow windows;
    /**
     * Slot name copied from the time picker; btn_submit saves it as the UI date.
     */
    private String time_name;
    /**
     * History entry chosen in the car history dialog (action 999). payTickect writes the car model
     * returned by the server back into this entry.
     */
    private SQL_CarNumber sqlCarNumber;
    private Context context;

    public ViewHold_Fragment_WashCarOrder(final Context context) {
        this.context = context;
    }


    /**
     * Selected parking location. It is rebuilt from saved UI state in init or set by the address
     * picker, and finishPayTickect reads its car_location_id.
     */
    private BeanLocationInfoItem locationInfo;

    /**
     * Handles task messages only while registered, that is between init and onDestroy.
     */
    private TaskMessageSink sink = new TaskMessageSink() {

        @Override
        public void receiver(Task task) {
            switch (task.getTaskID()) {
                case TaskMessage.GOTO_WASHDOWN:
                    Dialog_order_success success = new Dialog_order_success(context,
                            R.style.dialog_fullscreen_havetitle_animleft);
                    // Shows the coupon number from the stored order response in a fresh success
                    // dialog.
                    success.clean_num.setText(data_ord.result.goupon_number + "");
                    success.show();
                    break;
                case TaskMessage.RECEIVE_WASHCAR_TICKET:
                    // Counts are read from MemoryCache, not from the task, so they are only as
                    // fresh as the cache.
                    Data_Ticket_Info ticketInfo = MemoryCache.getInstance().getDataTicketInfo();
                    if (ticketInfo != null) {
                        // The experience-ticket line is hidden when the common count is zero, but
                        // its text is updated either way.
                        if (ticketInfo.result.common == 0) {
                            tv_tiyanquan.setVisibility(View.GONE);
                        } else {
                            tv_tiyanquan.setVisibility(View.VISIBLE);
                        }
                        tv_tiyanquan.setText("--您有" + ticketInfo.result.common + "张体验券,可以直接提交订单,无需支付");
                        tv_xiaoxingquan.setText("--你还有" + ticketInfo.result.small + "张小型车券");
                        tv_zhongxingquan.setText("--你还有" + ticketInfo.result.middle + "张中型车券");
                    }
                    break;
                case TaskMessage.GOTO_FINISH_WASH:
                    ((Activity) context).finish();
                    break;
            }
        }
    };

    /**
     * Fetches the community info and opens the car-wash service page it points to.
     */
    @OnClick(R.id.tv_carservice)
    public void onCarService(View v) {
        ResquestXiaoQuInfo xiao = new ResquestXiaoQuInfo(context);
        xiao.setOnFinishListen(new TaskOnFinishListen() {

            @Override
            public void onFinish(Task task) {
                if (task.getException() == null) {
                    // The cleaning info page comes from result.clean_info_url; a malformed
                    // response opens nothing and shows a message.
                    String result = task.getResult().toString();
                    if (result != null) {
                        try {
                            JSONObject jsonObj = new JSONObject(result);
                            JSONObject res = jsonObj.getJSONObject("result");
                            String url = res.getString("clean_info_url");
                            Log.d("lxz", "url:" + url);
                            CustomURLUtils.goToFinanceURL(context, url, 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DebugToast.mustShow("获取洗车服务信息失败");
                        }
                    }
                }
            }

        });
        // The page opens only after this asynchronous task finishes without an exception.
        xiao.startTask(TaskServiceFactory.Service.Android);
    }

    @OnClick(R.id.iv_back)
    public void onBack(View v) {
        SimulationEvent.onBack();
    }

    @OnClick(R.id.rl_selectCar)
    public void showNewCarDialog(View v) {
        // if have carnumber ,show to user select
        // if not have carnumber ,show carnumber input dialog
        final List<SQL_CarNumber> carNumbers = SQLHelper_WashCar.searchCarHistory();
        // With no saved cars the user has to type a new plate; otherwise the user picks from
        // history.
        if (carNumbers.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.dialog_newcar, null);
            ViewHold_DialogNewCar car_dialog = new ViewHold_DialogNewCar();
            car_dialog.addViewEvent(new IViewEvent() {

                @Override
                public void onEvent(View v, int action, Object params) {
                    switch (v.getId()) {
                        case R.id.btn_submit:
                            // The submitted text becomes the car label, for example "plate type",
                            // which later code splits on a space.
                            tv_carname_carnum.setText(params.toString());
                            // Same text color that the address and date labels get once filled in.
                            tv_carname_carnum.setTextColor(-13553359);
                            // Persists the label as the saved UI car number.
                            SQLHelper_WashCar.saveUI_CarNumber(params.toString());
                            break;
                    }
                }

            });
            car_dialog.init(layout);
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout1 = inflater.inflate(R.layout.dialog_car_historical, null);
            ViewHold_DialogCarHistory car_history = new ViewHold_DialogCarHistory(context, carNumbers);
            car_history.addViewEvent(new IViewEvent() {

                @Override
                public void onEvent(View view, int action, Object object) {
                    // Action 1 carries the label text to show; action 999 carries the chosen
                    // SQL_CarNumber for the later model update.
                    switch (action) {
                        case 1:
                            tv_carname_carnum.setText(object.toString());
                            tv_carname_carnum.setTextColor(-13553359);
                            break;
                        case 999:
                            sqlCarNumber = (SQL_CarNumber) object;
                            break;
                    }

                }
            });
            car_history.init(layout1);
        }
    }

    @OnClick(R.id.tv_gotoshop)
    public void onGotoTickect(View v) {
        // Opens the ticket purchase screen; ticket counts refresh in onResume when it returns.
        Intent ticketIntent = new Intent(context, Activity_WashCar_PayTicket.class);
        context.startActivity(ticketIntent);
    }

    @OnClick(R.id.rl_selectAddress)
    public void showAddress(View v) {
        Http_Carlocation_Info httpPart = new Http_Carlocation_Info();
        // Locations are requested for the community the current member is handling.
        httpPart.xiaoqu_id = "" + MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id();
        // Parses the "$.result" array into groups, each with its own info list of sub-locations.
        httpPart.createTask(new GsonParse<List<BeanLocationInfoItem>>("$.result") {
            @Override
            public void onFinish(GsonParse<List<BeanLocationInfoItem>> parse) {
                super.onFinish(parse);
                switch (parse.getStatus()) {
                    case SUSSCESS:
                        List<BeanLocationInfoItem> mItems = parse.getGson();
                        // Group names and sub-item arrays are built in the same index order, so
                        // the second wheel for group i is items.get(i). Example: two groups where
                        // the first has three sub-locations give stra of length 2 and items.get(0)
                        // of length 3.
                        String stra[] = new String[mItems.size()];
                        for (int i = 0, len = mItems.size(); i < len; i++) {
                            stra[i] = mItems.get(i).location_name;
                        }

                        List<BeanLocationInfoItem[]> items = new ArrayList<BeanLocationInfoItem[]>();
                        for (int i = 0, len = mItems.size(); i < len; i++) {
                            BeanLocationInfoItem[] infoItems = new BeanLocationInfoItem[mItems.get(i).info.size()];
                            items.add(mItems.get(i).info.toArray(infoItems));
                        }

                        WheelLevelTwoDialog wd = new WheelLevelTwoDialog(context, stra, items, "请选择地址");
                        wd.setOnSelect(new WheelLevelTwoDialog.OnTwoSelect<String, BeanLocationInfoItem>() {

                            @Override
                            public void onSelect(String[] group, List<BeanLocationInfoItem[]> items, int groupItx,
                                                 int itemIndex) {
                                // The label joins the group name and the item's string form with a
                                // space.
                                tv_address.setText(group[groupItx] + " " + items.get(groupItx)[itemIndex]);
                                locationInfo = items.get(groupItx)[itemIndex];
                                // Saves the label and the location id so that init can restore the
                                // address next time.
                                SQLHelper_WashCar.saveUI_Address(group[groupItx] + " " + items.get(groupItx)[itemIndex],
                                        locationInfo.car_location_id);

                            }

                        });
                        wd.show();
                        break;
                    default:
                        // Any status other than success only shows the parser's message.
                        DebugToast.mustShow(parse.getMessage());
                        break;
                }
            }
        });

    }

    @Override
    public View init(View view) {
        // Must run first: it fills every @ViewInject field used below.
        ViewUtils.inject(this, view);
        // Hidden until a ticket message reports a non-zero common count.
        tv_tiyanquan.setVisibility(View.GONE);

        // Only the address is restored. A minimal locationInfo with just the name and id is enough
        // for finishPayTickect.
        SQL_CarWashOrderDownUI ui = SQLHelper_WashCar.searchUI();
        if (ui != null) {
            if (ui.car_location != null && !"".equals(ui.car_location)) {
                locationInfo = new BeanLocationInfoItem();
                locationInfo.location_name = ui.car_location;
                locationInfo.car_location_id = ui.car_location_id;
                tv_address.setText(locationInfo.location_name);
                tv_address.setTextColor(-13553359);
            }
        }

        rl_selectDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reuses the shared community-info request from MemoryCache and replaces its
                // finish listener on each click.
                MemoryCache.getInstance().getXiaoQuInfoRequest()
                        .setOnFinishListen(new GsonParse<Data_WashCar_Schedule>() {

                            @Override
                            public void onFinish(GsonParse<Data_WashCar_Schedule> parse) {
                                switch (parse.getStatus()) {
                                    case SUSSCESS:
                                        try {
                                            Data_WashCar_Schedule time_data = parse.getGson();

                                            List<CustomAppPopup> list = new ArrayList<CustomAppPopup>();
                                            // Each schedule entry becomes a popup row labelled
                                            // with work_end and keyed by schedule_id, carrying its
                                            // full flag.
                                            for (Data_WashCar_Schedule.Result.Carwash_schedule i : time_data.result.carwash_schedule) {
                                                CustomAppPopup catepop = new CustomAppPopup(i.work_end, i.schedule_id);
                                                catepop.setIsFull(i.is_full);
                                                list.add(catepop);
                                            }

                                            // The popup needs an Activity, so the context must be
                                            // one.
                                            timeWindow = new WheelViewLevelTwoSelectTime((Activity) context,
                                                    new CommnuityTimeSelectScrollListener(), list);
                                            timeWindow.showPopWindow(rl_selectDate, R.string.wash_car_time);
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
        });

        // Registered before getTickectCount sends its message below.
        sink.register();

        initData();
        getTickectCount();
        // Syncs the member's cars into local history and may open the car picker straight away.
        autoShowCarNumber(view);
        return view;
    }

    private void autoShowCarNumber(View view) {
        try {
            CustomAppMember mem = MemoryCache.getInstance().getCurrentMember();
            // Duplicate checks compare against this list, which is read once before the loop adds
            // anything.
            List<SQL_CarNumber> carLocal = SQLHelper_WashCar.searchCarHistory();
            // Server cars are added to local history once per plate; car model "1" is stored as
            // "1" (中型车) and every other value as "2" (小型车).
            for (CustomAppMember.Car car : mem.getCar()) {
                boolean isNewCar = true;
                for (SQL_CarNumber sql_car : carLocal) {
                    if (sql_car.car_number.equals(car.getLicense_plate_number())) {
                        isNewCar = false;
                        break;
                    }
                }
                if (isNewCar) {
                    if ("1".equals(car.getCar_model()))
                        SQLHelper_WashCar.addNewCar(car.getLicense_plate_number(), "1");
                    else
                        SQLHelper_WashCar.addNewCar(car.getLicense_plate_number(), "2");
                }
            }

            // Opens the picker only when the history list read above is non-empty; the view
            // argument is not used by the handler.
            if (!carLocal.isEmpty()) {
                showNewCarDialog(view);
            }
        } catch (Exception e) {
            // Failures are only logged, so the form stays usable without the sync.
            e.printStackTrace();
        }
    }

    private void initData() {
        // Chains the shared community request: a WashCarAddress proxy with a dependence relation,
        // then a ProxyViewUnCheck on the address row with a bind relation, and finally starts the
        // task.
        MemoryCache
                .getInstance()
                .getXiaoQuInfoRequest()
                .requestProxy(new ProxyXiaoQuInfo.WashCarAddress())
                .setTaskRelation(new TaskRelationDependence())
                .requestProxy(new ProxyViewUnCheck(rl_selectAddress))
                .setTaskRelation(new TaskRelationBind())
                .startTask(TaskServiceFactory.Service.Android);

    }

    /**
     * The host must call this on resume so that counts refresh after returning from the ticket
     * screen.
     */
    public void onResume() {
        getTickectCount();
    }

    public void getTickectCount() {
        // Only broadcasts a message; the labels change when the sink handles
        // RECEIVE_WASHCAR_TICKET.
        TaskMessageCenter.send(TaskMessage.UPDATA_WASHCAR_TICKET);
    }

    private String bluecolor = "3C95b3";

    @OnClick(R.id.btn_submit)
    public void btn_submit(View view) {
        // A second tap within 500 ms of the last accepted tap is ignored.
        if (Utils.isFastClick())
            return;
        // Validation only looks at label text, in the order address, date, car. A restored address
        // label counts as chosen.
        if ("".equals(tv_address.getText().toString())) {
            DebugToast.mustShow("请选择地址");
            return;
        }
        if ("".equals(tv_date.getText().toString())) {
            DebugToast.mustShow("请选择排期");
            return;
        }
        if ("".equals(tv_carname_carnum.getText().toString())) {
            DebugToast.mustShow("请选择车牌和车辆类型");
            return;
        }
        // Starts an asynchronous chain; the two saves below run at once, whatever the requests
        // later return.
        payTickect();

        SQLHelper_WashCar.saveUI_Date(time_name);
        SQLHelper_WashCar.saveUI_CarNumber(tv_carname_carnum.getText().toString());

    }

    /**
     * Car model derived from the label, used when the server reports no model.
     */
    int car_model = 0;

    private void payTickect() {
        // A label containing "中型车" gives 1 and any other label gives 2. Example: "ABC123 中型车"
        // gives car_model 1 and plate "ABC123".
        if (tv_carname_carnum.getText().toString().indexOf("中型车") != -1) {
            car_model = 1;
        } else {
            car_model = 2;
        }
        Http_CarwashCarmodel carmodel = new Http_CarwashCarmodel();
        carmodel.license_plate_number = tv_carname_carnum.getText().toString().split(" ")[0];
        carmodel.createTask(new GsonParse<Data_CarwashCarmodel>() {
            @Override
            public void onFinish(GsonParse<Data_CarwashCarmodel> parse) {
                super.onFinish(parse);
                switch (parse.getStatus()) {
                    case SUSSCESS:
                        try {
                            // A non-zero server model wins and is written into the chosen history
                            // entry. Zero falls back to the model derived from the label.
                            if (parse.getGson().result.car_model != 0) {
                                if (sqlCarNumber != null) {
                                    sqlCarNumber.car_type = String.valueOf(parse.getGson().result.car_model);
                                    BaseApplication.Companion.getDb().update(sqlCarNumber);
                                }
                                finishPayTickect(parse.getGson().result.car_model);
                            } else finishPayTickect(car_model);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // A failed lookup stops the chain without any message.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Second and third steps: fetch the price for the model, then create the order with that
     * price.
     */
    private void finishPayTickect(final int finalCar_model) {
        Http_CarwashPrice price = new Http_CarwashPrice();
        price.car_model = finalCar_model;
        price.createTask(new GsonParse() {
            @Override
            public void onFinish(GsonParse parse) {
                super.onFinish(parse);
                switch (parse.getStatus()) {
                    case SUSSCESS:
                        // The price is read as a string from the raw result by JSON path, not
                        // through the parsed type.
                        String price = JsonPathGeneric.getGenericInString(parse.getTask().getResult().toString(),
                                "$.result.price");
                        Log.d("price", "" + price);
                        Http_WashCar_OrderDown wasCarOrder = new Http_WashCar_OrderDown();
                        wasCarOrder.car_model = finalCar_model;
                        wasCarOrder.price = price;
                        wasCarOrder.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
                        // The plate is the text before the first space of the car label.
                        wasCarOrder.license_plate_number = tv_carname_carnum.getText().toString().split(" ")[0];
                        // Expects locationInfo to be set with a numeric car_location_id.
                        wasCarOrder.car_location_id = Integer.valueOf(locationInfo.car_location_id);
                        // Schedule id from the time picker; it keeps its default 0 if no slot was
                        // picked during this session.
                        wasCarOrder.schedule_id = timeId;
                        wasCarOrder.remark = et_remark.getText().toString();
                        wasCarOrder.createTask(new GsonParse<Data_WashCar_OrderDown>() {
                            @Override
                            public void onFinish(GsonParse<Data_WashCar_OrderDown> parse) {
                                super.onFinish(parse);
                                switch (parse.getStatus()) {
                                    case SUSSCESS:
                                        data_ord = parse.getGson();
                                        // When need_pay is "1" the payment flow starts; any other
                                        // value means the order is already covered and goes
                                        // straight to the success dialog.
                                        if (data_ord.result.need_pay.equals("1")) {
                                            Data_Config_Info configInfo = MemoryCache.getInstance()
                                                    .getXiaoquConfigInfo();
                                            // The deadline is the current time plus
                                            // carwash_order_expire seconds converted to
                                            // milliseconds. Example: 900 gives 900000 ms, which is
                                            // 15 minutes from now.
                                            new AfuPayParams(context)
                                                    .setCount("1")
                                                    .setCreatetime(System.currentTimeMillis())
                                                    .setDeadline(
                                                            System.currentTimeMillis()
                                                                    + configInfo.result.carwash_order_expire * 1000)
                                                    .setId(data_ord.result.id + "")
                                                    .setGold(data_ord.result.price + "").setIsConsume(false)
                                                    .setType("13").buildPay();
                                        } else {
                                            Dialog_order_success success = new Dialog_order_success(context,
                                                    R.style.dialog_fullscreen_havetitle_animleft);
                                            success.clean_num.setText(data_ord.result.goupon_number + "");
                                            success.show();
                                        }

                                        break;
                                    default:
                                        // Order failures show the server message; price failures
                                        // above stay silent.
                                        DebugToast.mustShow("" + parse.getMessage());
                                        break;
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The host must call this to destroy the sink registered in init.
     */
    public void onDestroy() {
        sink.destroy();
    }

    /**
     * Copies the chosen slot from the time popup into the form.
     */
    class CommnuityTimeSelectScrollListener implements CustomSelectScrollListener {

        @Override
        public void selectType(int type) {
            // The group name is both displayed and saved as the UI date on submit.
            time_name = timeWindow.getGroupName();
            tv_date.setText(timeWindow.getGroupName());
            tv_date.setTextColor(-13553359);
            // This id becomes the order's schedule_id.
            timeId = timeWindow.getGroupId();
            DebugToast.show(timeId + " " + tv_date + " " + time_name);
        }

    }

    /**
     * Public so that other code can read the selected schedule id.
     */
    public int timeId;
    private WheelViewLevelTwoSelectTime timeWindow;

}
