/*
 * Holds the app's server endpoint addresses as strings and hands them out through getters and
 * setters. Each address is built once per instance by joining a base host with a fixed path. A
 * static debug flag picks between two base hosts for the API, the topic pages, the cookie host and
 * several page links. The system property estate.api can replace the API base. Every field
 * initializer reads debug and WebUrl when the object is constructed, so both must be settled
 * before the first getInstatce call; only getVisit_add and getNotify_url read debug again on each
 * call. getWebUrl also copies the API base into Const.BASE_URL.
 */
package app.project.data.constant;

import com.community.custom.android.utils.Const;

/**
 * Only two fields are final, so each setter replaces an address for this instance alone. Callers
 * sharing the object from getInstatce see each other's changes, while objects built with the
 * public constructor keep their own copies.
 */
public class HttpValue {
    /**
     * Has no initializer and stays null until the first getNotify_url call. That call rebuilds it
     * from the debug flag as it is at that moment.
     */
    private String notify_url;//支付宝
    /**
     * <p>DEBUG    测试环境</>
     *
     * <p>debug=false 正式参数</>
     */
    private static boolean debug = false;

    /**
     * Base chosen when debug is true. WebUrl's initializer and getNotify_url both read it, so it
     * must stay declared above WebUrl; a simple-name forward reference in an initializer does not
     * compile.
     */
    private String DebugWebUrl_v1 = "http://api.estate-service.example";
    /**
     * Base chosen when debug is false. With the values shown, both bases are the same string, so
     * toggling debug does not change WebUrl or the result of getNotify_url.
     */
    private String FormalWebUrl_v1 = "http://api.estate-service.example";

    /**
     * Shared instance, filled in by the first getInstatce call. getValue returns it without
     * creating it, so it is null until then.
     */
    private static HttpValue value;

    /**
     * Resolved once per instance. System.getProperty returns the estate.api value when that
     * property is set, otherwise the base that debug selects. Every WebUrl-based field below
     * copies this result at construction, so setting the property or calling setDebug later leaves
     * an existing instance unchanged. Initializers run top to bottom, so this line must stay above
     * every field that concatenates WebUrl.
     */
    private String WebUrl = System.getProperty("estate.api", debug ? DebugWebUrl_v1 : FormalWebUrl_v1);

    /**
     * Base for the square, mall and statistics page links. Unlike WebUrl, estate.api has no effect
     * on it, and with the shown values both branches give the same host.
     */
    private String topic_WebUrl = debug ? "http://m.estate-service.example":"http://m.estate-service.example";
    /**
     * Not derived from WebUrl, so the estate.api override never reaches it. Only setCookieHost can
     * change it after construction.
     */
    private String cookieHost = debug ? "http://m.estate-service.example":"http://m.estate-service.example";
    /**
     * Serves only as a starting value, because getVisit_add overwrites this field before
     * returning. The strings that getter writes place the port on the other branch, so callers
     * always receive the getter's version and never this one.
     */
    private String visit_add = debug ? "http://t1m.estate-service.example/visitorQRCode/index?visit_id="
            : "http://m.estate-service.example:81/visitorQRCode/index?visit_id=";

    /**
     * Rebuilds the address from debug on every call and stores it back, so a value passed to
     * setVisit_add lasts only until the next call. The result ends with visit_id=, so callers
     * append the id; for id 42 the returned text is the selected prefix followed by 42.
     */
    public String getVisit_add() {
        visit_add = debug ? "http://t1m.estate-service.example:81/visitorQRCode/index?visit_id="
                : "http://m.estate-service.example/visitorQRCode/index?visit_id=";
        return visit_add;
    }

    /**
     * The stored value survives only until the next getVisit_add call, which rewrites the field.
     */
    public void setVisit_add(String visit_add) {
        this.visit_add = visit_add;
    }

    /**
     * The version segment in the path (1.0, 2.0 or 3.0) differs from endpoint to endpoint. Copying
     * a neighbour's prefix when adding a field can therefore target the wrong API version.
     */
    private String http_OtherPatchList = WebUrl + "/2.0/other/patch/list";// 公共-补漏等
    //门禁管理
    public String http_access_lock_list = WebUrl + "/1.0/accesscontrol/devicelist";//设备列表
    public String http_access_lock_open = WebUrl + "/1.0/accesscontrol/open";// 进行开门

    /**
     * Built on topic_WebUrl instead of WebUrl, so these mall links ignore estate.api. They have no
     * accessors and are read as public fields.
     */
    public String shop_mail = topic_WebUrl + "/mall/malllogin";
    public String mall_goodscat = topic_WebUrl + "/mall/goodscat";
    public String mall_userorder = topic_WebUrl + "/mall/userorder";

    /**
     * A public field with no getter, version 1.0, built on WebUrl at construction.
     */
    public String http_carlocation_info = WebUrl + "/1.0/carlocation/info";// 车辆位置-汽车定位设备-当前的定位
    //统计通知
    private String statisticalBbulletin = WebUrl + "/1.0/statistical/bulletin";//统计通知

    /**
     * Of the three public courier cabinet fields, userlog and open also have chaining setters
     * further down; the list field has no accessor.
     */
    public String http_couriercabinets_userlog = WebUrl + "/2.0/couriercabinets/userlog";// 用户包裹柜-包裹柜管理-用户开柜记录
    public String http_couriercabinets_open = WebUrl + "/2.0/couriercabinets/open";// 用户包裹柜-包裹柜管理-开柜
    public String http_couriercabinets = WebUrl + "/2.0/couriercabinets/list";// 用户包裹柜-包裹柜管理-包裹柜列表

    /**
     * Built on topic_WebUrl, so it is a page address rather than an API path. Its setter returns
     * this for chaining.
     */
    private String webplanStatistics_threeMonth = topic_WebUrl + "/planStatistics/threeMonth";//三个月计划统计
    private String http_User_Bind_Mobile = WebUrl + "/1.0/user/bind/mobile";// 用户-绑定手机号码
    private String http_carwashprice = WebUrl + "/2.0/carwash/price";//洗车价格
    private String http_accessdevice_user_log = WebUrl + "/2.0/accessdevice/user/newlog";// 用户-权限设备-用户操作记录
    private String http_accessdevice_userapply = WebUrl + "/2.0/accessdevice/userapply";// 用户-权限设备-权限设备申请

    /**
     * Public field that also has a chaining setter further down. Assigning the field and calling
     * the setter have the same effect.
     */
    public String http_user_family_add = WebUrl + "/2.0/user/family/add";
    public String http_user_family_change = WebUrl + "/2.0/user/family/change";
    private String http_accessdevicelist = WebUrl + "/2.0/user/accessdevice/list";//分组权限设备列表
    //话题
    public String web_square_topic = topic_WebUrl + "/square/topic";// 广场-发表话题
    public String web_square_inform = topic_WebUrl + "/square/inform";// 广场-发表通知
    public String web_topic_index = topic_WebUrl + "/square/index";// 广场-主题列表
    public String http_topic_my_comment = WebUrl + "/2.0/topic/my/comment";// 广场-我的评论
    public String web_topic_detail = topic_WebUrl + "/square/detail";// 广场-话题详情
    public String http_topic_class_list = WebUrl + "/2.0/topic/class/list";// 话题-话题分类列表
    public String http_topic_add = WebUrl + "/2.0/topic/add";// 话题-发表话题
    private String http_topic_comment = WebUrl + "/2.0/topic/comment";// 广场-话题评论
    private String http_repair_typelist = WebUrl + "/2.0/repair/typelist";//  故障报修-故障报修首页 - 维修类型
    private String http_express_user_agreement = WebUrl + "/2.0/express/user/agreement";// 快递代收-快递代收授权
    private String http_express_user_list = WebUrl + "/2.0/express/user/list";// 快递代收-授权列表
    /**
     * This and the other payrepair fields below sit under the /2.0/pay/ or /2.0/user/payorders/
     * paths, not under /repair/.
     */
    private String http_payrepair_typelist = WebUrl + "/2.0/pay/typelist";
    private String http_other_company_list = WebUrl + "/2.0/other/company/list";//  公共-维修公司列表
    private String http_message_notice_list = WebUrl + "/2.0/message/notice/list";//  消息-消息公告 -消息列表
    private String http_user_modify = WebUrl + "/1.0/user/modify";//  用户-修改资料
    private String http_evaluate_list = WebUrl + "/2.0/evaluate/event/list";//  在线评价-评价活动列表
    private String http_evaluate_result_list = WebUrl + "/2.0/evaluate/result/list";//得到用户评价订单内容
    private String http_evaluate_result_submit = WebUrl + "/2.0/evaluate/result/submit";//提交用户评价
    private String http_evaluate_event_detail = WebUrl + "/2.0/evaluate/event/detail";// 在线评价-评价活动详情
    private String http_payrepair_oder = WebUrl + "/2.0/pay/user/orders";// 报修缴费 - 报修单
    /**
     * Built from WebUrl, so an estate.api override does reach this callback, unlike the address
     * returned by getNotify_url.
     */
    private String weixin_notify_url=WebUrl + "/2.0/reservation/callback/serverwx";//微信回调
    /**
     * Among the three fee fields, only http_fee_pay has a setter. http_fee_list and
     * http_fee_reservation have getters only.
     */
    private String http_fee_list = WebUrl + "/2.0/fee/list";// 物业费-账单列表
    private String http_fee_reservation = WebUrl + "/2.0/fee/reservation";// 物业费-在线下单
    private String http_fee_pay = WebUrl + "/2.0/fee/pay";// 物业费-发起付款请求
    /**
     * The 2.0 reservation pay path. Http_Pay_Create further down holds the 1.0 path of the same
     * name, and both are kept side by side.
     */
    private String http_reservation_pay_create = WebUrl + "/2.0/reservation/pay/create";//支付宝或者微信支付的控制器
    private String http_houselease_list = WebUrl + "/2.0/rent/bill/lists";// 房屋租赁-账单列表
    /**
     * Version 1.0 path, while the next field holds the 2.0 path with the same tail.
     * getHttp_User_Orders_List and getHttp_user_orders_list both return this field;
     * getHttp_user_orders_list_type returns the 2.0 one.
     */
    private String http_user_orders_list = WebUrl + "/1.0/user/orders/list";//  用户-物品预约等-用户订单列表
    private String http_user_orders_list_type = WebUrl + "/2.0/user/orders/list";//  用户-物品预约等-用户订单列表


    /**
     * The four clothwash API fields are public and have getters. Among the clothwash fields, only
     * the page link web_afu_clothwash also has a setter.
     */
    public String http_clothwash_comment = WebUrl + "/2.0/clothwash/comment";// 评价
    public String http_clothwash_pay_create = WebUrl + "/2.0/clothwash/pay/create";// 支付
    public String http_clothwash_cancel = WebUrl + "/2.0/clothwash/cancel";// 取消
    public String http_clothwash_info = WebUrl + "/2.0/clothwash/info";// 详情
    /**
     * Picks a full page address straight from debug instead of joining topic_WebUrl. The two
     * branches differ in host, so this value does follow the flag as it stood at construction.
     */
    public String web_afu_clothwash = debug ? "http://t1m.estate-service.example/clothwash/index"
            : "http://m.estate-service.example/clothwash/index";//干洗页面
    public String web_afu_kaolaInfo = debug ? "http://t1m.estate-service.example/kaola/info"
            : "http://m.estate-service.example/kaola/info";// 考拉
    /**
     * Holds the same path as Http_Car_wash_ConfigInfo, so getHttp_config_info and
     * getHttp_Car_wash_ConfigInfo return equal strings from two separate fields.
     */
    public String http_config_info = WebUrl + "/1.0/other/config/info";// 公共-配置信息
    public String web_afu_hotphone = debug ? "http://t1m.estate-service.example/service/index"
            : "http://m.estate-service.example/service/index";//   便民电话
    /**
     * Fixed absolute address that neither debug nor estate.api changes.
     */
    private String web_hour_show = "http://m.estate-service.example/hour/show";

    /**
     * The four cleaning pages sit on a separate static host as fixed strings, so switching
     * environments never changes them. Each has a getter and none has a setter.
     */
    private String web_furnishingClean = "http://static.estate-service.example/clean/furnishingClean.html";
    private String web_hourClean = "http://static.estate-service.example/clean/hourClean.html";
    private String web_houseClean = "http://static.estate-service.example/clean/houseClean.html";
    private String web_openClean = "http://static.estate-service.example/clean/openClean.html";
    /**
     * Version 1.0 path with a chaining setter. Http_RepairOrderMsg, the detail field, uses the 2.0
     * repair path.
     */
    private String http_repair_user_orders = WebUrl + "/1.0/repair/user/orders";// 故障报修-用户维修单
    private String http_repair_cancel = WebUrl + "/2.0/repair/cancel";//取消保修单 2.0
    private String http_ParkPay_pay = WebUrl + "/2.0/car/parking/pay";// 停车缴费-缴费
    private String http_parkingList = WebUrl + "/2.0/car/parking/list";//  停车缴费-停车记录列表
    private String http_payrepair_list = WebUrl + "/2.0/user/payorders/list";//得到报修订单表
    private String http_payrepair_comment = WebUrl + "/2.0/pay/comment";//报修单评价提交
    private String http_payrepair_cancel = WebUrl + "/2.0/pay/cancel";//取消保修单
    private String http_payrepair_time = WebUrl + "/2.0/pay/schedule";//安排维修时间
    /**
     * 获取轮播图
     */
    private String Http_banner_list = WebUrl + "/1.0/other/banner/list";
    /**
     * 登录
     */
    private String Http_Logint = WebUrl + "/2.0/user/login";

    /**
     * 验证码获取
     */
    private String Http_Code = WebUrl + "/1.0/other/verify/code";
    /**
     * 洗车预约提交编辑
     */
    private String Http_WashCarOrderEdit = WebUrl + "/2.0/carwash/edit";
    /**
     * 取消洗车订单
     */
    private String Http_WashCarCancel = WebUrl + "/1.0/carwash/cancel";
    /**
     * Receiver delete, list and add sit under /2.0/express/receiver. The postuser fields further
     * down use /1.0/postuser paths.
     */
    private String Http_ExpressDeletename = WebUrl + "/2.0/express/receiver/delete";//删除代收人
    /**
     * 洗车预约信息
     */
    private String Http_WashCarOrderInfo = WebUrl + "/1.0/carwash/info";
    /**
     * 头像上传接口
     */
    private String http_headimage_upload = WebUrl + "/2.0/user/headimage/upload";

    /**
     * Getter and setter exist for this field, while Http_WashCar_OrderDown and Http_WashCarScheme
     * below have getters only.
     */
    private String Http_Express_namelist = WebUrl + "/2.0/express/receiver/list";//代收人列表

    /**
     * 洗车预约提交接口
     */
    private String Http_WashCar_OrderDown = WebUrl + "/2.0/carwash/order";
    /**
     * 洗车方案
     */
    private final String Http_WashCarScheme = WebUrl + "/2.0/carwash/scheme";
    /**
     * 维修订单详情
     */
    private final String Http_RepairOrderMsg = WebUrl + "/2.0/repair/info";

    /**
     * Public and replaceable by direct assignment. By contrast, Http_WashCarScheme and
     * Http_RepairOrderMsg above are final and fixed once the instance is built.
     */
    public String Http_WashCarSchemeList = WebUrl + "/2.0/user/scheme/list";// 用户选择方案

    /**
     * Ends with id=, so callers append the announcement id. The two branches differ in host and
     * are chosen from debug at construction.
     */
    public String Http_Radio_info = debug ? "http://t1m.estate-service.example/announcement/info?id="
            : "http://m.estate-service.example/announcement/info?id=";

    /**
     * 开荒保洁价格
     */
    public String Http_Clean_Openprice = WebUrl + "/2.0/clean/openprice";
    /**
     * 保洁预约提交
     */
    public String Http_Clean_Pay_Create = WebUrl + "/2.0/clean/pay/create";
    /**
     * 获取每日广播列表
     */
    private String Http_Radio_List = WebUrl + "/2.0/radio/list";
    /**
     * 保洁评论
     */
    private String Http_Clean_Comment = WebUrl + "/2.0/clean/comment";
    /**
     * 保洁订单详情
     */
    private String Http_Clean_Info = WebUrl + "/2.0/clean/info";
    /**
     * 考拉订单详情
     */
    private String Http_WareHouse_Info = WebUrl + "/3.0/kaola/KaolaOrderInfo";
    /**
     * 取消订单
     */
    private String Http_WareHouse_Cancel = WebUrl + "/3.0/kaola/kaolaordercancel";

    /**
     * 取消订单
     */
    private String Http_CleanCance = WebUrl + "/2.0/clean/cancel";
    /**
     * Like the rest of the clean group except the two public fields, these have getters only.
     */
    private String Http_CleanEdit = WebUrl + "/2.0/clean/edit";
    private String Http_Clean_reservation = WebUrl + "/2.0/clean/reservation";
    /**
     * 获取项目数据
     */
    private String Http_CleanProject = WebUrl + "/2.0/clean/project";
    /**
     * 获取其他小区结构
     */
    private String Http_OtherXiaoQu = WebUrl + "/1.0/other/xiaoqu/info";

    /**
     * Same path as http_config_info; the two fields are separate, but their getters return equal
     * strings.
     */
    private String Http_Car_wash_ConfigInfo = WebUrl + "/1.0/other/config/info";// 洗车电话请求
    private String Http_CarwashComment = WebUrl + "/1.0/carwash/comment";// 洗车评论


    /**
     * 投诉意见
     */
    private String Http_Complaints_list = WebUrl + "/2.0/complaint/list";
    /**
     * Complaint list, orders, detail and evaluate use 2.0 paths under /complaint. Http_Complaints
     * and Http_Complaints_Comment below use 1.0 paths under /complaints.
     */
    private String Http_Complaints_order = WebUrl + "/2.0/complaint/orders";
    /**
     * 快递历史记录
     */
    private String Http_history_list = WebUrl + "/1.0/postuser/history/list";
    /**
     * 投诉详情展示
     */
    private String Http_Complaints_Detail = WebUrl + "/2.0/complaint/info";
    private String Http_Complaints_Evaluate = WebUrl + "/2.0/complaint/evaluate";
    /**
     * Accessed through getHttp_Information and setHttp_Information, despite the lowercase field
     * prefix.
     */
    private String http_Information = WebUrl + "/2.0/user/push/preference";
    /**
     * 投诉评论
     */
    private String Http_Complaints_Comment = WebUrl + "/1.0/complaints/comment";
    /**
     * 投诉
     */
    private String Http_Complaints = WebUrl + "/1.0/complaints/info";
    /**
     * 消息
     */
    private String Http_NoticeList = WebUrl + "/1.0/message/notice/list";
    /**
     * 维修评论
     */
    private String Http_RepairComment = WebUrl + "/1.0/repair/comment";
    /**
     * 统计
     */
    private String Http_Statistics = WebUrl + "/2.0/other/statistics";
    /**
     * 图片真实上传
     */
    private String Http_UpLoad = WebUrl + "/1.0/other/file/upload";
    /**
     * 用户信息
     */
    private String Http_UserInfo = WebUrl + "/1.0/user/info";
    /**
     * 洗车保洁订单展示
     */
    private String Http_carwash_info = WebUrl + "/1.0/carwash/info";
    /**
     * 支付宝支付类型  预约
     */
    private String Http_Pay_Create = WebUrl + "/1.0/reservation/pay/create";
    /**
     * Pay create, pay info and the client callback share the 1.0 reservation prefix. The server
     * callback built by getNotify_url is not taken from these fields.
     */
    private String Http_Pay_Info = WebUrl + "/1.0/reservation/pay/info";
    private String Http_Reservation_Callback = WebUrl + "/1.0/reservation/callback/client";
    private String Http_CarwashCarmodel = WebUrl + "/1.0/carwash/carmodel";//请求车辆的类型
    /**
     * 注册 完善用户信息
     */
    private String Http_Complete_info = WebUrl + "/2.0/user/complete/info";
    /*访客*/
    private String Http_Visitor_list = WebUrl + "/2.0/user/visitor/list";//获取访客列表
    /**
     * Visitor list, cancel and apply each have both a getter and a setter.
     */
    private String Http_VisitorCancel = WebUrl + "/2.0/user/visitor/cancel";//取消访客
    private String Http_VisitorAdd = WebUrl + "/2.0/user/visitor/apply";//申请

    private String Http_PayRepair_Details = WebUrl + "/2.0/pay/info";//付费报修订单详情
    /**
     * 快递代收
     * */
    private String Http_Post_List=WebUrl+"/1.0/postuser/post/list";//获取快递订单
    /**
     * The postuser fields use 1.0 paths and all have chaining setters.
     */
    private String Http_Open_Express=WebUrl+"/1.0/postuser/open/lattice";//请求开柜
    private String Http_Create_Trust=WebUrl+"/1.0/postuser/create/trust";//添砖代收人
    private String Http_Confirm_Express=WebUrl+"/1.0/postuser/enure/order";//确认收货
    /**
     * 用户注册
     */
    private String Http_Verify_code = WebUrl + "/1.0/other/verify/code";//验证玛
    /**
     * Http_Verify_code and Http_Code hold the same path, so getHttp_Verify_code and getHttp_Code
     * return equal strings.
     */
    private String Http_Register = WebUrl + "/2.0/user/register";//注册
    private String Http_ExpressaddName = WebUrl + "/2.0/express/receiver/add";//添加代收人

    /**
     * Public field also wrapped by getHttp_Ticket_Info and setHttp_Ticket_Info.
     */
    public String Http_Ticket_Info = WebUrl + "/1.0/user/ticket/info";//入场券

    /**
     * Adds nothing beyond the field initializers, which run before this body and read debug and
     * estate.api at that moment. Because it is public, extra instances can be built whose fields
     * are independent of the shared one.
     */
    public HttpValue() {


    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards. Its
     * environment is fixed at that first call, so setDebug and the estate.api property must be set
     * before it.
     */
    public static HttpValue getInstatce() {

        value = value == null ? new HttpValue() : value;

        return value;
    }

    /**
     * Returns the current static flag. It can differ from the environment the shared instance was
     * built with if setDebug ran after construction.
     */
    public static boolean isDebug() {

        return debug;
    }

    /**
     * Returns the API base and, on every call, also writes WebUrl plus /1.0/ into Const.BASE_URL.
     * For a base B the stored value is B/1.0/, so code reading Const.BASE_URL sees that prefix
     * only after this getter has run at least once.
     */
    public String getWebUrl() {

        Const.BASE_URL = WebUrl + "/1.0/";

        return WebUrl;
    }


    /**
     * topic_WebUrl has no setter, so every page field derived from it keeps the value it was built
     * with.
     */
    public String getTopic_WebUrl() {
        return topic_WebUrl;
    }

    /**
     * From here on most accessors are plain: each getter returns its field and each setter
     * replaces it for this instance only. Setters declared to return HttpValue return this so
     * calls can be chained; the void ones cannot.
     */
    public String getHttp_payrepair_typelist() {
        return http_payrepair_typelist;
    }

    public void setHttp_payrepair_typelist(String http_payrepair_typelist) {
        this.http_payrepair_typelist = http_payrepair_typelist;
    }

    public String getHttp_payrepair_oder() {
        return http_payrepair_oder;
    }

    public void setHttp_payrepair_oder(String http_payrepair_oder) {
        this.http_payrepair_oder = http_payrepair_oder;
    }

    public String getHttp_houselease_list() {
        return http_houselease_list;
    }

    public void setHttp_houselease_list(String http_houselease_list) {
        this.http_houselease_list = http_houselease_list;
    }

    /**
     * Setter for the public web_afu_clothwash, whose getter is getWeb_afu_clothwash further down.
     */
    public void setWeb_afu_clothwash(String web_afu_clothwash) {
        this.web_afu_clothwash = web_afu_clothwash;
    }

    public String getWeb_afu_kaolaInfo() {
        return web_afu_kaolaInfo;
    }

    public void setWeb_afu_kaolaInfo(String web_afu_kaolaInfo) {
        this.web_afu_kaolaInfo = web_afu_kaolaInfo;
    }

    public String getHttp_ParkPay_pay() {
        return http_ParkPay_pay;
    }

    public void setHttp_ParkPay_pay(String http_ParkPay_pay) {
        this.http_ParkPay_pay = http_ParkPay_pay;
    }

    public String getHttp_parkingList() {
        return http_parkingList;
    }

    public void setHttp_parkingList(String http_parkingList) {
        this.http_parkingList = http_parkingList;
    }

    public String getHttp_payrepair_list() {
        return http_payrepair_list;
    }

    public void setHttp_payrepair_list(String http_payrepair_list) {
        this.http_payrepair_list = http_payrepair_list;
    }

    public String getHttp_payrepair_comment() {
        return http_payrepair_comment;
    }

    public void setHttp_payrepair_comment(String http_payrepair_comment) {
        this.http_payrepair_comment = http_payrepair_comment;
    }

    public String getHttp_payrepair_cancel() {
        return http_payrepair_cancel;
    }

    public void setHttp_payrepair_cancel(String http_payrepair_cancel) {
        this.http_payrepair_cancel = http_payrepair_cancel;
    }

    public String getHttp_payrepair_time() {
        return http_payrepair_time;
    }

    public void setHttp_payrepair_time(String http_payrepair_time) {
        this.http_payrepair_time = http_payrepair_time;
    }

    public String getHttp_Code() {
        return Http_Code;
    }

    public void setHttp_Code(String http_Code) {
        Http_Code = http_Code;
    }

    public String getHttp_ExpressDeletename() {
        return Http_ExpressDeletename;
    }

    public void setHttp_ExpressDeletename(String http_ExpressDeletename) {
        Http_ExpressDeletename = http_ExpressDeletename;
    }

    public String getHttp_Express_namelist() {
        return Http_Express_namelist;
    }

    public void setHttp_Express_namelist(String http_Express_namelist) {
        Http_Express_namelist = http_Express_namelist;
    }

    public String getHttp_WareHouse_Info() {
        return Http_WareHouse_Info;
    }

    public void setHttp_WareHouse_Info(String http_WareHouse_Info) {
        Http_WareHouse_Info = http_WareHouse_Info;
    }

    public String getHttp_WareHouse_Cancel() {
        return Http_WareHouse_Cancel;
    }

    public void setHttp_WareHouse_Cancel(String http_WareHouse_Cancel) {
        Http_WareHouse_Cancel = http_WareHouse_Cancel;
    }

    public String getHttp_Complaints_list() {
        return Http_Complaints_list;
    }

    public void setHttp_Complaints_list(String http_Complaints_list) {
        Http_Complaints_list = http_Complaints_list;
    }

    public String getHttp_Complaints_order() {
        return Http_Complaints_order;
    }

    public void setHttp_Complaints_order(String http_Complaints_order) {
        Http_Complaints_order = http_Complaints_order;
    }

    public String getHttp_Complaints_Detail() {
        return Http_Complaints_Detail;
    }

    public void setHttp_Complaints_Detail(String http_Complaints_Detail) {
        Http_Complaints_Detail = http_Complaints_Detail;
    }

    public String getHttp_Complaints_Evaluate() {
        return Http_Complaints_Evaluate;
    }

    public void setHttp_Complaints_Evaluate(String http_Complaints_Evaluate) {
        Http_Complaints_Evaluate = http_Complaints_Evaluate;
    }

    public String getHttp_Information() {
        return http_Information;
    }

    public void setHttp_Information(String http_Information) {
        this.http_Information = http_Information;
    }

    public String getHttp_PayRepair_Details() {
        return Http_PayRepair_Details;
    }

    public void setHttp_PayRepair_Details(String http_PayRepair_Details) {
        Http_PayRepair_Details = http_PayRepair_Details;
    }

    public String getHttp_VisitorAdd() {
        return Http_VisitorAdd;
    }

    public void setHttp_VisitorAdd(String http_VisitorAdd) {
        Http_VisitorAdd = http_VisitorAdd;
    }

    public String getHttp_Visitor_list() {
        return Http_Visitor_list;
    }

    public void setHttp_Visitor_list(String http_Visitor_list) {
        Http_Visitor_list = http_Visitor_list;
    }

    public String getHttp_VisitorCancel() {
        return Http_VisitorCancel;
    }

    public void setHttp_VisitorCancel(String http_VisitorCancel) {
        Http_VisitorCancel = http_VisitorCancel;
    }

    public String getHttp_ExpressaddName() {
        return Http_ExpressaddName;
    }

    public void setHttp_ExpressaddName(String http_ExpressaddName) {
        Http_ExpressaddName = http_ExpressaddName;
    }

    /**
     * Rebuilds the server callback address from DebugWebUrl_v1 or FormalWebUrl_v1 using debug as
     * it is now, not as it was at construction, and stores it in notify_url. WebUrl is not used,
     * so with estate.api set to B the result still starts with the built-in base rather than B.
     */
    public String getNotify_url() {
        if (debug) {
            notify_url = DebugWebUrl_v1 + "/1.0/reservation/callback/server";
        } else {
            notify_url = FormalWebUrl_v1 + "/1.0/reservation/callback/server";
        }
        return notify_url;
    }

    public String getHttp_Radio_List() {
        return Http_Radio_List;
    }

    public String getHttp_Complete_info() {
        return Http_Complete_info;
    }

    public String getHttp_Verify_code() {
        return Http_Verify_code;
    }

    public String getHttp_CarwashCarmodel() {
        return Http_CarwashCarmodel;
    }

    public String getHttp_Register() {
        return Http_Register;
    }

    public String getHttp_Radio_info() {
        return Http_Radio_info;
    }

    public String getHttp_Car_wash_ConfigInfo() {
        return Http_Car_wash_ConfigInfo;
    }

    public String getHttp_CarwashComment() {
        return Http_CarwashComment;
    }

    public void setHttp_CarwashComment(String http_CarwashComment) {
        Http_CarwashComment = http_CarwashComment;
    }

    public String getHttp_Complaints_Comment() {
        return Http_Complaints_Comment;
    }

    public void setHttp_Complaints_Comment(String http_Complaints_Comment) {
        Http_Complaints_Comment = http_Complaints_Comment;
    }

    public String getHttp_Complaints() {
        return Http_Complaints;
    }

    public void setHttp_Complaints(String http_Complaints) {
        Http_Complaints = http_Complaints;
    }

    public String getHttp_NoticeList() {
        return Http_NoticeList;
    }

    public void setHttp_NoticeList(String http_NoticeList) {
        Http_NoticeList = http_NoticeList;
    }

    public String getHttp_RepairComment() {
        return Http_RepairComment;
    }

    public void setHttp_RepairComment(String http_RepairComment) {
        Http_RepairComment = http_RepairComment;
    }

    public String getHttp_Statistics() {
        return Http_Statistics;
    }

    public void setHttp_Statistics(String http_Statistics) {
        Http_Statistics = http_Statistics;
    }

    public String getHttp_UpLoad() {
        return Http_UpLoad;
    }

    public void setHttp_UpLoad(String http_UpLoad) {
        Http_UpLoad = http_UpLoad;
    }

    public String getHttp_UserInfo() {
        return Http_UserInfo;
    }

    public void setHttp_UserInfo(String http_UserInfo) {
        Http_UserInfo = http_UserInfo;
    }

    /**
     * Returns Http_carwash_info, the same field as getHttp_carwash_info. Its path also matches
     * Http_WashCarOrderInfo, which is a separate field with its own setter.
     */
    public String getHttp_WashCar_Info() {
        return Http_carwash_info;
    }

    public String getHttp_Pay_Create() {
        return Http_Pay_Create;
    }

    public void setHttp_Pay_Create(String http_Pay_Create) {
        Http_Pay_Create = http_Pay_Create;
    }

    public String getHttp_Pay_Info() {
        return Http_Pay_Info;
    }

    public void setHttp_Pay_Info(String http_Pay_Info) {
        Http_Pay_Info = http_Pay_Info;
    }

    public String getHttp_Reservation_Callback() {
        return Http_Reservation_Callback;
    }

    public void setHttp_Reservation_Callback(String http_Reservation_Callback) {
        Http_Reservation_Callback = http_Reservation_Callback;
    }


    public String getHttp_Ticket_Info() {
        return Http_Ticket_Info;
    }

    public void setHttp_Ticket_Info(String http_Ticket_Info) {
        Http_Ticket_Info = http_Ticket_Info;
    }

    public String getHttp_OtherXiaoQu() {
        return Http_OtherXiaoQu;
    }

    public void setHttp_OtherXiaoQu(String http_OtherXiaoQu) {
        Http_OtherXiaoQu = http_OtherXiaoQu;
    }


    /**
     * Returns the shared instance without creating it, so the result is null until getInstatce has
     * run.
     */
    public static HttpValue getValue() {
        return value;
    }


    /**
     * Returns the built-in base and ignores estate.api, so it can differ from getWebUrl when the
     * property is set.
     */
    public String getDebugWebUrl_v1() {
        return DebugWebUrl_v1;
    }

    public String getHttp_Clean_Comment() {
        return Http_Clean_Comment;
    }


    public String getHttp_Clean_Info() {
        return Http_Clean_Info;
    }

    public String getHttp_CleanCance() {
        return Http_CleanCance;
    }

    public String getHttp_CleanEdit() {
        return Http_CleanEdit;
    }

    public String getHttp_Clean_reservation() {
        return Http_Clean_reservation;
    }

    public String getHttp_CleanProject() {
        return Http_CleanProject;
    }

    public String getHttp_Clean_Pay_Create() {
        return Http_Clean_Pay_Create;
    }

    /**
     * Changes only the static flag. Instances already built keep the addresses chosen at their
     * construction. Only getVisit_add, getNotify_url, isDebug and instances built afterwards see
     * the new value.
     */
    public static void setDebug(boolean debug) {
        HttpValue.debug = debug;
    }

    public String getHttp_Clean_Openprice() {
        return Http_Clean_Openprice;
    }


    /**
     * Http_RepairOrderMsg is final, so this getter has no setter counterpart.
     */
    public String getHttp_RepairOrderMsg() {
        return Http_RepairOrderMsg;
    }

    public String getHttp_WashCarSchemeList() {
        return Http_WashCarSchemeList;
    }

    /**
     * Returns the same final field as getHttp_WashCarScheme; the two names give identical results.
     */
    public String getHttpWashCarScheme() {
        return Http_WashCarScheme;
    }


    public String getHttp_WashCar_OrderDown() {
        return Http_WashCar_OrderDown;
    }

    public String getHttp_WashCarOrderInfo() {
        return Http_WashCarOrderInfo;
    }

    public void setHttp_WashCarOrderInfo(String http_WashCarOrderInfo) {
        Http_WashCarOrderInfo = http_WashCarOrderInfo;
    }

    public String getHttp_WashCarCancel() {
        return Http_WashCarCancel;
    }

    public void setHttp_WashCarCancel(String http_WashCarCancel) {
        Http_WashCarCancel = http_WashCarCancel;
    }

    public String getHttp_WashCarOrderEdit() {
        return Http_WashCarOrderEdit;
    }


    public String getHttp_Logint() {
        return Http_Logint;
    }

    public String getWeb_hour_show() {
        return web_hour_show;
    }


    public String getWeb_hourClean() {
        return web_hourClean;
    }

    public String getWeb_houseClean() {
        return web_houseClean;
    }

    public String getWeb_openClean() {
        return web_openClean;
    }

    public String getWeb_furnishingClean() {
        return web_furnishingClean;
    }

    public String getWeb_afu_hotphone() {
        return web_afu_hotphone;
    }

    public String getHttp_banner_list() {
        return Http_banner_list;
    }

    public String getHttp_config_info() {
        return http_config_info;
    }

    public String getHttp_clothwash_info() {
        return http_clothwash_info;
    }

    public String getHttp_clothwash_cancel() {
        return http_clothwash_cancel;
    }

    public String getHttp_clothwash_pay_create() {
        return http_clothwash_pay_create;
    }

    public String getHttp_clothwash_comment() {
        return http_clothwash_comment;
    }

    public String getWeb_afu_clothwash() {
        return web_afu_clothwash;
    }

    /**
     * Returns the 1.0 orders list, the same field as getHttp_user_orders_list.
     */
    public String getHttp_User_Orders_List() {
        return http_user_orders_list;
    }

    public String getHttp_user_orders_list_type() {
        return http_user_orders_list_type;
    }

    public String getHttp_repair_cancel() {
        return http_repair_cancel;
    }

    public String getHttp_reservation_pay_create() {
        return http_reservation_pay_create;
    }

    public String getHttp_fee_reservation() {
        return http_fee_reservation;
    }

    /**
     * Like getDebugWebUrl_v1, returns the built-in base without the estate.api override.
     */
    public String getFormalWebUrl_v1() {
        return FormalWebUrl_v1;
    }

    public String getHttp_fee_list() {
        return http_fee_list;
    }

    public String getHttp_user_orders_list() {
        return http_user_orders_list;
    }


    public String getHttp_WashCarScheme() {
        return Http_WashCarScheme;
    }


    public String getHttp_carwash_info() {
        return Http_carwash_info;
    }

    /**
     * Built from WebUrl at construction, so it reflects estate.api. getNotify_url ignores
     * estate.api and reads debug on each call.
     */
    public String getWeixin_notify_url() {
        return weixin_notify_url;
    }

    public String getHttp_evaluate_event_detail() {
        return http_evaluate_event_detail;
    }

    public String getHttp_evaluate_list() {
        return http_evaluate_list;
    }

    public String getHttp_evaluate_result_list() {
        return http_evaluate_result_list;
    }

    public String getHttp_evaluate_result_submit() {
        return http_evaluate_result_submit;
    }

    public String getHttp_repair_user_orders() {
        return http_repair_user_orders;
    }

    /**
     * Returns this so several setter calls can be chained on the shared instance.
     */
    public HttpValue setHttp_repair_user_orders(String http_repair_user_orders) {
        this.http_repair_user_orders = http_repair_user_orders;
        return this;
    }

    public String getHttp_user_modify() {
        return http_user_modify;
    }

    public HttpValue setHttp_user_modify(String http_user_modify) {
        this.http_user_modify = http_user_modify;
        return this;
    }

    public String getHttp_message_notice_list() {
        return http_message_notice_list;
    }

    public HttpValue setHttp_message_notice_list(String http_message_notice_list) {
        this.http_message_notice_list = http_message_notice_list;
        return this;
    }

    public String getHttp_other_company_list() {
        return http_other_company_list;
    }

    public HttpValue setHttp_other_company_list(String http_other_company_list) {
        this.http_other_company_list = http_other_company_list;
        return this;
    }

    public String getHttp_express_user_list() {
        return http_express_user_list;
    }

    public HttpValue setHttp_express_user_list(String http_express_user_list) {
        this.http_express_user_list = http_express_user_list;
        return this;
    }

    public String getHttp_express_user_agreement() {
        return http_express_user_agreement;
    }

    public HttpValue setHttp_express_user_agreement(String http_express_user_agreement) {
        this.http_express_user_agreement = http_express_user_agreement;
        return this;
    }

    public String getHttp_repair_typelist() {
        return http_repair_typelist;
    }

    public void setHttp_repair_typelist(String http_repair_typelist) {
        this.http_repair_typelist = http_repair_typelist;
    }

    public String getHttp_topic_comment() {
        return http_topic_comment;
    }

    public String getHttp_topic_add() {
        return http_topic_add;
    }

    /**
     * The argument is dropped, so http_topic_add keeps its initializer value. The field is public,
     * so assigning it directly is the only way to change it.
     */
    public void setHttp_topic_add(String http_topic_add) {
        // 不修改地址
    }

    public void setHttp_topic_comment(String http_topic_comment) {
        this.http_topic_comment = http_topic_comment;
    }

    public String getHttp_topic_class_list() {
        return http_topic_class_list;
    }

    public void setHttp_topic_class_list(String http_topic_class_list) {
        this.http_topic_class_list = http_topic_class_list;
    }

    public String getWeb_topic_detail() {
        return web_topic_detail;
    }

    public void setWeb_topic_detail(String web_topic_detail) {
        this.web_topic_detail = web_topic_detail;
    }

    public String getHttp_topic_my_comment() {
        return http_topic_my_comment;
    }

    public void setHttp_topic_my_comment(String http_topic_my_comment) {
        this.http_topic_my_comment = http_topic_my_comment;
    }

    public String getWeb_topic_index() {
        return web_topic_index;
    }

    public void setWeb_topic_index(String web_topic_index) {
        this.web_topic_index = web_topic_index;
    }

    public String getWeb_square_topic() {
        return web_square_topic;
    }

    public void setWeb_square_topic(String web_square_topic) {
        this.web_square_topic = web_square_topic;
    }

    public String getWeb_square_inform() {
        return web_square_inform;
    }

    public void setWeb_square_inform(String web_square_inform) {
        this.web_square_inform = web_square_inform;
    }

    public String getHttp_user_family_add() {
        return http_user_family_add;
    }

    public HttpValue setHttp_user_family_add(String http_user_family_add) {
        this.http_user_family_add = http_user_family_add;
        return this;
    }

    public String getHttp_user_family_change() {
        return http_user_family_change;
    }

    public HttpValue setHttp_user_family_change(String http_user_family_change) {
        this.http_user_family_change = http_user_family_change;
        return this;
    }

    /**
     * Holds the host chosen from debug at construction, or the value from the last setCookieHost
     * call.
     */
    public String getCookieHost() {
        return cookieHost;
    }

    public HttpValue setCookieHost(String cookieHost) {
        this.cookieHost = cookieHost;
        return this;
    }

    public String getHttp_OtherPatchList() {
        return http_OtherPatchList;
    }

    /**
     * Uses a lowercase get prefix, unlike most other getters, so callers must use this exact name.
     */
    public String gethttp_accessdevicelist() {
        return http_accessdevicelist;
    }

    public String gethttp_accessdevice_userapply() {
        return http_accessdevice_userapply;
    }

    public String getHttp_accessdevice_user_log() {
        return http_accessdevice_user_log;
    }

    public String getHttp_carwashprice() {
        return http_carwashprice;
    }

    public String getHttp_headimage_upload() {
        return http_headimage_upload;
    }

    public HttpValue setHttp_headimage_upload(String http_headimage_upload) {
        this.http_headimage_upload = http_headimage_upload;
        return this;
    }

    public String getHttp_User_Bind_Mobile() {
        return http_User_Bind_Mobile;
    }

    public String getWebplanStatistics_threeMonth() {
        return webplanStatistics_threeMonth;
    }

    public HttpValue setWebplanStatistics_threeMonth(String webplanStatistics_threeMonth) {
        this.webplanStatistics_threeMonth = webplanStatistics_threeMonth;
        return this;
    }

    public String getHttp_fee_pay() {
        return http_fee_pay;
    }

    public HttpValue setHttp_fee_pay(String http_fee_pay) {
        this.http_fee_pay = http_fee_pay;
        return this;
    }

    /**
     * The only accessor for statisticalBbulletin; the field has no setter.
     */
    public String getStatisticalBbulletin() {
        return statisticalBbulletin;
    }

    public String getHttp_couriercabinets_userlog() {
        return http_couriercabinets_userlog;
    }

    public HttpValue setHttp_couriercabinets_userlog(String http_couriercabinets_userlog) {
        this.http_couriercabinets_userlog = http_couriercabinets_userlog;
        return this;
    }

    public String getHttp_couriercabinets_open() {
        return http_couriercabinets_open;
    }

    public HttpValue setHttp_couriercabinets_open(String http_couriercabinets_open) {
        this.http_couriercabinets_open = http_couriercabinets_open;
        return this;
    }

    /**
     * The postuser setters each replace one field. The others, and every other instance, keep
     * their own values.
     */
    public String getHttp_Post_List() {
        return Http_Post_List;
    }

    public HttpValue setHttp_Post_List(String http_Post_List) {
        Http_Post_List = http_Post_List;
        return this;
    }

    public String getHttp_Create_Trust() {
        return Http_Create_Trust;
    }

    public HttpValue setHttp_Create_Trust(String http_Create_Trust) {
        Http_Create_Trust = http_Create_Trust;
        return this;
    }

    public String getHttp_history_list() {
        return Http_history_list;
    }

    public HttpValue setHttp_history_list(String http_history_list) {
        Http_history_list = http_history_list;
        return this;
    }

    public String getHttp_Open_Express() {
        return Http_Open_Express;
    }

    public HttpValue setHttp_Open_Express(String http_Open_Express) {
        Http_Open_Express = http_Open_Express;
        return this;
    }

    public String getHttp_Confirm_Express() {
        return Http_Confirm_Express;
    }

    /**
     * Like the other chaining setters, this changes only this instance's field and returns the
     * same object.
     */
    public HttpValue setHttp_Confirm_Express(String http_Confirm_Express) {
        Http_Confirm_Express = http_Confirm_Express;
        return this;
    }
}
