/*
 * Lets the user renew a monthly parking card: the Car from the launching intent supplies the space
 * or plate, the paid-up date and a map of fee quotes keyed by month count. http_data fills the
 * labels and, once the Gallery is laid out, installs a month selector. The selector position picks
 * which quote is shown and enables or disables the pay button. btnPay checks the invoice name,
 * saves it for next time and sends the renewal request. On success it closes this page and hands
 * the returned order to AfuPayParams for payment. current_gl_index is the state shared between the
 * selector and the pay button.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.project.android.share.DataShare;
import app.project.atask.proxy.ProxyNetWorkDialog;
import app.project.utils.init.SimpleStringUtils;

import com.community.custom.android.R;
import com.community.custom.android.activity.adapter.HorizontalSelectorAdapter_Carnum;
import com.community.custom.android.pay.AfuPayParams;
import com.community.custom.android.request.Data_ParkPay_Pay;
import com.community.custom.android.request.Data_Parking_List_New;
import com.community.custom.android.request.Data_Parking_List_New.Car;
import com.community.custom.android.request.Data_Parking_List_New.Car.Fate;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_ParkPay;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.android.task.async.relation.TaskRelationBind;

import utils.android.tools.debug.DebugToast;

/**
 * 月卡缴费
 */
public class Activity_ParkPay_Main extends AppSuperAutoActivity {

    private HorizontalSelectorAdapter_Carnum adapter;
    /**
     * Card being renewed, read from the "data" intent extra; it must be non-null before http_data
     * runs, since that method reads its fields straight away.
     */
    private Car item;
    int pay_id;
    String put_id;

    @ViewInject(R.id.tv_show)
    public TextView tv_show;
    @ViewInject(R.id.tv_pay_carnum)
    public TextView tv_pay_carnum;
    @ViewInject(R.id.tv_pay_expire)
    public TextView tv_pay_expire;
    @ViewInject(R.id.btn_pay)
    public Button btn_pay;
    @ViewInject(R.id.tv_jiaofei)
    public TextView tv_jiaofei;
    @ViewInject(R.id.lay_park)
    public LinearLayout lay_park;
    @ViewInject(R.id.gl_number)
    public Gallery gl_number;
    @ViewInject(R.id.tv_con_expire)
    public TextView tv_con_expire;//合同到期时间

    /**
     * Invoice customer name. It must be non-blank to pay, and the last name used is stored in
     * DataShare and takes precedence over item.qu_family on later visits.
     */
    @ViewInject(R.id.park_xiaoqu)
    public EditText park_xiaoqu;
    /**
     * Injected from the same view id as gl_number, so both fields refer to one Gallery.
     */
    @ViewInject(R.id.gl_number)
    public Gallery gallery;

    @ViewInject(R.id.hui)
    public ImageView hui;

    Data_Parking_List_New data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parkpay_main);
        ViewUtils.inject(this);
        setTitle("月卡续费");
        put_id = getIntent().getStringExtra("id");
        item = (Car) getIntent().getSerializableExtra("data");


        // http_data writes item.qu_family only when no name is saved, and the posted runnable
        // below fills in the saved one only when it exists, so exactly one of them applies.
        http_data();

        // The cursor stays hidden until the field is tapped; see park_xiaoqu(View).
        park_xiaoqu.setCursorVisible(false);
        btn_pay.setBackgroundColor(getResources().getColor(R.color.back_orange));
        // Posted so it runs after the view is attached: it hides the soft keyboard, restores the
        // saved invoice name and moves the cursor to the end of the text.
        park_xiaoqu.post(new Runnable() {
            @Override
            public void run() {
                SimulationEvent.onHideSoftKeyboardByView(park_xiaoqu);
                if (!"".equals(DataShare.get(DataShare.Data.pro_parkpay_data, "")))
                    park_xiaoqu.setText(DataShare.get(DataShare.Data.pro_parkpay_data, ""));
                park_xiaoqu.setSelection(park_xiaoqu.length());
            }
        });
        SimpleStringUtils.getAddress(park_xiaoqu);
        park_xiaoqu.clearFocus();


    }

    @OnClick(R.id.park_xiaoqu)
    public void park_xiaoqu(View v) {
        park_xiaoqu.setCursorVisible(true);
    }

    String msg;
    String fee_start_month;
    String fee_to_month;
    int month = 0;
    int str_month = 0;
    int str_year = 0;
    int fee_year = 0;
    int fee_months = 0;
    int month_tol = 0;
    int month_tol1 = 0;
    float rent_fee = 0;
    float manage_fee = 0;
    float total_amount = 0;

    public void http_data() {
        lay_park.setVisibility(View.VISIBLE);
        btn_pay.setVisibility(View.VISIBLE);

        // Type "0" renews by parking space number; any other type renews by plate number.
        if ("0".equals(item.type)) {
            tv_pay_carnum.setText("交费车位 : " + item.parking_space_number);
            tv_pay_expire.setText("已交费至" + item.fee_to_date);
            if ("".equals(DataShare.get(DataShare.Data.pro_parkpay_data, "")))
                park_xiaoqu.setText(item.qu_family);
        } else {
            tv_pay_carnum.setText("交费车牌 : " + item.carcode);
            tv_pay_expire.setText("已交费至" + item.fee_to_date);
            if ("".equals(DataShare.get(DataShare.Data.pro_parkpay_data, "")))
                park_xiaoqu.setText(item.qu_family);
        }

        // Posted so the Gallery has been measured, because the adapter is sized from its width and
        // height, which are not known before layout.
        gallery.post(new Runnable() {
            @Override
            public void run() {
                final int defaultTextColor = tv_show.getCurrentTextColor();
                gallery.setAdapter(adapter = new HorizontalSelectorAdapter_Carnum(Activity_ParkPay_Main.this, gallery.getWidth(), gallery.getHeight()));
                // Months are position + 1, so the default selection at position 5 means 6 months.
                current_gl_index = 5 + 1;
                gallery.setSelection(current_gl_index - 1);
                gallery.setCallbackDuringFling(true);
                gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Quotes in item.fate are keyed by the month count as a string; for
                        // example, position 2 gives the key "3".
                        current_gl_index = gallery.getSelectedItemPosition() + 1;
                        try {
                            Fate fate = item.fate.get(current_gl_index+"");
                            // A missing quote, or one without manage_fee, means that many months
                            // run past the contract, so the button is greyed out and disabled.
                            if (fate ==null || fate.manage_fee==null) {
                                btn_pay.setBackgroundColor(getResources().getColor(R.color.list_dividers));
                                tv_show.setText("交费月数超过合同期");
                                tv_show.setTextColor(getResources().getColor(R.color.back_red));
                                tv_jiaofei.setText("");
                                btn_pay.setEnabled(false);
                            } else {
                                btn_pay.setBackgroundColor(getResources().getColor(R.color.back_orange));
                                btn_pay.setEnabled(true);
                                // Restores the colour captured before the adapter was set, since
                                // the error branch turns the text red.
                                tv_show.setTextColor(defaultTextColor);
                                tv_show.setText(current_gl_index + "个月共计" + fate.fee_total + "元");
                                tv_jiaofei.setText("交费周期 ：" + fate.fee_start_date + "至" + fate.fee_to_date);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                try {

                    // Repeats the listener's check for the default 6-month selection so the total,
                    // the period and the button state are set right after setup.
                    Fate fate = item.fate.get(current_gl_index + "");

if (fate == null || fate.manage_fee ==null ) {
    btn_pay.setBackgroundColor(getResources().getColor(R.color.list_dividers));
    tv_show.setText("交费月数超过合同期");
    tv_show.setTextColor(getResources().getColor(R.color.back_red));
    tv_jiaofei.setText("");
    btn_pay.setEnabled(false);
    Log.d("btnpay", "false");
} else {
                    btn_pay.setBackgroundColor(getResources().getColor(R.color.back_orange));
                    btn_pay.setEnabled(true);
                    tv_show.setText(current_gl_index + "个月共计" + fate.fee_total + "元");
                    tv_jiaofei.setText("交费周期 ：" + fate.fee_start_date + "至" + fate.fee_to_date);}

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The quote is looked up at click time, so it matches the latest selection stored in
        // current_gl_index.
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    btnPay(v, item.fate.get(current_gl_index + ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void btnPay(final View btn, final Fate fate) {
        // A blank invoice name (after trimming) stops payment with a toast; otherwise the
        // untrimmed text is saved so onCreate can restore it next time.
        if ("".equals(park_xiaoqu.getText().toString().trim())) {
            DebugToast.mustShow("发票客户名称为空时不能交费");
            return;
        } else {
            DataShare.save(DataShare.Data.pro_parkpay_data, park_xiaoqu.getText().toString());
        }

        Http_ParkPay pay = new Http_ParkPay();
        pay.family_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id();
        pay.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
        pay.type = item.type;
        pay.fee_start_date = fate.fee_start_date;
        pay.fee_to_date = fate.fee_to_date;
        pay.months = fate.months;
        pay.rent_fee = fate.rent_fee;
        pay.manage_fee = fate.manage_fee;
        pay.total_amount = fate.fee_total;
        pay.parking_id = item.parking_id;
        // The receipt title is built from the member's community name, floor and room, not from
        // the invoice name field.
        pay.receipt_title = MemoryCache.getInstance().getCurrentMember().getXiaoqu_name() +
                MemoryCache.getInstance().getCurrentMember().getRoom().getFloor() + " " +
                MemoryCache.getInstance().getCurrentMember().getRoom().getRoom();

        // Captured as final so the callback passes the same total that was sent in the request.
        final String fee_total = fate.fee_total;
        TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(pay.getFullUrlToString()).setOnFinishListen(new GsonParse<Data_ParkPay_Pay>() {
            @Override
            public void onFinish(GsonParse<Data_ParkPay_Pay> gsonParse) {
                switch (gsonParse.getStatus()) {
                    case SUSSCESS:
                        // Closes this page first, then hands the server's community id and order
                        // id, together with the quoted total, to AfuPayParams.
                        Activity_ParkPay_Main.this.finish();// 关闭当前缴费页面
                        Data_ParkPay_Pay gson = gsonParse.getGson();

                        new AfuPayParams(Activity_ParkPay_Main.this)
                                .setXiaoqu_id("" + gson.result.xiaoqu_id)
                                .setGold(fee_total)
                                .setType("16")
                                .setCount("1")
                                .setId("" + gson.result.id)
                                .buildPay();


                        break;
                    default:
                        // Any other status shows the server's message and leaves the page open so
                        // the user can retry.
                        DebugToast.mustShow(gsonParse.getMessage());
                        break;
                }
            }
        }).requestProxy(new ProxyNetWorkDialog(Activity_ParkPay_Main.this)).setTaskRelation(new TaskRelationBind()).startTask(TaskServiceFactory.Service.Android);
    }

    /**
     * Selected number of months (gallery position + 1), also used as the key into item.fate; it is
     * set to 6 when the selector is built.
     */
    private int current_gl_index;

}
