/*
 * Defines the app's shared message IDs and a singleton sink that turns several of them into
 * asynchronous requests. receiver switches on the task ID. Refresh IDs start HTTP requests whose
 * results land in MemoryCache, DataShare or the SQLHelper_Message store, and successful ones
 * broadcast a follow-up ID through TaskMessageCenter so screens can redraw. UPDATA_INIT starts
 * nothing itself; it sends the banner and config IDs onward. The update dialog for
 * CREATE_UPDATA_APK depends on a config that an earlier UPDATA_XIAOQU_CONFIG request cached, and
 * returns early without one.
 */
package app.project.android.frame;

import android.content.Intent;

import app.project.android.share.DataShare;
import app.project.utils.init.SimpleJpushInit;

import com.community.custom.android.activity.Dialog_ApkUpdata;
import com.community.custom.android.http.HttpSweets;
import com.community.custom.android.request.Data_Banner_list;
import com.community.custom.android.request.Data_Config_Info;
import com.community.custom.android.request.Data_Message_Notice_List;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_BannerList;
import com.community.custom.android.request.Http_Config_Info;
import com.community.custom.android.request.Http_Message_notice_list;
import com.community.custom.android.request.Http_PayRepair_Time;
import com.community.custom.android.request.baojie.Http_OtherXiaoQuInfo;
import com.community.custom.android.request.pay.Data_Ticket_Info;
import com.community.custom.android.request.pay.Http_Ticket_Info;
import com.community.custom.android.sqllite.bean.SQLHelper_Message;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.MemoryCache;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.myjava.gson.GsonCallback;

/**
 * Extends TaskMessageSink, so it can both receive tasks and send IDs through the inherited send.
 */
public class TaskMessage extends TaskMessageSink {
    /**
     * Message IDs are plain ints matched in switch statements, so each value must stay distinct
     * from every other ID sent through TaskMessageCenter.
     */
    public static final int UPDATA_INIT = 1; //做全局初始化
    public static final int CLOSE_Pay_ACTIVITY = 1003; // 关闭支付activity
    public static final int pay_success = 1002; // 支付成功
    public static final int pay_fail = -1002; // 支付失败
    public static final int UPDATA_XIAOQU_INFO = 2; //更新小区信息
    public static final int UPDATA_XIAOQU_CONFIG = 3; //更新小区配置
    /**
     * Several IDs come in request/result pairs, such as 100 and 101. receiver starts the fetch on
     * the UPDATA ID and sends the RECEIVE ID after the fetch succeeds.
     */
    public static final int UPDATA_BANNER_LIST = 100; //更新Banner
    public static final int RECEIVE_BANNER_LIST = 101; //接到Banner列表，刷新UI
    /**
     * Sent after new push messages raise the stored per-user count in request.
     */
    public static final int UPDATA_MESSAGE_COUNT = 102; //更新消息数量
    public static final int RECEIVE_XIAOQU_CONFIG = 103; //接到小区配置了的广播，刷新UI
    public static final int CREATE_UPDATA_APK = 104; //创建更新安装包的dialog
    public static final int UPDATA_WASHCAR_TICKET = 105; //更新洗车票数量
    public static final int RECEIVE_WASHCAR_TICKET = 106; //更新洗车票数量成功
    public static final int UPDATA_USER = 45; //更新登陆人信息
    public static final int RECEIVE_USER = 46; //有新的用户

    //广播事件
    public static final int REFRESH_SQUARE_URL = 2000; //刷新邻里圈和意见url
    /**
     * None of the IDs from here to the last constant have a case in receiver, except
     * UPDATA_PAYODER_INFO and UPDATA_MESSAGE_UPDATA.
     */
    public static final int GOTO_WASHDOWN = 2015; //打开洗衣店
    public static final int REFRESH_ORDER_LIST = 2003; //刷新洗衣店订单列表
    public static final int REFRESH_COMPLAIT_LIST = 2009; //刷新投诉单列表
    public static final int REFRESH_HOUSE_LIST = 2010; //刷新新房屋租售
    public static final int REFRESH_HOUSELEASE_LIST = 2012; //刷新新房屋租售
    public static final int REFRESH_HOUSE_DIALOG = 2011; //刷新房屋租售的图片
    public static final int REFRESH_ORDER_PRICE = 2023; //刷新订单的金钱通知
    public static final int GOTO_FINISH_CLEAN = 30001; //关闭保洁界面
    public static final int GOTO_FINISH_Main = 30002; //关闭主界面
    public static final int GOTO_FINISH_WASH = 30004; //关闭洗衣机

    public static final int UPDATA_CLOTH_DETAILS = 200; //更新洗衣详情
    public static final int UPDATA_CLEAN_DETATLS = 202; //更新保洁详情
    public static final int UPDATA_REPAIR_DETAILS = 201; //更新报修详情
    public static final int UPDATA_PAYREPAIR_DETAILS = 204; //更新付费报修详情
    public static final int UPDATA_Evaluate_List = 400; //更新物业点评
    public static final int UPDATA_NOTIFICATION = 500; //更新通知
    public static final int UPDATA_PAYODER_INFO = 120; //更新付费维修的时间表
    public static final int UPDATA_PAY_WEIXIN = 301; //微信支付

    public static final int OPEN_DOOR_SUSSCESS = 400002; //开门成功
    public static final int OPEN_DOOR_FAILED = 400003; //开门失败
    public static final int SelectAllByExpress = 400004; //全选快递
    public static final int CancelSelectByExpress = 400005; //取消快递列表的
    public static final int ExpressChangeText = 400006; //取消快递列表的文字部分
    public static final int ExpressBack = 400007; //取消快递回退部分
    public static final int TakeExpressList = 400008; //取快递
    public static final int GOTO_MAIN_ME = 3000; //打开我的

    public static final int REFRESH_MAIN_ICON = 22222; //刷新首页图片

    public static final int REFRESH_INSPECTION_URL = 40001; //刷新巡逻点的地址
    public static final int WASHDETAIL_COUNT = 710; //刷新洗衣机的数量
    public static final int UPDATA_EXPRESS_COUNT = 711; //刷新快递item的数量

    public static final int RECEIVE_MESSAGE_UPDATA = 700; //接收推送消息刷新
    public static final int SQUARE_INFOR = 702; //刷新新消息到新界面

    public static final int UPDATA_MESSAGE_UPDATA = 701; //拉取推送消息
    public static final int UPDATA_COMPLAINT_COUNT = 703; //刷新投诉条数

    public static final int UPDATA_COMPLAINT_BAR = 704; //物业服务刷新红点

    public static final int UPDATA_LOGIN_OUT = 999; //登出
    public static final int COMPALANT_EVALUA = 800; //投诉评价
    public static final int UPDATA_Visitor_Cancle = 804; //访客取消

    public static final int UPDATA_Express_addname = 802; //添加名字
    public static final int UPDATA_Express_deletename = 803; //删除名字


    /**
     * Lazily created single instance returned by getInstance.
     */
    private static TaskMessage instance;

    /**
     * Builds the instance on the first call and returns the same one after that; there is no
     * synchronization around the null check.
     */
    public static TaskMessage getInstance() {
        if (instance == null) {
            instance = new TaskMessage();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get the sink.
     */
    private TaskMessage() {
    }

    @Override
    public void receiver(Task task) {
        // Only nine IDs have a case here; any other ID is ignored.
        int id = task.getTaskID();
        switch (id) {
            case TaskMessage.UPDATA_INIT:
                TaskMessageCenter.send(TaskMessage.UPDATA_BANNER_LIST);
                TaskMessageCenter.send(TaskMessage.UPDATA_XIAOQU_CONFIG);
                break;
            case TaskMessage.UPDATA_XIAOQU_INFO:
                updata_xiaoqu_info();
                break;
            case TaskMessage.UPDATA_XIAOQU_CONFIG:
                updata_xiaoqu_config();
                break;
            case TaskMessage.UPDATA_BANNER_LIST:
                updata_banner_list();
                break;
            case TaskMessage.CREATE_UPDATA_APK:
                create_updata_dialog();
                break;
            case TaskMessage.UPDATA_WASHCAR_TICKET:
                updata_washcar_ticket();
                break;
            case TaskMessage.UPDATA_USER:
                SimpleJpushInit.jPushInit(GlobalUtils.getApplicationContext());
                break;
            // Pulls new push messages into local storage and raises the stored message count.
            case TaskMessage.UPDATA_MESSAGE_UPDATA:
                request();
                break;
            case TaskMessage.UPDATA_PAYODER_INFO:
                updata_payTime_info();
                break;

        }
    }

    /**
     * Fetches message notices for the current member through HttpSweets rather than TaskFactory,
     * passing the id from SQLHelper_Message.getLastID as last_id. The whole setup is wrapped, so a
     * failure only prints a stack trace.
     */
    private void request() {
        try {
            Http_Message_notice_list http_calling = new Http_Message_notice_list();
            http_calling.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
            http_calling.last_id = SQLHelper_Message.getLastID();
            HttpSweets sweets = new HttpSweets();
            sweets.setUrl(http_calling)
                    .setOnFinishListen(new GsonParse<Data_Message_Notice_List>() {
                        @Override
                        public void onFinish(GsonParse<Data_Message_Notice_List> parse) {
                            // Any status other than SUSSCESS leaves storage and the count
                            // untouched.
                            if (parse.getStatus() == GsonCallback.JSONStatus.SUSSCESS) {
                                try {
                                    // The list is saved before getDistinct runs, and both run even
                                    // when result is empty.
                                    SQLHelper_Message.saveDataMessageNoticeList(parse.getGson());
                                    SQLHelper_Message.getDistinct();
                                    // An empty result neither changes the count nor sends
                                    // UPDATA_MESSAGE_COUNT.
                                    if (!parse.getGson().result.isEmpty()) {
                                        int user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
                                        // The counter key is the pro_message_count name followed
                                        // by the user id, so each member keeps a separate count,
                                        // stored as text with "0" as the default. Example: a
                                        // stored "3" plus 2 results gives 5, saved as "5". A
                                        // non-numeric stored value makes Integer.valueOf throw;
                                        // the catch below prints it, and both the save and the
                                        // broadcast are skipped.
                                        int count = Integer.valueOf(DataShare.get(DataShare.Data.pro_message_count.name() + user_id, "0")) + parse.getGson().result.size();
                                        DataShare.save(DataShare.Data.pro_message_count.name() + user_id, String.valueOf(count));
                                        TaskMessageCenter.send(TaskMessage.UPDATA_MESSAGE_COUNT);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //请求洗车票数量
    private void updata_washcar_ticket() {
        // Reads the current member without a guard, so a null member throws out of receiver before
        // the request starts.
        Http_Ticket_Info http_ticket_info = new Http_Ticket_Info();
        http_ticket_info.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
        TaskFactory.create(TaskFactory.DefaultHTTP)
                .setParameter(http_ticket_info.getFullUrlToString())
                .setOnFinishListen(new TaskOnFinishListen() {
                    @Override
                    public void onFinish(Task task) {
                        // The empty braces make an anonymous subclass, so the Data_Ticket_Info
                        // type argument is kept in its generic superclass; parse then reads the
                        // finished task.
                        GsonParse<Data_Ticket_Info> parse = new GsonParse<Data_Ticket_Info>() {
                        }.parse(task);
                        switch (parse.getStatus()) {
                            // Ticket info is cached before RECEIVE_WASHCAR_TICKET is sent; other
                            // statuses are dropped.
                            case SUSSCESS:
                                Data_Ticket_Info data_ticket_info = parse.getGson();
                                MemoryCache.getInstance().saveDataTicketInfo(data_ticket_info);
                                TaskMessageCenter.send(TaskMessage.RECEIVE_WASHCAR_TICKET);
                                break;
                        }
                    }
                }).startTask(TaskServiceFactory.Service.Android);
    }

    //创建更新app的dialog
    private void create_updata_dialog() {
        // Without a cached config there is no version data, so nothing is shown.
        if (MemoryCache.getInstance().getXiaoquConfigInfo() == null)
            return;
        // A force_update of "0" or null means the dialog appears only if is_update is 1. Any other
        // force_update value, such as "1", bypasses is_update and always shows it. Example:
        // force_update null with is_update 1 falls through and opens the dialog.
        if ("0".equals(MemoryCache.getInstance().getXiaoquConfigInfo().result.version.force_update) ||
                MemoryCache.getInstance().getXiaoquConfigInfo().result.version.force_update == null) {
            if (MemoryCache.getInstance().getXiaoquConfigInfo().result.version.is_update != 1)
                return;
        }
        Intent intent = new Intent(GlobalUtils.getApplicationContext(), Dialog_ApkUpdata.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity
        // context; the other flag keeps the dialog out of recent apps.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("data", MemoryCache.getInstance().getXiaoquConfigInfo().result.version.description);
        intent.putExtra("url", MemoryCache.getInstance().getXiaoquConfigInfo().result.version.url);
        // Passing the version object itself means its type must be one that putExtra accepts, such
        // as Serializable or Parcelable.
        intent.putExtra("version", MemoryCache.getInstance().getXiaoquConfigInfo().result.version);
        GlobalUtils.getApplicationContext().startActivity(intent);

    }

    //更新小区配置
    private void updata_xiaoqu_config() {
        // No xiaoqu_id is assigned, so the URL is built from whatever fields Http_Config_Info has
        // by default.
        Http_Config_Info http_otherXiaoQuInfo = new Http_Config_Info();
        TaskFactory.create(TaskFactory.DefaultHTTP)
                .setParameter(http_otherXiaoQuInfo.getFullUrlToString())
                .setOnFinishListen(new GsonParse<Data_Config_Info>() {
                    @Override
                    public void onFinish(GsonParse<Data_Config_Info> parse) {
                        switch (parse.getStatus()) {
                            case SUSSCESS:
                                // Cached first, so handlers of RECEIVE_XIAOQU_CONFIG and a later
                                // CREATE_UPDATA_APK can read it.
                                MemoryCache.getInstance().saveXiaoquConfigInfo(parse.getGson());
                                //刷新UI成功
                                parse.getTask().toString();
                                // Sends through the sink's inherited send rather than calling
                                // TaskMessageCenter directly.
                                TaskMessage.this.send(TaskMessage.RECEIVE_XIAOQU_CONFIG);
                                break;
                        }
                    }
                }).startTask(TaskServiceFactory.Service.Android);
    }

    //更新BANNER
    private void updata_banner_list() {
        // The try covers both the member lookup and the request, so if reading getHandleXiaoqu_id
        // fails, no banner request is sent at all.
        try {
            Http_BannerList http_bannerList = new Http_BannerList();
            // Concatenating with "" turns the id into a String for the request field.
            http_bannerList.xiaoqu_id = "" + MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id();
            TaskFactory.create(TaskFactory.DefaultHTTP)
                    .setParameter(http_bannerList.getFullUrlToString())
                    .setOnFinishListen(new GsonParse<Data_Banner_list>() {
                        @Override
                        public void onFinish(GsonParse<Data_Banner_list> parse) {
                            switch (parse.getStatus()) {
                                case SUSSCESS:
                                    Data_Banner_list data_banner_list = parse.getGson();
                                    // Banner data is cached before RECEIVE_BANNER_LIST goes out,
                                    // so listeners read the new list.
                                    MemoryCache.getInstance().saveBannerList(data_banner_list);
                                    //刷新UI成功
                                    TaskMessageCenter.send(TaskMessage.RECEIVE_BANNER_LIST);
                                    break;
                            }
                        }
                    }).startTask(TaskServiceFactory.Service.Android);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新小区信息
    private void updata_xiaoqu_info() {
        try {
            Http_OtherXiaoQuInfo http_otherXiaoQuInfo = new Http_OtherXiaoQuInfo();
            // Keyed by the member's getHandleXiaoqu_id. Any exception while building or starting
            // the request is printed, and the request is skipped.
            http_otherXiaoQuInfo.xiaoqu_id = MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id();
            TaskFactory.create(TaskFactory.DefaultHTTP)
                    .setParameter(http_otherXiaoQuInfo.getFullUrlToString())
                    .setOnFinishListen(new TaskOnFinishListen() {
                        @Override
                        public void onFinish(Task task) {
                            // On failure nothing is saved, so the last stored info is kept.
                            if (task.getException() != null) {
                                return;
                            }
                            // Stores the raw response text, unparsed, under pro_xiaoquinfo.
                            DataShare.save(DataShare.Data.pro_xiaoquinfo, task.getResult().toString());
                        }
                    }).startTask(TaskServiceFactory.Service.Android);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新付费维修的时间表
     */
    public void updata_payTime_info() {
        try {
            Http_PayRepair_Time http_otherXiaoQuInfo = new Http_PayRepair_Time();
            http_otherXiaoQuInfo.xiaoqu_id = MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id();
            TaskFactory.create(TaskFactory.DefaultHTTP)
                    .setParameter(http_otherXiaoQuInfo.getFullUrlToString())
                    .setOnFinishListen(new TaskOnFinishListen() {
                        @Override
                        public void onFinish(Task task) {
                            // A failed request leaves the previously saved schedule text in place.
                            if (task.getException() != null) {
                                return;
                            }
                            // The raw response text is stored without parsing.
                            DataShare.save(DataShare.Data.pro_payRepairinfo, task.getResult().toString());
                        }
                    }).startTask(TaskServiceFactory.Service.Android);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
