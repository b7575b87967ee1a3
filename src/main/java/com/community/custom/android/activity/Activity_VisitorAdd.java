/*
 * Creates a visitor pass from a form with a name, a gender toggle and a validity picked from a
 * wheel of 1 to 7 days. The confirm action checks both fields, sends the Http_Visitor_Add request
 * and, on success, opens the share screen with the new visit id. It then broadcasts
 * UPDATA_Visitor_Cancle so listening screens reload their lists. onCreate also stores the base
 * address of the visitor QR page, which the share links read back through getVisit_add().
 */
package com.community.custom.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import app.project.android.frame.TaskMessage;
import app.project.data.constant.HttpValue;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_Visitor_Add;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Visitor_Add;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;

import utils.android.tools.debug.DebugToast;
import utils.android.view.lxz.WheelViewDialog;

public class Activity_VisitorAdd extends AppSuperAutoActivity {

    @ViewInject(R.id.edt_male)
    private EditText edt_male;
    @ViewInject(R.id.txt_day)
    private EditText txt_day;
    @ViewInject(R.id.btn_female)
    public Button btn_female;
    @ViewInject(R.id.btn_male)
    public Button btn_male;

    /**
     * Wheel picker entries; each is a day count followed by the character 天, which the submit
     * handler strips before parsing the number.
     */
    String[] arr = {"1天", "2天", "3天", "4天", "5天", "6天", "7天"};//选择日期

    Data_Visitor_Add data;

    /**
     * Gender code sent with the request; it starts at 1, so a form submitted without tapping
     * either button is sent as 1.
     */
    int index_gender = 1;//1是男，2是女
    String str_day;
    /**
     * Last wheel selection, written only by the picker's onSelect; the submit handler reads it to
     * get the day count.
     */
    String str;


    /**
     * Highlights the left button, greys the right one and sets the gender code to 1; female() is
     * the mirror image and sets 2.
     */
    @OnClick(R.id.btn_male)
    public void male(View view) {
        btn_male.setTextColor(getResources().getColor(R.color.white));
        btn_male.setBackgroundResource(R.drawable.visitor_left_lan);
        btn_female.setTextColor(getResources().getColor(R.color.text_grey));
        btn_female.setBackgroundResource(R.drawable.visitor_right_white);
        index_gender = 1;
    }

    @OnClick(R.id.btn_female)
    public void female(View view) {
        btn_male.setTextColor(getResources().getColor(R.color.text_grey));
        btn_male.setBackgroundResource(R.drawable.visitor_left_white);
        btn_female.setTextColor(getResources().getColor(R.color.white));
        btn_female.setBackgroundResource(R.drawable.visitor_right_lan);
        index_gender = 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visttoradd);
        ViewUtils.inject(this);

        // Chooses the debug or release base address by HttpValue.isDebug() and stores it in the
        // HttpValue singleton; the share buttons and the share web view build their address as
        // this value plus a visit id.
        HttpValue.getInstatce().setVisit_add(HttpValue.isDebug() ? "http://test.m.app.example:81/visitorQRCode/index?visit_id=" : "https://m.app.example/visitorQRCode/index?visit_id=");

        setTitle("新增访客");
        setActionText("确定").setVisibility(View.VISIBLE);
        getActionText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Validation runs in order: an empty name is reported first, then an empty day
                // field; the request is sent only when both hold text.
                if (edt_male.getText().toString().equals("")) {
                    DebugToast.mustShow("请输入访客姓名");
                } else if (txt_day.getText().toString().equals("")) {
                    DebugToast.mustShow("请选择有效天数");
                } else {
                    // Takes the digits before 天; for "3天", indexOf gives 1, substring(0, 1) is "3"
                    // and days becomes 3.
                    str_day = str.substring(0, str.indexOf("天"));
                    final Http_Visitor_Add http_visitor_add = new Http_Visitor_Add();
                    http_visitor_add.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
                    http_visitor_add.name = edt_male.getText().toString();
                    http_visitor_add.gender = index_gender;
                    http_visitor_add.days = Integer.parseInt(str_day);
                    http_visitor_add.setView(v);
                    http_visitor_add.createTask(new GsonParse<Data_Visitor_Add>() {
                        @Override
                        public void onFinish(GsonParse<Data_Visitor_Add> self) {
                            super.onFinish(self);
                            switch (self.getStatus()) {
                                case SUSSCESS:
                                    // On success the returned visit id is handed to the share
                                    // screen as a string, and the broadcast lets any registered
                                    // sink, such as the visitor list, refresh; any other status
                                    // shows the server's message.
                                    data = self.getGson();
                                    final String url = HttpValue.getInstatce().getVisit_add() + data.result.id;
                                    IntentUtils.gotoActivity_OpenShare(Activity_VisitorAdd.this, data.result.id + "");
                                    TaskMessageCenter.send(TaskMessage.UPDATA_Visitor_Cancle);
                                    break;
                                default:
                                    DebugToast.mustShow(self.getMessage());
                                    break;
                            }
                        }
                    });

                }
            }
        });


        txt_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Forcing the keyboard up and then hiding it for this window's token leaves the
                // soft keyboard closed before the picker opens over the day field.
                InputMethodManager inputMgr =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                inputMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
                WheelViewDialog dialog = new WheelViewDialog(Activity_VisitorAdd.this, arr, "选择有效天数");
                dialog.setOnSelect(new WheelViewDialog.OnSelect() {
                    @Override
                    public void onSelect(String[] value, int id) {
                        // value[id] is the chosen entry; it fills the field, is kept in str for
                        // the submit step, and the text colour switches to textcolor_31 once a
                        // choice exists.
                        txt_day.setText(value[id]);
                        str = value[id];
                        txt_day.setTextColor(Activity_VisitorAdd.this.getResources().getColor(R.color.textcolor_31));
                    }
                });
                dialog.show();
            }
        });
    }
}
