/*
 * Runs one Alipay payment from server-side order creation through server-side confirmation, and
 * can book a car wash afterwards. start() asks the server to create a payment order; when the
 * business type is 1 it first fetches the wash-ticket unit price. The server's reply chooses the
 * merchant credentials, and AlipayTools then takes the payment. On status 9000 the shared listen
 * callback calls reservation_callback, and when that succeeds it calls search_pay_info, which
 * polls until the server reports the order paid or its retries run out. Outcomes reach the
 * OnPayListen, and context must be an Activity with all needed fields set before start().
 */
package com.community.custom.android.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.project.atask.proxy.ProxyNetWorkDialog;
import app.project.data.constant.HttpValue;

import com.community.custom.android.activity.Activity_WashCarReservation_Fail;
import com.community.custom.android.request.Data_WashCar_OrderDown;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_CarwashPrice;
import com.community.custom.android.request.Http_Reservation_Pay_Create;
import com.community.custom.android.request.Http_WashCar_OrderDown;
import com.community.custom.android.request.pay.Data_Pay_info;
import com.community.custom.android.request.pay.Data_Reservation_Callback;
import com.community.custom.android.request.pay.Data_pay_create;
import com.community.custom.android.request.pay.Http_Pay_Info;
import com.community.custom.android.request.pay.Http_Reservation_Callback;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;

import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.android.task.async.relation.TaskRelationBind;
import org.jaltafen.utils.myjava.gson.GsonCallback;
import org.jaltafen.utils.myjava.gson.JsonPathGeneric;

import utils.android.pay.alipay.AlipayOrder;
import utils.android.pay.alipay.AlipayTools;
import utils.android.pay.alipay.OnStatusListen;
import utils.android.pay.alipay.Result;
import utils.android.tools.debug.DebugToast;

public class AliPayForAfu {

    /**
     * Car model codes. carType holds one of them, and it is sent as car_model in both the price
     * request and the booking request.
     */
    public static final int CARTYPE_M = 1;
    public static final int CARTYPE_S = 2;

    public static final String CARTYPE_M_MSG = "中型车洗车券";
    public static final String CARTYPE_S_MSG = "小型车洗车券";
    public static final String CAR_LABEL_MSG = "洗车券详细描述:";

    /**
     * Parsed with Integer.valueOf in start() and again after the order reply, so it must hold an
     * integer string. A value of 1 takes the price-lookup path.
     */
    public String bussiness_type;
    /**
     * Sent as the order price only when bussiness_type is not 1. The type-1 path uses the
     * looked-up unit price instead.
     */
    public String total_amount;
    public String order_id;

    //支付回调
    private OnPayListen pay_listen;

    //使用洗车券所需
    public String license_plate_number; //车牌号
    /**
     * The plate number, parking location and time slot are read only by goUserTickect when it
     * books the wash after a confirmed payment.
     */
    public int car_location_id;         //停车位号
    public int timeId;                  //时间段

    //洗车券数量
    public String quantity;
    /**
     * Sent as the order quantity only on the type-1 path. The other path sends an empty quantity.
     */
    private int tickect_count;

    private Constants.AliCompanyType companyType;
    private Data_pay_create data_pay_create;
    public Context context;
    /**
     * Starts at 0 and becomes 9000 once Alipay reports success. It is both reported through
     * pay_listen and sent to the server as client_paid.
     */
    private int pay_status;
    /**
     * Parsed with Long.valueOf when AlipayTools is built inside the order-creation callback. It
     * must hold a numeric string by the time the server replies, or that callback throws.
     */
    private String deadLineTime;

    /**
     * If this is empty or null when an order is created, it is replaced by the current member's
     * handle id, and the replacement stays in this field for later calls.
     */
    private String xiaoqu_id;

    public OnPayListen getPayListen() {
        return pay_listen;
    }

    public AliPayForAfu setPayListen(OnPayListen pay_listen) {
        this.pay_listen = pay_listen;
        return this;
    }

    public AliPayForAfu(Context context) {
        this.context = context;
    }


    /**
     * Returns at once; all further work happens in request callbacks. For example, with
     * bussiness_type "3" and total_amount "25.00", one order-creation request is sent with price
     * "25.00" and an empty quantity. With "1", a price request is sent first and the order is
     * created from its reply. A non-integer bussiness_type throws NumberFormatException here,
     * before any request.
     */
    public AliPayForAfu start() {
        if(Integer.valueOf(bussiness_type) == 1){
            //先请求订单单价
            final Http_CarwashPrice carPrice = new Http_CarwashPrice();
            carPrice.car_model = Integer.valueOf(carType);
            carPrice.createTask(new GsonParse() {

                @Override
                public void onFinish(GsonParse gson_parse) {
                    super.onFinish(gson_parse);
                    switch (gson_parse.getStatus()) {
                        case SUSSCESS:
                            try {
                                // Any exception while reading the price or building the order
                                // request is caught below and only printed, so pay_listen is not
                                // told of that failure.
                                DebugLog.d("car_model", "" + gson_parse.getTask().getResult());
                                // The unit price is read from $.result.price as an integer and
                                // sent with tickect_count as the quantity.
                                int price = JsonPathGeneric.getGenericInInteger(gson_parse.getTask().getResult()
                                        .toString(), "$.result.price");
                                //生成支付订单
                                Http_Reservation_Pay_Create http = new Http_Reservation_Pay_Create();
                                http.user_id = "" + MemoryCache.getInstance().getCurrentMember().getUser_id();
                                http.pay_source = "1";
                                http.bussiness_type = "" +  AliPayForAfu.this.bussiness_type;
                                http.order_id = AliPayForAfu.this.order_id;
                                http.price = "" + price;
                                http.quantity = "" + tickect_count;
                                // The fallback runs only when no id was set, so an id given
                                // through setXiaoqu_id takes precedence over the member's own.
                                if("".equals(xiaoqu_id) || xiaoqu_id == null) {
                                    xiaoqu_id = "" + MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id();
                                }
                                http.xiaoqu_id = "" + AliPayForAfu.this.xiaoqu_id;
                                // The order-creation request runs behind a network dialog proxy on
                                // the same context.
                                TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(http.getFullUrlToString())
                                        .setOnFinishListen(new TaskOnFinishListen() {
                                            @Override
                                            public void onFinish(Task task) {
                                                GsonParse<Data_pay_create> gson = new GsonParse<Data_pay_create>() {
                                                }.parse(task);
                                                if (gson.getStatus() == GsonCallback.JSONStatus.SUSSCESS) {
                                                    data_pay_create = gson.getGson();
                                                    // The reply's company_type selects a
                                                    // Constants.AliCompanyType, and its type, partner,
                                                    // private key and seller configure AlipayTools. The
                                                    // merchant account is therefore decided by the
                                                    // server per order.
                                                    companyType = Constants.getAliCompanyType(data_pay_create.result.pay_company.company_type);
                                                    //请求成功
                                                    //创建支付
                                                    AlipayTools alipay = new AlipayTools((Activity) context, Long.valueOf(deadLineTime));
                                                    alipay.type = companyType.company_type;
                                                    alipay.PARTNER = companyType.PARTNER;
                                                    alipay.RSA_PRIVATE = companyType.RSA_PRIVATE;
                                                    alipay.SELLER = companyType.SELLER;

                                                    AlipayOrder alipayOrder = new AlipayOrder();
                                                    switch (Integer.valueOf(bussiness_type)){
                                                        case 1:
                                                            if(carType == CARTYPE_M) {
                                                                alipayOrder.title = "中型车洗车券";
                                                            }else{
                                                                alipayOrder.title = "小型车洗车券";
                                                            }
                                                            break;
                                                        case 3:
                                                            alipayOrder.title = "保洁服务订单";
                                                            break;
                                                        case 4:
                                                            alipayOrder.title = "洗衣服务订单";
                                                            break;
                                                        case 6:
                                                            alipayOrder.title = "物业交费订单";
                                                            break;
                                                        default:
                                                            alipayOrder.title = "阿福交费服务";
                                                            break;
                                                    }
                                                    // The amount, subject and out_trade_no all come from
                                                    // the server reply, and the title ends up as the
                                                    // subject text.
                                                    alipayOrder.merchandise_dec = data_pay_create.result.subject;
                                                    alipayOrder.title = data_pay_create.result.subject;
                                                    alipayOrder.pay = data_pay_create.result.total_fee;
                                                    // When HttpValue.isDebug() is true, the amount
                                                    // handed to Alipay is always 0.01, whatever the
                                                    // server returned.
                                                    if(HttpValue.isDebug()){
                                                        alipayOrder.pay = "0.01";
                                                    }
                                                    alipayOrder.out_trade_no = data_pay_create.result.out_trade_no;
                                                    // The shared listen callback receives Alipay's
                                                    // result and continues to server verification.
                                                    alipay.setOnStatusListen(listen);
                                                    alipay.pay(alipayOrder);
                                                } else {
                                                    DebugToast.mustShow(gson.getMessage());
                                                    // Order creation failed. pay_listen is told false
                                                    // with pay_status, which is still 0 unless an
                                                    // earlier payment on this instance set it to 9000.
                                                    if (pay_listen != null)
                                                        pay_listen.onCallBack(false, pay_status);
                                                }
                                            }
                                        }).requestProxy(new ProxyNetWorkDialog(context))
                                        .setTaskRelation(new TaskRelationBind())
                                        .startTask(TaskServiceFactory.Service.Android);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            // When the price lookup fails, only the message is shown. pay_listen
                            // is not called on this path.
                            DebugToast.mustShow(gson_parse.getMessage());
                            break;
                    }
                }

            });
        }else{
            DebugLog.d("pay start","---->???"+  bussiness_type);
            //直接请求生成订单的支付
            Http_Reservation_Pay_Create http = new Http_Reservation_Pay_Create();
            http.user_id = "" + MemoryCache.getInstance().getCurrentMember().getUser_id();
            http.pay_source = "1";
            http.bussiness_type = "" + bussiness_type;
            http.order_id = order_id;
            http.price = total_amount;
            http.quantity = "";
            // Same member fallback as on the type-1 path, except that the id is sent as-is rather
            // than concatenated onto an empty string.
            if("".equals(xiaoqu_id) || xiaoqu_id == null) {
                xiaoqu_id = "" + MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id();
            }
            http.xiaoqu_id = xiaoqu_id;
            DebugLog.d("test", http.getFullUrlToString());
            TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(http.getFullUrlToString())
                    .setOnFinishListen(new TaskOnFinishListen() {
                        @Override
                        public void onFinish(Task task) {
                            GsonParse<Data_pay_create> gson = new GsonParse<Data_pay_create>() {
                            }.parse(task);
                            if (gson.getStatus() == GsonCallback.JSONStatus.SUSSCESS) {
                                data_pay_create = gson.getGson();
                                companyType = Constants.getAliCompanyType(data_pay_create.result.pay_company.company_type);
                                //请求成功
                                //创建支付
                                AlipayTools alipay = new AlipayTools((Activity) context, Long.valueOf(deadLineTime));
                                alipay.type = companyType.company_type;
                                alipay.PARTNER = companyType.PARTNER;
                                alipay.RSA_PRIVATE = companyType.RSA_PRIVATE;
                                alipay.SELLER = companyType.SELLER;

                                AlipayOrder alipayOrder = new AlipayOrder();
                                switch (Integer.valueOf(bussiness_type)){
                                    case 1:
                                        if(carType == CARTYPE_M) {
                                            alipayOrder.title = "中型车洗车券";
                                        }else{
                                            alipayOrder.title = "小型车洗车券";
                                        }
                                        break;
                                    case 3:
                                        alipayOrder.title = "保洁服务订单";
                                        break;
                                    case 4:
                                        alipayOrder.title = "洗衣服务订单";
                                        break;
                                    case 6:
                                        alipayOrder.title = "物业交费订单";
                                        break;
                                    default:
                                        alipayOrder.title = "阿福交费服务";
                                        break;
                                }
                                alipayOrder.merchandise_dec = data_pay_create.result.subject;
                                alipayOrder.title = data_pay_create.result.subject;
                                alipayOrder.pay = data_pay_create.result.total_fee;
                                // Shows the server's amount before any debug override replaces it.
                                DebugToast.show("==>" +alipayOrder.pay);
                                if(HttpValue.isDebug()){
                                    alipayOrder.pay = "0.01";
                                }
                                alipayOrder.out_trade_no = data_pay_create.result.out_trade_no;
                                alipay.setOnStatusListen(listen);
                                alipay.pay(alipayOrder);
                            } else {
                                DebugToast.mustShow(gson.getMessage());
                                if (pay_listen != null)
                                    pay_listen.onCallBack(false, pay_status);
                            }
                        }
                    }).requestProxy(new ProxyNetWorkDialog(context))
                    .setTaskRelation(new TaskRelationBind())
                    .startTask(TaskServiceFactory.Service.Android);
        }
        return this;
    }

    /**
     * Called by AlipayTools with a return code, the raw response and the parsed Result. Only
     * resultStatus 9000 counts as success. On failure, ret 6001 is not reported at all, while
     * every other ret is passed to pay_listen as false. A resultStatus that does not parse as an
     * integer is also reported as false with ret.
     */
    public OnStatusListen listen = new OnStatusListen() {
        @Override
        public void onStatus(int ret, String response, Result result) {
            try {
                //支付成功后进行服务器回调验证
                if (Integer.valueOf(result.resultStatus) != 9000) {
                    //支付失败
                    if (ret != 6001 && pay_listen != null) {
                        pay_listen.onCallBack(false, ret);
                    }
                } else {
                    //支付成功
                    pay_status = 9000;
                    Log.d("pay", "suc");
                    reservation_callback();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                if (pay_listen != null)
                    pay_listen.onCallBack(false, ret);
            }
        }
    };

    /**
     * Filled by a successful reservation_callback. search_pay_info reads its out_trade_no, so
     * polling depends on this callback having succeeded.
     */
    private Data_Reservation_Callback data_reservation_callback;

    /**
     * 发送 服务器 回调验证
     */
    public void reservation_callback() {
        // Needs data_pay_create from a successful order creation for the trade number. If
        // verification fails, pay_listen gets false with pay_status, which on this path is already
        // 9000.
        Http_Reservation_Callback callback = new Http_Reservation_Callback();
        callback.out_trade_no = data_pay_create.result.out_trade_no;
        callback.client_paid = pay_status;
        TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(callback.getFullUrlToString()).setOnFinishListen(new TaskOnFinishListen() {
            @Override
            public void onFinish(Task task) {
                GsonParse<Data_Reservation_Callback> gson = new GsonParse<Data_Reservation_Callback>() {
                }.parse(task);
                switch (gson.getStatus()) {
                    case SUSSCESS:
                        data_reservation_callback = gson.getGson();
                        search_pay_info();
                        break;
                    default:
                        if (pay_listen != null)
                            pay_listen.onCallBack(false, pay_status);
                        break;
                }
            }
        }).startTask(TaskServiceFactory.Service.Android);
    }

    /**
     * A countdown shared by every search_pay_info query this instance makes. Nothing in this class
     * resets it, so a second payment on the same instance starts with whatever is left.
     */
    private int time_count = 5;

    //查询服务器支付结果，未确认时重试
    public void search_pay_info() {
        // Each response decrements the counter before it is checked, and a retry is sent at once
        // while the counter stays above -1. Starting from 5, the first five responses bring it to
        // 4, 3, 2, 1 and 0, and each sends another query. The sixth brings it to -1 and reports
        // failure, so at most six queries are made.
        Http_Pay_Info pay = new Http_Pay_Info();
        pay.out_trade_no = data_reservation_callback.result.out_trade_no;
        TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(pay.getFullUrlToString()).setOnFinishListen(new TaskOnFinishListen() {
            @Override
            public void onFinish(Task task) {
                time_count -= 1;
                GsonParse<Data_Pay_info> gson = new GsonParse<Data_Pay_info>() {
                }.parse(task);
                switch (gson.getStatus()) {
                    case SUSSCESS:
                        Data_Pay_info data_pay_info = gson.getGson();
                        // The order counts as paid only when status is "success" and server_paid
                        // is "1". Any other combination, or a failed parse, is treated as
                        // unconfirmed and retried.
                        if ("success".equals(data_pay_info.status)) {
                            if ("1".equals(data_pay_info.result.server_paid)) {
                                // Broadcasts message codes 105 and 1002 through TaskMessageCenter
                                // before the booking and the listener run.
                                TaskMessageCenter.send(105);
                                TaskMessageCenter.send(1002);
                                // goUserTickect only starts asynchronous requests, so
                                // onCallBack(true) below runs before the booking has finished.
                                if (isConsume) {
                                    goUserTickect();
                                }
                                if (pay_listen != null)
                                    pay_listen.onCallBack(true, pay_status);
                            } else {
                                if (time_count > -1) {
                                    search_pay_info();
                                } else if (pay_listen != null) {
                                    pay_listen.onCallBack(false, pay_status);
                                }
                            }
                        } else {
                            if (time_count > -1) {
                                search_pay_info();
                            } else if (pay_listen != null) {
                                pay_listen.onCallBack(false, pay_status);
                            }
                        }
                        break;
                    default:
                        if (time_count > -1) {
                            search_pay_info();
                        } else if (pay_listen != null) {
                            pay_listen.onCallBack(false, pay_status);
                        }
                        break;
                }
            }
        }).startTask(TaskServiceFactory.Service.Android);
    }

    //设置洗车信息，准备进行消费
    public AliPayForAfu andUserTickect(String license_plate_number, int car_location_id, int time_id) {
        // Sets the same three fields as the individual setters. If isConsume is true, they must be
        // set before the payment is confirmed, because goUserTickect reads them then.
        this.license_plate_number = license_plate_number;
        this.car_location_id = car_location_id;
        this.timeId = time_id;
        return this;
    }

    public boolean isConsume() {
        return isConsume;
    }

    public AliPayForAfu setIsConsume(boolean consume) {
        this.isConsume = consume;
        return this;
    }

    /**
     * When true, a confirmed payment is followed by the car-wash booking in goUserTickect.
     */
    private boolean isConsume = false;
    private int carType;

    /**
     * Looks up the price for carType again, then sends a booking with the stored plate, location,
     * time slot and model. When the booking replies, the Activity is finished whether it succeeded
     * or failed. If the price lookup itself fails, nothing further happens and the screen stays
     * open.
     */
    private void goUserTickect() {
        //先请求订单单价
        final Http_CarwashPrice carPrice = new Http_CarwashPrice();
        carPrice.car_model = Integer.valueOf(carType);
        carPrice.createTask(new GsonParse() {

            @Override
            public void onFinish(GsonParse gson_parse) {
                super.onFinish(gson_parse);
                switch (gson_parse.getStatus()) {
                    case SUSSCESS:
                        // Here the price is read as a string and passed through unchanged, whereas
                        // start() reads it as an integer.
                        String msg = JsonPathGeneric.getGenericInString(gson_parse.getTask().getResult().toString(), "$.result.price");

                        final Http_WashCar_OrderDown http = new Http_WashCar_OrderDown();
                        http.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
                        http.license_plate_number = AliPayForAfu.this.license_plate_number;
                        http.car_location_id = AliPayForAfu.this.car_location_id;
                        http.schedule_id = AliPayForAfu.this.timeId;
                        http.car_model = AliPayForAfu.this.carType;
                        http.price = msg;
                        TaskFactory.create(TaskFactory.DefaultHTTP)
                                .setParameter(http.getFullUrlToString())
                                .setOnFinishListen(new TaskOnFinishListen() {
                                    private Intent intent;

                                    @Override
                                    public void onFinish(Task task) {
                                        GsonParse<Data_WashCar_OrderDown> gson = new GsonParse<Data_WashCar_OrderDown>() {
                                        }.parse(task);
                                        switch (gson.getStatus()) {
                                            case SUSSCESS:
                                                TaskMessageCenter.send(105);
                                                // On success, message 105 is broadcast again, the
                                                // success screen opens, and the current Activity
                                                // closes.
                                                IntentUtils.gotoSuccess(context);
                                                ((Activity) context).finish();
                                                break;
                                            default:
                                                //失败，跳转失败页面并关闭当前页面
                                                intent = new Intent((Activity) context, Activity_WashCarReservation_Fail.class);
                                                // On failure, the failure screen receives the
                                                // server's message under "string_data".
                                                intent.putExtra("string_data", gson.getMessage());
                                                context.startActivity(intent);
                                                ((Activity) context).finish();
                                                break;
                                        }
                                    }
                                }).startTask(TaskServiceFactory.Service.Android);
                        break;
                    default:
                        break;
                }
            }

        });
    }
    /**
     * 使用洗车券 string
     */

    public String getLicense_plate_number() {
        return license_plate_number;
    }

    public AliPayForAfu setLicense_plate_number(String license_plate_number) {
        this.license_plate_number = license_plate_number;
        return this;
    }

    /**
     * 使用洗车券 int
     */

    public int getCar_location_id() {
        return car_location_id;
    }

    public AliPayForAfu setCar_location_id(int car_location_id) {
        this.car_location_id = car_location_id;
        return this;
    }

    /**
     * Parses the text. A non-numeric value is only logged and keeps the previous id; for example,
     * "12" sets 12 while "A3" leaves the old value.
     */
    public AliPayForAfu setCar_location_id(String car_location_id) {
        try {
            this.car_location_id = Integer.valueOf(car_location_id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 使用洗车券 int
     */

    public int getTimeId() {
        return timeId;
    }

    public AliPayForAfu setTimeId(int timeId) {
        this.timeId = timeId;
        return this;
    }

    /**
     * Parses the text like setCar_location_id. For example, "4" sets 4, and unparsable text leaves
     * timeId unchanged.
     */
    public AliPayForAfu setTimeId(String timeID) {
        try {
            this.timeId = Integer.valueOf(timeID);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return this;
    }

    public AliPayForAfu setBussiness_type(String bussiness_type) {
        this.bussiness_type = bussiness_type;
        return this;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public AliPayForAfu setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
        return this;
    }

    public String getOrder_id() {
        return order_id;
    }

    public AliPayForAfu setOrder_id(String order_id) {
        this.order_id = order_id;
        return this;
    }

    public int getCarType() {
        return carType;
    }

    public AliPayForAfu setCarType(int carType) {
        this.carType = carType;
        return this;
    }

    public int getTickect_count() {
        return tickect_count;
    }

    public AliPayForAfu setTickect_count(int tickect_count) {
        this.tickect_count = tickect_count;
        return this;
    }

    /**
     * The value must parse as a long, because it is converted when AlipayTools is created after
     * the order reply.
     */
    public AliPayForAfu setDeadLineTime(String time){
        this.deadLineTime = time;
        return this;
    }

    /**
     * An empty or null id here makes order creation fall back to the current member's handle id.
     */
    public AliPayForAfu setXiaoqu_id(String id){
        this.xiaoqu_id = id;
        return this;
    }
}
