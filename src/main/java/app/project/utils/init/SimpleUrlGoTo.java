package app.project.utils.init;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import app.project.atask.proxy.ProxyNetWorkDialog;
import app.project.data.constant.HttpValue;

import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Encyclopedia;
import com.community.custom.android.activity.Activity_Leases_Main;
import com.community.custom.android.activity.Activity_PayRepair_Explain;
import com.community.custom.android.activity.Activity_Repairs_family_tab;
import com.community.custom.android.activity.Activity_WashCar_Details;
import com.community.custom.android.activity.Activity_WashCar_Main;
import com.community.custom.android.activity.Dialog_Confirm_Muit;
import com.community.custom.android.activity.Dialog_Repair_TypeList;
import com.community.custom.android.mode.CustomAppOrder;
import com.community.custom.android.request.Data_Express_User_Agreement;
import com.community.custom.android.request.Data_Repair_Typelist;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Express_User_Agreement;
import com.community.custom.android.utils.ContextUtils;
import com.community.custom.android.utils.CustomURLUtils;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.android.task.async.relation.TaskRelationBind;

import utils.android.tools.debug.DebugToast;

/**
 * Holds only static helpers and the nested route table, and keeps no state of its own apart from
 * the shared Intent inside XqJump.
 */
public class SimpleUrlGoTo {

    /**
     * Builds the prompt used when the current member has no bound house or shop. Item 0, the house
     * label, opens the binding screen with type "0", and item 1, the shop label, opens it with
     * "1". Each button dismisses the dialog before it navigates.
     */
    public static void showBindDialog(final Context context) {
        //只有绑定了房屋，才能访问个人服务模块
        final Dialog_Confirm_Muit dialog = new Dialog_Confirm_Muit(context);
        dialog.setTitle("你还没有绑定房屋或者商铺");
        // The back key and a touch outside the dialog both close it, in addition to the cancel
        // button.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContent("请先绑定");
        dialog.setItem(0, "房屋", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        IntentUtils.gotoMyhouse(v.getContext(), "0");
                    }
                }
        );
        dialog.setItem(1, "商铺", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        IntentUtils.gotoMyhouse(v.getContext(), "1");
                    }
                }
        );
        dialog.setCancel("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * Asks for the phone-call permission at runtime and, once it is granted, opens the dialer with
     * url as the intent data, e.g. a tel: address. A refused request does nothing.
     */
    @SuppressLint("MissingPermission")
    public static void tel(final Context context, final String url) {
        try {
            // The cast needs an Activity context; any other context throws inside the try, and the
            // exception is only logged.
            new RxPermissions((Activity) context)
                    .request(Manifest.permission.CALL_PHONE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setData(Uri.parse(url));
                                context.startActivity(intent);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转对应模块
     *
     * @param url     URL
     */

    public static boolean changMoudelGoto(Context context, String url) {
        // The login check runs before the empty test, so even a null or empty link triggers it. A
        // false result does not tell a login block apart from a link that no entry claims, and in
        // the no-match case nothing is opened.
        if (IntentUtils.isNeedLogin(context)) {
            return false;
        }
        if (url == null || url.equals("")) return false;
        XqJump[] enums = XqJump.values();
        // Entries are tried in enum declaration order, and the loop stops at the first one whose
        // matching returns true. matching also returns false when that entry's jump throws, so the
        // loop then moves on to later entries.
        for (XqJump m : enums) {
            if (m.matching(context, url)) return true;
        }
        return false;
    }

    /**
     * 跳转对应URL
     *
     * @param uri     URL
     */
    public static boolean changUrlGoto(Context context, String uri) {
        // Routes the same way as changMoudelGoto, but a link that no entry claims, such as an
        // ordinary web address, is opened in the in-app web page with the transition animation.
        // The result is false in that fallback case, so true means only that an xq entry handled
        // the link.
        if (IntentUtils.isNeedLogin(context)) {
            return false;
        }
        if (uri == null || uri.equals("")) return false;
        XqJump[] enums = XqJump.values();
        for (XqJump m : enums) {
            if (m.matching(context, uri)) return true;
        }
        IntentUtils.gotoWebHtml5(context, uri, true, true);
        IntentUtils.anim(context);
        return false;
    }

    /**
     * Plays the slide-in transition only when InitAppValue enables activity animations. It has to
     * run right after startActivity to apply to that launch. With a non-Activity context the cast
     * throws, the exception is logged, and no animation plays.
     */
    public static void anim(Context context) {
        try {
            if (InitAppValue.getInstance().isActivityAnim()) {
                ((Activity) context).overridePendingTransition(
                        R.anim.menu_right, R.anim.alph_none);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static HashMap<String, String> getKeyValues(String url) {
        HashMap<String, String> map = new HashMap<>();
        try {
            String[] paramters = url.split("\\?");
            String values[] = paramters[1].split("&");
            for (String s : values) {
                String[] kv = s.split("=", 2);
                map.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public enum XqJump {
        FRSC("xq://frsc") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                // In this entry and many below, a family id of 0 on the cached member means
                // nothing is bound, so the bind prompt is shown instead of the target. The whole
                // query map is forwarded to the web page builder.
                if (MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() == 0) {
                    showBindDialog(context);
                    return;
                }
                IntentUtils.gotoWebHtml5FRSC(context, data);
            }
        },
        WebUrl("xq://xiaoqu_web") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                if (MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() == 0) {
                    showBindDialog(context);
                    return;
                }
                // The target address is derived by CustomURLUtils from the full link, not from the
                // parsed map.
                IntentUtils.gotoWebHtml5(context, CustomURLUtils.getToURL(uri),
                        true, true);
            }

            public boolean permission() {
                return true;
            }
        },
        NOticeList("xq://noticeList") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                // Opens the announcement list without the binding check.
                IntentUtils.gotoAnnoun(context);
            }

            @Override
            public boolean permission() {
                return true;
            }
        },
        NoticeDetail("xq://noticeDetail") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                IntentUtils.gotoWebHtml5(context, HttpValue.getInstatce().getHttp_Radio_info() + getKeyValues(uri).get("id") + "&appellation=1", true, true);
            }

            @Override
            public boolean permission() {
                return true;
            }
        },
        CarWash("xq://carWash") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                if (MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() == 0) {
                    showBindDialog(context);
                    return;
                }
                // Uses the shared static Intent, whose NEW_TASK and CLEAR_TOP flags bring an
                // existing Activity_WashCar_Main instance in the task to the top instead of
                // stacking a new copy.
                intent.setClass(context, Activity_WashCar_Main.class);
                context.startActivity(intent);
            }

            @Override
            public boolean permission() {
                return true;
            }
        },
        Baike("xq://baike") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                // No binding check is made here, unlike the car wash entry above.
                intent.setClass(context, Activity_Encyclopedia.class);
                context.startActivity(intent);
            }

        },
        Rent("xq://rent") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                intent.setClass(context, Activity_Leases_Main.class);
                context.startActivity(intent);
            }

        },

        /**
         * Matching this key still returns true even though jump does nothing, so changUrlGoto does
         * not fall back to the web page for it.
         */
        Suggest("xq://suggest") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
            }
        },
        Clean("xq://clean") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                if (is) IntentUtils.gotoBaojieCleanMain(context);
                else
                    IntentUtils.gotoBaojieCleanMain(context, data.get("id"));
            }

        },
        PayParking("xq://payParking") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                if (MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() == 0) {
                    showBindDialog(context);
                    return;
                }
                IntentUtils.gotoParkPay_list(context);
            }

            @Override
            public boolean permission() {
                return true;
            }
        },

        PayRepair("xq://payrepair") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                if (MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() == 0) {
                    showBindDialog(context);
                    return;
                }
                // The shared Intent keeps extras placed on it by earlier launches, such as data
                // from the repair entry or car_wash_id from OrderDetail, so they are still
                // attached here.
                intent.setClass(context, Activity_PayRepair_Explain.class);
                context.startActivity(intent);
            }

            @Override
            public boolean permission() {
                return true;
            }
        },

        Repair("xq://repair") {
            @Override
            public void jump(final Context context, boolean is, String uri,
                             HashMap<String, String> data) {

                if (MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() == 0) {
                    showBindDialog(context);
                    return;
                }
                (new Dialog_Repair_TypeList((Activity) context, 0)).setIsGotoRepair(true).setGetData(new Dialog_Repair_TypeList.GetData() {
                    @Override
                    public void get(List<Data_Repair_Typelist.Children> childrens) {
                        // Runs only when the repair type dialog reports the types the user picked.
                        // The dialog was built on the same Activity context after the binding
                        // check passed.
                        intent.setClass(context, Activity_Repairs_family_tab.class);
                        // The list is cast to Serializable for putExtra; a list type that does not
                        // implement it fails with ClassCastException at this line.
                        intent.putExtra("data", (Serializable) childrens);
                        context.startActivity(intent);
                    }
                }).show();
            }

            @Override
            public boolean permission() {
                return true;
            }
        },

        OrderDetail("xq://orderDetail") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                int row_id = Integer.valueOf(data.get("id"));
                int order_type = Integer.valueOf(data.get("type"));
                CustomAppOrder mCustomAppOrder = new CustomAppOrder();
                // By the screens they open, type 1 is car wash, 2 is repair and 4 is cleaning. Any
                // other type, including 3, opens nothing, yet the link still counts as matched.
                switch (order_type) {
                    case 1:
                        intent.setClass(context, Activity_WashCar_Details.class);
                        mCustomAppOrder.setId(row_id);
                        intent.putExtra("car_wash_id", row_id);
                        // The car wash details screen receives the id twice: once as the int extra
                        // and once inside the CustomAppOrder.
                        intent.putExtra("RepairsDetail", mCustomAppOrder);
                        context.startActivity(intent);
                        break;
                    case 2:
                        IntentUtils.gotoRepairDetail(context, row_id + "");
                        break;

                    case 4:
                        IntentUtils.gotoBaojieCleanMsg(context, row_id + "");
                        break;
                }
            }
        },

        OrderList("xq://orderList") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                IntentUtils.gotoOrderList(context);
            }
        },
        ClothWashDetail("xq://clothWashDetail") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                IntentUtils.gotoClothWashInfo(context, uri.split("=")[1]);
            }
        },
        WuyePayList("xq://wuyePayList") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                if (MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() == 0) {
                    showBindDialog(context);
                    return;
                }
                // 1: bound as a shop
                if (MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id_type() == 1)
                    IntentUtils.gotoShopPayMsgActivity(context);
                else IntentUtils.gotoPayMsgActivity(context);
            }

            @Override
            public boolean permission() {
                return true;
            }
        },
        WuyePay("xq://wuyePay") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                if (MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() == 0) {
                    showBindDialog(context);
                    return;
                }
                IntentUtils.gotoWuyeActivity(context);
            }

            @Override
            public boolean permission() {
                return true;
            }
        },

        Evaluate("xq://evaluate") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                if (MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() == 0) {
                    showBindDialog(context);
                    return;
                }
                IntentUtils.gotoEvaluateList(context);
            }

            @Override
            public boolean permission() {
                return true;
            }

        },

        MyHouse("xq://myhouse") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                // Opens the house screen without the binding check.
                IntentUtils.gotohouse(context);
            }
        },
        CarWashTickectPay("xq://carWashTickectPay") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                IntentUtils.gotoActivity_WashCar_PayTicket(context);
            }
        },

        CarwashSingle("xq://carwashSingle") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                // This entry and CarwashCycle open the same screen and differ only in the string
                // argument: "0" here and "1" for the cycle link.
                IntentUtils.gotoActivity_WashCar_Main(context, "0");
            }
        },

        CarwashCycle("xq://carwashCycle") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                IntentUtils.gotoActivity_WashCar_Main(context, "1");
            }
        },
        ClothWash("xq://clothWash") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                // The address carries the member's handled xiaoqu id (getHandleXiaoqu_id, unlike
                // the mall entries, which use getXiaoqu_id), family id, mobile and user id as
                // query parameters. With no current member, s is null and null is passed on. This
                // entry makes no binding check.
                String s = MemoryCache.getInstance().getCurrentMember() == null ? null :
                        HttpValue.getInstatce().getWeb_afu_clothwash() + "?xiaoqu_id=" + MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id() + "&xiaoqu_family_id=" + MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() + "&mobile=" +
                                MemoryCache.getInstance().getCurrentMember().getMobile() + "&user_id=" + MemoryCache.getInstance().getCurrentMember().getUser_id();
                IntentUtils.gotoWebHtml5(context, s, true);
            }
        },
        ClothWareHouse("xq://warehouse") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                if (MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() == 0) {
                    showBindDialog(context);
                    return;
                }
                // Only the user id is appended to the warehouse page address.
                String s = MemoryCache.getInstance().getCurrentMember() == null ? null :
                        HttpValue.getInstatce().getWeb_afu_kaolaInfo() + "?user_id="
                                + MemoryCache.getInstance().getCurrentMember().getUser_id();
                IntentUtils.gotoWebHtml5(context, s, true);
            }
        },

        Xiaoqu_topic_detail("xq://xiaoqu_topic_detail") {
            @Override
            public void jump(Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                if (MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() == 0) {
                    showBindDialog(context);
                    return;
                }
                // The id comes from the query map; a link without one passes null to the topic
                // screen.
                IntentUtils.gotoTopic_Detail(context, data.get("id"));
            }

            @Override
            public boolean permission() {
                return true;
            }
        },
        Express("xq://express") {
            @Override
            public void jump(final Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                if (MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() == 0) {
                    showBindDialog(context);
                    return;
                }
                // Before opening an express screen, the server is asked about the user's service
                // agreement. The request carries the user id with check 1 and agree 0. On success,
                // an is_agreed of "0" leads to the agreement screen and any other value to the
                // express list.
                Http_Express_User_Agreement agreement = new Http_Express_User_Agreement();
                agreement.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
                agreement.check = 1;
                agreement.agree = 0;
                // The request runs asynchronously on the Android task service, wrapped by a
                // ProxyNetWorkDialog on the same context. Navigation therefore happens in
                // onFinish, after jump has returned and matching has already reported true.
                TaskFactory.create(TaskFactory.DefaultHTTP)
                        .setParameter(agreement.getFullUrlToString())
                        .setOnFinishListen(new GsonParse<Data_Express_User_Agreement>() {
                            @Override
                            public void onFinish(GsonParse<Data_Express_User_Agreement> datas) {
                                switch (datas.getStatus()) {
                                    case SUSSCESS:
                                        if ("0".equals(datas.getGson().result.is_agreed))
                                            IntentUtils.gotoActivity_Express_ServiceAgreement(context);
                                        else IntentUtils.gotoActivity_Express_List(context);
                                        break;
                                    default:
                                        // Any status other than success shows the returned message
                                        // as a toast and opens nothing.
                                        DebugToast.mustShow(datas.getMessage());
                                        break;
                                }
                            }
                        })
                        .requestProxy(new ProxyNetWorkDialog(context))
                        .setTaskRelation(new TaskRelationBind()).startTask(TaskServiceFactory.Service.Android);
            }

            @Override
            public boolean permission() {
                return true;
            }
        },

        Complaint("xq://complaint") {
            @Override
            public void jump(final Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                if (MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() == 0) {
                    showBindDialog(context);
                    return;
                }
                // An id that is present, non-empty and not "0" opens that complaint's details. For
                // example, "?id=0" or a link with no id falls back to the complaint screen.
                if (data.get("id") != null && !"".equals(data.get("id")) && !"0".equals(data.get("id")))
                    IntentUtils.gotoComplaint_Details(context, data.get("id"));
                else IntentUtils.gotoComplaintActivity(context);
            }

        },
        ComplaintList("xq://complaintList") {
            @Override
            public void jump(final Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                if (MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() == 0) {
                    showBindDialog(context);
                    return;
                }
                IntentUtils.gotoComplaintActivity(context);
            }

            @Override
            public boolean permission() {
                return true;
            }
        },

        AccessLock("xq://accesslock") {
            @Override
            public void jump(final Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                if (MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() == 0) {
                    showBindDialog(context);
                    return;
                }
                IntentUtils.gotoActivity_AccessLock(context);
            }

        },

        OpenLock("xq://openlock") {
            @Override
            public void jump(final Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                if (MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() == 0) {
                    showBindDialog(context);
                    return;
                }
                IntentUtils.gotoActivity_OpenLock(context);
            }

            @Override
            public boolean permission() {
                return true;
            }
        },

        TakeExpress("xq://takeExpress") {
            @Override
            public void jump(final Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                if (MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() == 0) {
                    showBindDialog(context);
                    return;
                }
                IntentUtils.gotoActivity_TakeExpress(context);
            }

            @Override
            public boolean permission() {
                return true;
            }
        },

        ShopPayment("xq://shopPayment") {
            @Override
            public void jump(final Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                // This entry needs both a shop object and a non-zero family id; missing either one
                // shows the same bind prompt.
                if (MemoryCache.getInstance().getCurrentMember().getShop() == null ||
                        MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() == 0) {
                    showBindDialog(context);
                    return;
                }
                IntentUtils.gotoActivity_ShopPayment(context);
            }

            @Override
            public boolean permission() {
                return true;
            }
        },

        courierCabinets("xq://courierCabinets") {
            @Override
            public void jump(final Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                if (MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() == 0) {
                    showBindDialog(context);
                    return;
                }
                IntentUtils.gotoActivity_CourierCabinets(context);
            }
        },
        BLTS("xq://blts") {
            @Override
            public void jump(final Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                String url = uri.replace("xq://blts?url=", "");
                // If the app with this fixed package name is installed, it is launched and the url
                // is not used; otherwise the url is handed to a VIEW intent.
                if (ContextUtils.isPkgInstalled(context, "com.cn.afu.patient")) {
                    ContextUtils.startApplicationWithPackageName(context, "com.cn.afu.patient");
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    context.startActivity(intent);
                }

            }
        },
        SHOP_MAIL("xq://shoppingMall") {
            @Override
            public void jump(final Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                try {
                    // Builds the mall address from the cached member's user, family and xiaoqu
                    // ids. Any exception while building the address or navigating, such as one
                    // from a null member, is caught, and the fixed toast saying the user data is
                    // empty is shown instead.
                    IntentUtils.gotoShopMall(context,
                            HttpValue.getInstatce().shop_mail +
                                    "?user_id=" +
                                    MemoryCache.getInstance().getCurrentMember().getUser_id() +
                                    "&family_id=" +
                                    MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() +
                                    "&xiaoqu_id=" +
                                    MemoryCache.getInstance().getCurrentMember().getXiaoqu_id(), true, true);
                    IntentUtils.anim(context);
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugToast.mustShow("非法访问,用户数据为空");
                }
            }
        },
        POPAndPushMailOrder("xq://popAndPushMailOrder") {
            @Override
            public void jump(final Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                try {
                    // Returns to the main screen first, then routes the shopping order key through
                    // changUrlGoto, which repeats the login check. Because the key has no query,
                    // SHOP_ORDER receives is as true and an empty map.
                    IntentUtils.gotoMain(context);
                    // SHOP_ORDER is declared after this constant; the reference is allowed because
                    // it is evaluated only when jump runs, after all constants exist.
                    changUrlGoto(context, SHOP_ORDER.key);
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugToast.mustShow("非法访问,用户数据为空");
                }
            }
        },
        SHOP_ORDER("xq://shoppingOrder") {
            @Override
            public void jump(final Context context, boolean is, String uri,
                             HashMap<String, String> data) {
                try {
                    // Sends the same three ids as the mall entry plus status=1 to the user order
                    // address.
                    IntentUtils.gotoShopMall(context, HttpValue.getInstatce().mall_userorder +
                            "?user_id=" + MemoryCache.getInstance().getCurrentMember().getUser_id() + "&family_id=" + MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() + "&xiaoqu_id=" + MemoryCache.getInstance().getCurrentMember().getXiaoqu_id() +
                            "&status=" + "1"
                            , true, true);
                    IntentUtils.anim(context);
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugToast.mustShow("非法访问,用户数据为空");
                }
            }
        };

        /**
         * A single Intent shared by every entry that calls setClass on it. Each use replaces the
         * target component, but the flags set below, and any extras added by an entry, stay on it
         * for all later launches.
         */
        static Intent intent;

        static {
            intent = new Intent();
            // setFlags replaces any earlier flags. NEW_TASK allows starting from a non-Activity
            // context, and CLEAR_TOP reuses an instance already in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        protected String key;

        public String getKey() {
            return key;
        }

        public boolean matchKey(String uri) {
            try {
                return uri.toLowerCase().contains(getKey().toLowerCase());
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * @param context 上下文
         * @param uri     原uri
         * @return 是否匹配
         */
        public boolean matching(Context context, String uri) {
            try {
                if (uri.split("\\?")[0].equalsIgnoreCase(key)) {
                    // is is true only when the whole link equals the key ignoring case, meaning
                    // the link carries no query at all.
                    boolean b = uri.toLowerCase().equals(key.toLowerCase());
                    HashMap<String, String> data = new HashMap<>();
                    Log.d("http", uri);
                    try {
                        String[] params = uri.substring(uri.split("\\?")[0].length() + 1, uri.length()).split("&");
                        for (String s : params) {
                            String[] kv = s.split("=", 2);
                            data.put(kv[0], kv.length > 1 ? kv[1] : "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The link counts as matched even when permission is false and jump is
                    // skipped. An exception thrown by jump reaches the outer handler below, so the
                    // method then returns false and routing goes on to later entries or to the web
                    // fallback.
                    if (permission()) jump(context, b, uri, data);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        XqJump(String key) {
            this.key = key;
        }

        /**
         * Implemented by every constant. The third parameter receives the whole link, not the key.
         */
        public abstract void jump(Context context, boolean is, String key,
                                  HashMap<String, String> data);

        public HashMap<String, String> parse(String key) {
            return null;
        }

        /**
         * Checked by matching before jump. Every constant here returns true, either from this
         * default or from its own override.
         */
        public boolean permission() {
            return true;
        }

    }
}
