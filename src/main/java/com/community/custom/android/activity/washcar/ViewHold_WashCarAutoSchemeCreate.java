/*
 * Drives a screen that creates or edits a recurring car-wash scheme. The user picks an address
 * from a two-level wheel loaded from the server, picks a car from local history or a new-car
 * dialog, and ticks weekdays in a multi-choice dialog. Those choices are kept in the fields
 * locationInfo, tv_carnumber's text, booleans and weekdata, which onSubmit validates and sends
 * over HTTP. show() fills the same fields from an existing order and switches submit into edit
 * mode, so it must run after init() has injected the views.
 */
package com.community.custom.android.activity.washcar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.atask.data.BeanLocationInfoItem;

import com.community.custom.android.R;
import com.community.custom.android.activity.fragment.Fragment_WashCar_PageView2;
import com.community.custom.android.request.Data_Error;
import com.community.custom.android.request.Data_WashCarSchemeList;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Carlocation_Info;
import com.community.custom.android.request.Http_WashCarScheme;
import com.community.custom.android.sqllite.bean.SQLHelper_WashCar;
import com.community.custom.android.sqllite.bean.SQL_CarNumber;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.dialog.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.tools.debug.DebugToast;
import utils.android.view.lxz.WheelLevelTwoDialog;

/**
 * Holds the user's choices between the separate pick dialogs and the final submit, so each field
 * here is shared state rather than per-call data.
 */
public class ViewHold_WashCarAutoSchemeCreate extends AbsViewHolder implements
        IViewFastInject {

    @ViewInject(R.id.titleLeftTvId)
    public TextView titleLeftTvId;
    @ViewInject(R.id.titleNameTvId)
    public TextView titleNameTvId;
    @ViewInject(R.id.iv_action)
    public ImageView iv_action;
    @ViewInject(R.id.rl_address)
    private View rl_address;
    @ViewInject(R.id.iv_address)
    public ImageView iv_address;
    @ViewInject(R.id.tv_address)
    public TextView tv_address;
    @ViewInject(R.id.rl_carnumber)
    public RelativeLayout rl_carnumber;
    @ViewInject(R.id.iv_carnumber)
    public ImageView iv_carnumber;
    @ViewInject(R.id.tv_carnumber)
    public TextView tv_carnumber;
    @ViewInject(R.id.iv_cardate)
    public ImageView iv_cardate;
    @ViewInject(R.id.tv_cardate)
    public TextView tv_cardate;
    @ViewInject(R.id.iv_arr1)
    public ImageView iv_arr1;
    @ViewInject(R.id.btn_submit)
    public Button btn_submit;
    /**
     * Used to build dialogs and cast to Activity when a submit succeeds, so it has to be an
     * Activity context.
     */
    private Context context;

    /**
     * Set either by the address wheel or by show(); onSubmit reads its car_location_id, relying on
     * the non-empty address label to mean one of those paths ran.
     */
    private BeanLocationInfoItem locationInfo;
    /**
     * Null means create mode (scheme_id sent empty); show() sets it so submit edits the scheme
     * with order.id.
     */
    private Data_WashCarSchemeList.Result order;

    public ViewHold_WashCarAutoSchemeCreate(Context context) {
        this.context = context;
    }

    @OnClick(R.id.titleLeftTvId)
    public void onBack(View view) {
        SimulationEvent.onBack();
    }

    @Override
    public View init(View view) {

        // Injection must happen first: every @ViewInject field is null until this call, and the
        // next lines already use them.
        ViewUtils.inject(this, view);
        iv_action.setVisibility(View.GONE);
        titleNameTvId.setText("洗车方案设置");

        TaskMessageCenter.send(TaskMessage.UPDATA_MESSAGE_COUNT);

        return view;
    }

    /**
     * Seven 0/1 flags in brackets, Sunday first, e.g. "[0,1,0,0,0,1,0]"; stays null until the week
     * dialog is confirmed or show() runs, and onSubmit refuses while it is null.
     */
    private String weekdata;

    @OnClick(R.id.rl_cardate)
    public void showDialogWeek(View view) {

        // Index 0 is Monday and index 6 is Sunday; booleans uses the same indexing.
        final CharSequence[] items = {"星期一", "星期二", "星期三", "星期四", "星期五",
                "星期六", "星期天"};
        // Created only once so ticks from an earlier opening are shown again; show() replaces the
        // array with the order's days.
        if (booleans == null) {
            booleans = new boolean[items.length];
        }

        // 对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("请选择日期");
        // The dialog starts from booleans and the listener writes each tick straight back into it,
        // so the array changes even if the user then cancels, while weekdata and the label only
        // change on confirm.
        builder.setMultiChoiceItems(items, booleans,
                new DialogInterface.OnMultiChoiceClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which,
                                        boolean isChecked) {
                        booleans[which] = isChecked;
                    }
                });
        // 确定按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            // Reorders into Sunday-first form: booleans[6] first, then Monday to Saturday, each as
            // "1," or "0,", then the substring drops the last comma before "]" is added. With
            // Monday and Friday ticked this yields "[0,1,0,0,0,1,0]".
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sunday first, then Monday to Saturday
                weekdata = ("["
                        + (booleans[6] ? "1," : "0,")
                        + (booleans[0] ? "1," : "0,")
                        + (booleans[1] ? "1," : "0,")
                        + (booleans[2] ? "1," : "0,")
                        + (booleans[3] ? "1," : "0,")
                        + (booleans[4] ? "1," : "0,")
                        + (booleans[5] ? "1," : "0,"))
                        .substring(0, ("["
                        + (booleans[6] ? "1," : "0,")
                        + (booleans[0] ? "1," : "0,")
                        + (booleans[1] ? "1," : "0,")
                        + (booleans[2] ? "1," : "0,")
                        + (booleans[3] ? "1," : "0,")
                        + (booleans[4] ? "1," : "0,")
                        + (booleans[5] ? "1," : "0,")).length() - 1)
                        + "]";

                // The label is built Monday first, e.g. Monday and Friday give "星期一,五"; with
                // nothing ticked it stays empty, which onSubmit rejects even though weekdata holds
                // all zeros.
                String choice = "";
                boolean flag = false;
                for (boolean b : booleans) {
                    if (b) {
                        flag = true;
                        break;
                    }
                }
                // Without this check an empty selection would leave just the "星期" prefix and the
                // trailing-comma cut would chop a real character off it.
                if (flag) {
                    choice += "星期"
                            + (booleans[0] ? "一," : "")
                            + (booleans[1] ? "二," : "")
                            + (booleans[2] ? "三," : "")
                            + (booleans[3] ? "四," : "")
                            + (booleans[4] ? "五," : "")
                            + (booleans[5] ? "六," : "")
                            + (booleans[6] ? "日," : "");

                    choice = choice.substring(0, choice.length() - 1);
                }
                tv_cardate.setText(choice);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 取消按钮事件dialog.dismiss()是使对话框消失
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.create().show();

    }

    private boolean[] booleans;

    @OnClick(R.id.rl_address)
    public void showAddress(View view) {

        // Kept in a field so the asynchronous callback below can dismiss it.
        dialog = LoadingDialog.createLoadingDialog(view.getContext());

        Http_Carlocation_Info task = new Http_Carlocation_Info();
        // The server filters locations by the current member's handled xiaoqu id, sent as a
        // string.
        task.xiaoqu_id = "" + MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id();
        // The "$.result" path makes the parser read the list under the result key of the response.
        task.createTask(new GsonParse<List<BeanLocationInfoItem>>("$.result") {

            @Override
            public void onFinish(GsonParse<List<BeanLocationInfoItem>> parse) {
                super.onFinish(parse);
                // Cleared to null so a second dismiss on the same object cannot happen from this
                // callback.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }

                switch (parse.getStatus()) {
                    case SUSSCESS:
                        List<BeanLocationInfoItem> beans = parse.getGson();

                        // arr1 holds first-level names and list1 at the same index holds that
                        // location's child items, so the wheel's first index selects both the name
                        // and its children.
                        String[] arr1 = new String[beans.size()];
                        for (int i = 0, k = beans.size(); i < k; i++) {
                            arr1[i] = beans.get(i).location_name;
                        }

                        List<BeanLocationInfoItem[]> list1 = new ArrayList<BeanLocationInfoItem[]>();
                        for (int i = 0, k = beans.size(); i < k; i++) {

                            BeanLocationInfoItem[] types1 = new BeanLocationInfoItem[beans
                                    .get(i).info.size()];
                            list1.add(beans.get(i).info.toArray(types1));
                        }

                        WheelLevelTwoDialog<String, BeanLocationInfoItem> d = new WheelLevelTwoDialog<String, BeanLocationInfoItem>(
                                context, arr1, list1, "请选择地址");

                        d.setOnSelect(new WheelLevelTwoDialog.OnTwoSelect<String, BeanLocationInfoItem>() {
                            @Override
                            public void onSelect(
                                    String[] arr,
                                    List<BeanLocationInfoItem[]> info1,
                                    int index0, int index1) {
                                // The second part of the label comes from string concatenation, so
                                // it uses BeanLocationInfoItem's toString form.
                                tv_address.setText(arr[index0] + " "
                                        + info1.get(index0)[index1]);

                                locationInfo = info1.get(index0)[index1];

                                // Stores the chosen label and car_location_id through
                                // SQLHelper_WashCar.
                                SQLHelper_WashCar.saveUI_Address(arr[index0]
                                        + " " + info1.get(index0)[index1],
                                        locationInfo.car_location_id);

                            }
                        });

                        d.show();
                        break;
                    default:
                        // Any non-success status only shows the server message; the address stays
                        // unchanged.
                        DebugToast.mustShow(parse.getMessage());
                        break;
                }

            }

        });

    }

    private Dialog dialog;

    @OnClick(R.id.rl_carnumber)
    public void onCarnumber(View view) {

        // Local car history decides which dialog appears: the new-car form when empty, otherwise
        // the history list.
        final List<SQL_CarNumber> list = SQLHelper_WashCar.searchCarHistory();
        if (list.isEmpty()) {
            // Dialog

            // [1].实例化view
            View v = ((Activity) view.getContext()).getLayoutInflater().inflate(
                    R.layout.dialog_newcar, null);

            // [2].如果要添加底层逻辑可设置
            ViewHold_DialogNewCar holder = new ViewHold_DialogNewCar();
            holder.addViewEvent(new IViewEvent() {

                @Override
                public void onEvent(View view, int type, Object param) {
                    // Only events raised from the form's submit button update the car label; param
                    // carries the text to show.
                    switch (view.getId()) {
                        case R.id.btn_submit:
                            tv_carnumber.setText(param.toString());
                            break;
                        default:
                            break;
                    }
                }
            });
            // [3]生产view 绑定数据
            holder.init(v);

        } else {
            // Dialog
            View v = ((Activity) view.getContext()).getLayoutInflater().inflate(
                    R.layout.dialog_car_historical, null);

            // Every event from the history dialog sets the label to param's text.
            ViewHold_DialogCarHistory vh = new ViewHold_DialogCarHistory((Activity) view.getContext(), list);
            vh.addViewEvent(new IViewEvent() {

                @Override
                public void onEvent(View view, int type, Object param) {
                    tv_carnumber.setText(param.toString());
                }
            });

            vh.init(v);
        }

    }

    @OnClick(R.id.btn_submit)
    public void onSubmit(final View v) {

        // Checks run in order address, car, schedule; the first missing one shows its toast and
        // stops the submit.
        if ("".equals(tv_address.getText().toString())) {
            DebugToast.mustShow("请选择地址");
            return;
        }

        if ("".equals(tv_carnumber.getText().toString())) {
            DebugToast.mustShow("请选择车辆类型");
            return;
        }

        // Both are needed: weekdata can exist with an empty label when no day was ticked.
        if (weekdata == null || "".equals(tv_cardate.getText().toString())) {
            DebugToast.mustShow("请选择排期");
            return;
        }

        Http_WashCarScheme task = new Http_WashCarScheme();

        // Stays 0 if reading the current member throws, and the request is still sent with it.
        int mem_id = 0;
        try {
            mem_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The branches differ only in scheme_id: empty for a new scheme, order.id for an edit.
        if (order == null) {
            task.user_id = mem_id;
            task.scheme_id = "";
            // The car label has the form "plate type", so the plate is the text before the first
            // space; a label containing "中型车" sends car_model "1", any other label sends "2".
            task.license_plate_number = tv_carnumber.getText().toString().split(" ")[0];
            task.car_model = "" + (tv_carnumber.getText().toString().indexOf("中型车") != -1 ? 1 : 2);
            task.car_location_id = locationInfo.car_location_id;
            task.scheme = weekdata;
        } else {
            task.user_id = mem_id;
            task.scheme_id = "" + order.id;
            task.license_plate_number = tv_carnumber.getText().toString().split(" ")[0];
            task.car_model = "" + (tv_carnumber.getText().toString().indexOf("中型车") != -1 ? 1 : 2);
            task.car_location_id = locationInfo.car_location_id;
            task.scheme = weekdata;
        }

        // Status 1 is sent for both new and edited schemes.
        task.status = 1;

        // The request URL is built from the task's fields and run on the Android task service; the
        // reply is parsed as Data_Error only to read its status and message.
        TaskFactory.create(TaskFactory.DefaultHTTP)
                .setParameter(task.getFullUrlToString())
                .setOnFinishListen(new TaskOnFinishListen() {

                    @Override
                    public void onFinish(Task task) {

                        GsonParse<Data_Error> parse = new GsonParse<Data_Error>() {
                        }.parse(task);

                        switch (parse.getStatus()) {
                            // On success both the stored context's activity and the one holding
                            // the submit button are finished, and the static isLoad flag is raised
                            // on Fragment_WashCar_PageView2 before the toast.
                            case SUSSCESS:

                                ((Activity) context).finish();

                                Fragment_WashCar_PageView2.isLoad = true;
                                DebugToast.mustShow("新的洗车方案已启动每"
                                        + tv_cardate.getText().toString()
                                        + "前天生成订单,若有变化请在洗车前修改订单");

                                ((Activity) v.getContext()).finish();

                                break;
                            default:
                                DebugToast.mustShow(parse.getMessage());
                                break;
                        }

                    }
                }).startTask(TaskServiceFactory.Service.Android);

    }

    /**
     * Requires init() to have run and the order to carry a numeric car_model and a scheme with at
     * least seven comma-separated entries; otherwise parsing or indexing below throws.
     */
    public void show(Data_WashCarSchemeList.Result order) {
        this.order = order;

        // Builds the same "plate type" label onSubmit later splits: car_model 1 gives "中型车",
        // anything else "小型车".
        tv_carnumber.setText(order.license_plate_number
                + " "
                + (Integer.valueOf(order.car_model) == 1 ? "中型车" : "小型车"));

        weekdata = order.scheme;

        // Strips the brackets and splits, so "[1,0,0,0,0,0,1]" becomes seven strings with arr[0]
        // as Sunday.
        String[] arr = order.scheme.replaceAll("\\[", "")
                .replaceAll("\\]", "").split(",");

        booleans = new boolean[7];
        for (int i = 0; i < booleans.length; i++) {
            booleans[i] = false;
        }
        // the scheme lists Sunday first
        booleans[0] = Integer.valueOf(arr[1]) == 1;
        // Tracing "[1,0,0,0,0,0,1]": arr[0] sets booleans[6] (Sunday) and arr[6] sets booleans[5]
        // (Saturday), so the label becomes "星期六,日".
        booleans[1] = Integer.valueOf(arr[2]) == 1;
        booleans[2] = Integer.valueOf(arr[3]) == 1;
        booleans[3] = Integer.valueOf(arr[4]) == 1;
        booleans[4] = Integer.valueOf(arr[5]) == 1;
        booleans[5] = Integer.valueOf(arr[6]) == 1;
        booleans[6] = Integer.valueOf(arr[0]) == 1;

        // Same label rule as the week dialog, so an order with no days shows an empty label.
        String choice = "";
        boolean flag = false;
        for (boolean b : booleans) {
            if (b) {
                flag = true;
                break;
            }
        }
        if (flag) {
            choice += "星期"
                    + (booleans[0] ? "一," : "")
                    + (booleans[1] ? "二," : "")
                    + (booleans[2] ? "三," : "")
                    + (booleans[3] ? "四," : "")
                    + (booleans[4] ? "五," : "")
                    + (booleans[5] ? "六," : "")
                    + (booleans[6] ? "日," : "");

            choice = choice.substring(0, choice.length() - 1);
        }
        tv_cardate.setText(choice);

        // A fresh item carries the order's car_location_id so submit works without reopening the
        // wheel; the label shows only the location name, unlike the wheel's two-part label.
        locationInfo = new BeanLocationInfoItem();
        locationInfo.car_location_id = order.car_location_id;
        locationInfo.location_name = order.car_location;
        tv_address.setText(locationInfo.location_name);
    }


}
