/*
 * Runs one WeChat payment in three stages: start asks the server to create an order, payWeChat
 * hands the signed reply fields to the WeChat app, and notifyCallBackStart takes WeChat's result
 * code. On a WeChat success with a known order number, the server is polled until it confirms
 * payment or the retries run out. out_trade_no and time_count are shared instance state that is
 * never reset, so one instance serves one payment, and the setters must run before start reads the
 * fields.
 */
package com.community.custom.android.pay;

import android.app.Activity;

import app.project.atask.proxy.ProxyNetWorkDialog;

import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Reservation_Pay_Create;
import com.community.custom.android.request.pay.Data_Pay_info;
import com.community.custom.android.request.pay.Data_pay_create;
import com.community.custom.android.request.pay.Http_Pay_Info;
import com.community.custom.android.utils.MemoryCache;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.android.task.async.relation.TaskRelationBind;
import org.jaltafen.utils.myjava.gson.GsonCallback;
import org.json.JSONObject;

import utils.android.tools.debug.DebugToast;

/**
 * 微信支付：向服务器下单（pay_source 2），用返回的 result.appid/partnerid/prepayid/noncestr/timestamp/package/sign
 * 调起微信；微信的结果由消息 301 交给 notifyCallBackStart，成功后向服务器查询支付结果。
 */
public class WeixinPayForAfu {

    /**
     * Used both to create the WeChat API object and as the appId of each PayReq.
     */
    private static final String APP_ID = com.cn.beldelix.share.weixin.Constants.APP_ID;

    private Activity context;
    private OnPayListen pay_listen;

    private String bussiness_type;
    private String xiaoqu_id;
    private String deadLineTime;
    private String order_id;
    private String price;
    private String quantity;
    /**
     * Order number from the create reply. The server is polled only when it is set, so a WeChat
     * success that arrives before that reply is reported without a server check.
     */
    private String out_trade_no;

    //使用洗车券所需
    private boolean isConsume;
    private String license_plate_number;
    private String car_location_id;
    private String timeId;
    private String carType;

    /**
     * Retry budget for the payment query, cut by one on each reply: replies leave it at 4, 3, 2,
     * 1, 0 and then -1, so at most six queries are made.
     */
    private int time_count = 5;

    public WeixinPayForAfu(Activity context) {
        this.context = context;
    }

    /**
     * Builds the create-order request with pay_source "2" from the stored fields and returns at
     * once; the rest happens in the asynchronous reply handler.
     */
    public WeixinPayForAfu start() {
        Http_Reservation_Pay_Create http = new Http_Reservation_Pay_Create();
        // Requires a logged-in member, because the current member is used without a null check.
        http.user_id = "" + MemoryCache.getInstance().getCurrentMember().getUser_id();
        http.pay_source = "2";
        http.bussiness_type = bussiness_type;
        http.order_id = order_id;
        http.price = price;
        http.quantity = quantity;
        // The fallback is written back to the field, so later calls on this instance keep that
        // xiaoqu id.
        if (xiaoqu_id == null || "".equals(xiaoqu_id)) {
            xiaoqu_id = "" + MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id();
        }
        http.xiaoqu_id = xiaoqu_id;
        TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(http.getFullUrlToString())
                .setOnFinishListen(new GsonParse<Data_pay_create>() {
                    @Override
                    public void onFinish(GsonParse<Data_pay_create> parse) {
                        // A failed create shows the server message and reports a common error;
                        // WeChat is never opened.
                        if (parse.getStatus() != GsonCallback.JSONStatus.SUSSCESS) {
                            DebugToast.mustShow(parse.getMessage());
                            callBack(false, BaseResp.ErrCode.ERR_COMM);
                            return;
                        }
                        try {
                            out_trade_no = parse.getGson().result.out_trade_no;
                            // The signed fields are read from the raw reply text, not the parsed
                            // object; a missing key throws and lands in the catch below.
                            JSONObject r = new JSONObject(parse.getTask().getResult().toString()).getJSONObject("result");
                            // bussiness_type goes in as payType and ends up in the request's
                            // extData, and the same listener is passed back in.
                            payWeChat(r.getString("package"), r.getString("partnerid"), r.getString("noncestr"),
                                    r.getString("timestamp"), r.getString("sign"), r.getString("prepayid"),
                                    bussiness_type, pay_listen);
                        } catch (Exception e) {
                            // Any failure while reading the reply ends as a common error after
                            // this toast.
                            e.printStackTrace();
                            DebugToast.mustShow("微信支付参数错误");
                            callBack(false, BaseResp.ErrCode.ERR_COMM);
                        }
                    }
                }).requestProxy(new ProxyNetWorkDialog(context))
                .setTaskRelation(new TaskRelationBind())
                .startTask(TaskServiceFactory.Service.Android);
        return this;
    }

    /**
     * 调起微信支付，payType 原样放在 extData 里；调不起微信时按未支付（取消）以消息 301 回复
     */
    public void payWeChat(String packageValue, String partnerId, String nonceStr, String timeStamp,
                          String sign, String prepayId, String payType, OnPayListen listen) {
        // Overwrites the stored listener, so a direct call with null silences later callbacks.
        pay_listen = listen;
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        if (!api.isWXAppInstalled()) {
            DebugToast.mustShow("请先安装微信");
            TaskMessageCenter.send(301, String.valueOf(BaseResp.ErrCode.ERR_USER_CANCEL));
            return;
        }
        api.registerApp(APP_ID);
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        req.extData = payType;
        // A false return means the request did not reach WeChat, and it is answered with the same
        // cancel message as a missing app.
        if (!api.sendReq(req)) {
            TaskMessageCenter.send(301, String.valueOf(BaseResp.ErrCode.ERR_USER_CANCEL));
        }
    }

    /**
     * 微信返回的结果：0 成功，-1 错误，-2 取消
     */
    public void notifyCallBackStart(int errCode) {
        // For example, code -2 goes straight to callBack(false, -2), while code 0 with no order
        // number reports success without asking the server.
        if (errCode == BaseResp.ErrCode.ERR_OK && out_trade_no != null) {
            search_pay_info();
        } else {
            callBack(errCode == BaseResp.ErrCode.ERR_OK, errCode);
        }
    }

    //查询服务器支付结果，未确认时重试
    private void search_pay_info() {
        Http_Pay_Info pay = new Http_Pay_Info();
        pay.out_trade_no = out_trade_no;
        TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(pay.getFullUrlToString())
                .setOnFinishListen(new GsonParse<Data_Pay_info>() {
                    @Override
                    public void onFinish(GsonParse<Data_Pay_info> parse) {
                        // Counted on every reply, paid or not, before the checks below.
                        time_count -= 1;
                        // Paid only when the reply succeeds and server_paid is "1"; messages 105
                        // and 1002 are broadcast before the listener hears of the success.
                        if (parse.getStatus() == GsonCallback.JSONStatus.SUSSCESS
                                && "1".equals(parse.getGson().result.server_paid)) {
                            TaskMessageCenter.send(105);
                            TaskMessageCenter.send(1002);
                            callBack(true, BaseResp.ErrCode.ERR_OK);
                        } else if (time_count > -1) {
                            search_pay_info();
                        } else {
                            // Out of retries, so this is reported as a common error even though
                            // WeChat returned success.
                            callBack(false, BaseResp.ErrCode.ERR_COMM);
                        }
                    }
                }).startTask(TaskServiceFactory.Service.Android);
    }

    private void callBack(boolean success, int errCode) {
        if (pay_listen != null) {
            pay_listen.onCallBack(success, errCode);
        }
    }

    /**
     * The setters only store values and return this for chaining; nothing is checked until start
     * builds the request.
     */
    public WeixinPayForAfu setPay_listen(OnPayListen pay_listen) {
        this.pay_listen = pay_listen;
        return this;
    }

    public WeixinPayForAfu setBussiness_type(String bussiness_type) {
        this.bussiness_type = bussiness_type;
        return this;
    }

    public WeixinPayForAfu setXiaoqu_id(String xiaoqu_id) {
        this.xiaoqu_id = xiaoqu_id;
        return this;
    }

    public WeixinPayForAfu setDeadLineTime(String deadLineTime) {
        this.deadLineTime = deadLineTime;
        return this;
    }

    public WeixinPayForAfu setOrder_id(String order_id) {
        this.order_id = order_id;
        return this;
    }

    public WeixinPayForAfu setPrice(String price) {
        this.price = price;
        return this;
    }

    public WeixinPayForAfu setQuantity(String quantity) {
        this.quantity = quantity;
        return this;
    }

    public WeixinPayForAfu setIsConsume(boolean isConsume) {
        this.isConsume = isConsume;
        return this;
    }

    public WeixinPayForAfu setLicense_plate_number(String license_plate_number) {
        this.license_plate_number = license_plate_number;
        return this;
    }

    public WeixinPayForAfu setCar_location_id(String car_location_id) {
        this.car_location_id = car_location_id;
        return this;
    }

    public WeixinPayForAfu setTimeId(String timeId) {
        this.timeId = timeId;
        return this;
    }

    public WeixinPayForAfu setCarType(String carType) {
        this.carType = carType;
        return this;
    }
}
