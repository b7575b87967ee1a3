/*
 * Dialog for adding a car: the user types a plate and picks one of two vehicle types. When the
 * plate reaches seven characters the server is asked for its model. A model of 1 or 2 selects that
 * type and locks the choice, while anything else unlocks it. Input past seven characters is cut
 * back to seven. Submitting checks the plate length, asks the server again, refuses plates already
 * stored locally, otherwise saves the car and passes the plate and type to registered listeners,
 * then closes the dialog. init must run first, since it injects the views and creates the dialog.
 */
package com.community.custom.android.washcar;

import android.app.Dialog;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_CarwashCarmodel;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_CarwashCarmodel;
import com.community.custom.android.sqllite.bean.SQLHelper_WashCar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;

import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.tools.debug.DebugToast;

@SuppressWarnings("SameParameterValue")
public class ViewHold_DialogNewCar extends AbsViewHolder implements Serializable, IViewFastInject {

    /**
     * Created in init and dismissed by cancel and after each submit reply.
     */
    private Dialog dialog;

    @ViewInject(R.id.label_carnumber)
    public TextView label_carnumber;

    @ViewInject(R.id.label_cartype)
    public TextView label_cartype;

    @ViewInject(R.id.tv_cartype1)
    public TextView tv_cartype1;

    @ViewInject(R.id.tv_cartype2)
    public TextView tv_cartype2;

    @ViewInject(R.id.btn_cancel)
    public Button btn_cancel;

    @ViewInject(R.id.btn_submit)
    public Button btn_submit;

    @ViewInject(R.id.et_carnumber)
    public EditText et_carnumber;
    /**
     * The type view whose background unLock restores; set by init, the tap handlers and a locking
     * lookup.
     */
    public TextView current_textView;
    /**
     * True while a server lookup has fixed the type; the tap handlers then ignore taps.
     */
    private boolean isLock = false;
    private String type1_name = "中型车";
    private String type2_name = "小型车";
    /**
     * Label string saved with the car and sent to listeners.
     */
    private String current_type = type1_name;

    @Override
    public View init(View view) {
        ViewUtils.inject(this, view);
        dialog = new Dialog(view.getContext(), R.style.MyDialog);
        dialog.setContentView(view); // 设置布局
        dialog.show(); // 显示对话框

        et_carnumber.addTextChangedListener(new TextWatcher() {
            // Set when input was cut down from over seven characters, so the seven-character text
            // written back does not trigger a lookup.
            boolean isTextLen8 = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable etable = et_carnumber.getText();
                int len = etable.length();
                // Typing an eighth character, say, makes len 8: the first seven are kept, and the
                // setText call runs this method again with len 7, where the flag stops a second
                // lookup.
                if (len > 7) {
                    isTextLen8 = true;
                    // The cursor is captured before setText moves it, then clamped to the new
                    // length: a cursor at 8 goes back to 7.
                    int selEndIndex = Selection.getSelectionEnd(etable);
                    String str = etable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 7);
                    et_carnumber.setText(newStr);
                    etable = et_carnumber.getText();

                    //新字符串的长度
                    int newLen = etable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = etable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(etable, selEndIndex);

                } else if (len == 7) {
                    // Reset here so the next edit that lands on seven characters performs a
                    // lookup.
                    if (isTextLen8 == true) {
                        isTextLen8 = false;
                        return;
                    } else {
                        // A lookup starts on each edit that leaves exactly seven characters, e.g.
                        // deleting then retyping the last one.
                        Http_CarwashCarmodel http_carwashCarmodel = new Http_CarwashCarmodel();
                        http_carwashCarmodel.license_plate_number = et_carnumber.getText().toString();

                        TaskFactory.create(TaskFactory.DefaultHTTP)
                                .setParameter(http_carwashCarmodel.getFullUrlToString())
                                .setOnFinishListen(new TaskOnFinishListen() {
                                    @Override
                                    public void onFinish(Task task) {
                                        GsonParse<Data_CarwashCarmodel> parse = new GsonParse<Data_CarwashCarmodel>() {
                                        }.parse(task);
                                        switch (parse.getStatus()) {
                                            case SUSSCESS:
                                                try {
                                                    Data_CarwashCarmodel gson = parse.getGson();
                                                    // Models other than 1 and 2 unlock the choice; a
                                                    // missing result throws inside the try and is
                                                    // handled the same way.
                                                    if (gson.result.car_model != 1 && gson.result.car_model != 2) {
                                                        isLock = false;
                                                        unLock();
                                                        return;
                                                    }
                                                    // Locking clears both backgrounds and gives only the
                                                    // matched type the gray outline.
                                                    isLock = true;
                                                    tv_cartype1.setBackgroundDrawable(null);
                                                    tv_cartype2.setBackgroundDrawable(null);
                                                    if (gson.result.car_model == 1) {
                                                        current_type = type1_name;
                                                        current_textView = tv_cartype1;
                                                        tv_cartype1.setBackgroundResource(R.drawable.round_gray_a0_emity);
                                                    }
                                                    if (gson.result.car_model == 2) {
                                                        current_type = type2_name;
                                                        current_textView = tv_cartype2;
                                                        tv_cartype2.setBackgroundResource(R.drawable.round_gray_a0_emity);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    isLock = false;
                                                    unLock();
                                                }
                                                break;
                                            default:
                                                isLock = false;
                                                unLock();
                                                break;
                                        }
                                    }
                                })
                                .startTask(TaskServiceFactory.Service.Android);

                    }
                } else if (len < 7) {
                    // Shortening the plate below seven characters releases any lock.
                    isLock = false;
                    unLock();
                }
            }
        });

        // Type 1 starts selected with the blue outline before any input arrives.
        current_textView = tv_cartype1;
        current_type = type1_name;
        tv_cartype1.setBackgroundResource(R.drawable.round_blue_font_empty);
        return view;
    }

    /**
     * Restores the blue outline on current_textView only; the other type's background is left as
     * it is.
     */
    public void unLock() {
        //变为原来的颜色
        current_textView.setBackgroundResource(R.drawable.round_blue_font_empty);
    }

    @OnClick(R.id.tv_cartype1)
    public void onSelectCarType1(View view) {
        // Taps are ignored while a lookup holds the lock.
        if (isLock == false) {
            tv_cartype1.setBackgroundResource(R.drawable.round_blue_font_empty);
            tv_cartype2.setBackgroundDrawable(null);

            current_type = type1_name;
            // The tapped view becomes the one unLock later restores.
            current_textView = (TextView) view;
        }
    }


    @OnClick(R.id.tv_cartype2)
    public void onSelectCarType2(View view) {
        // Mirror of the type-1 handler with the roles swapped.
        if (isLock == false) {
            tv_cartype2.setBackgroundResource(R.drawable.round_blue_font_empty);
            tv_cartype1.setBackgroundDrawable(null);

            current_type = type2_name;
            current_textView = (TextView) view;
        }
    }

    @OnClick(R.id.btn_cancel)
    public void onCancel(View v) {
        // The keyboard is hidden first; a dismiss failure is only printed.
        SimulationEvent.onHideSoftKeyboardByView(v);
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_submit)
    public void onSubmit(final View v) {
        SimulationEvent.onHideSoftKeyboardByView(v);

        // Empty input and input shorter than seven characters are refused with a message; the
        // watcher already caps length at seven, so only exactly seven reaches the request.
        if ("".equals(et_carnumber.getText().toString())) {
            DebugToast.mustShow("车牌号不能为空");
            return;
        }
        if (et_carnumber.getText().toString().length() < 7) {
            DebugToast.mustShow("车牌号不符合7位规则");
            return;
        }
        Http_CarwashCarmodel http_carwashCarmodel = new Http_CarwashCarmodel();
        http_carwashCarmodel.license_plate_number = et_carnumber.getText().toString();
        // The model is looked up again at submit, so a reply of 1 or 2 overrides whatever type the
        // user picked.
        TaskFactory.create(TaskFactory.DefaultHTTP)
                .setParameter(http_carwashCarmodel.getFullUrlToString())
                .setOnFinishListen(new TaskOnFinishListen() {
                    @Override
                    public void onFinish(Task task) {
                        GsonParse<Data_CarwashCarmodel> parse = new GsonParse<Data_CarwashCarmodel>() {
                        }.parse(task);
                        switch (parse.getStatus()) {

                            case SUSSCESS:
                                if (parse.getGson() == null || parse.getGson().result == null) {
                                    // A reply without result keeps the current selection.
                                } else if (parse.getGson().result.car_model == 1) {
                                    current_type = type1_name;
                                } else if (parse.getGson().result.car_model == 2) {
                                    current_type = type2_name;
                                }
                                // The plate is checked against local storage; a duplicate is only
                                // reported, nothing is saved and no listener is told.
                                if (SQLHelper_WashCar.searchCarHistoryExist(et_carnumber.getText().toString())) {
                                    DebugToast.mustShow(et_carnumber.getText().toString() + "已经存在,请不要添加重复的车辆");
                                } else {
                                    SQLHelper_WashCar.addNewCar(et_carnumber.getText().toString(), current_type);
                                    // Listeners get the plate, two spaces and the type label, the
                                    // same shape the history dialog sends.
                                    notifyEvents(v, EVENT_ONCLICK,
                                            et_carnumber.getText().toString()
                                                    + "  " + current_type);
                                }
                                break;
                            default:
                                // Failed replies show the server message, save nothing and still
                                // fall through to closing the dialog.
                                DebugToast.mustShow(parse.getMessage());
                                break;
                        }
                        // Reached for every reply, so the dialog closes whether or not the car was
                        // added.
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .startTask(TaskServiceFactory.Service.Android);
    }
}
