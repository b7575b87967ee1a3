/*
 * Runs the add-a-car dialog: the user types a 7-character plate and picks one of two car types,
 * and an HTTP lookup of the plate fixes the type when the server returns a known model. init must
 * run first, because it injects the widgets, shows the dialog, installs the text watcher and
 * selects the first type. The watcher callbacks, the two type click handlers and submit all share
 * isLock, current_type and current_textView. On submit the plate is checked and looked up again.
 * It is then stored through SQLHelper_WashCar unless it already exists, sent to listeners as
 * "plate  type", and the dialog closes.
 */
package aa.view.hold;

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

public class ViewHold_DialogNewCar extends AbsViewHolder implements Serializable, IViewFastInject
{
    private Dialog dialog;
    @ViewInject(R.id.label_carnumber)
    public TextView label_carnumber;

    @ViewInject(R.id.label_cartype)
    public TextView label_cartype;

    @ViewInject(R.id.et_carnumber)
    public EditText et_carnumber;

    @ViewInject(R.id.tv_cartype1)
    public TextView tv_cartype1;

    @ViewInject(R.id.tv_cartype2)
    public TextView tv_cartype2;

    @ViewInject(R.id.btn_cancel)
    public Button btn_cancel;

    @ViewInject(R.id.btn_submit)
    public Button btn_submit;

    /**
     * True while a server lookup has fixed the car type; the type click handlers do nothing while
     * it is set.
     */
    private boolean isLock = false;
    private String type1_name = "中型车";
    private String type2_name = "小型车";

    /**
     * The label that submit stores and reports; it follows the selected cell unless a lookup
     * returns model 1 or 2.
     */
    private String current_type = type1_name;

    /**
     * Redraws current_textView with the blue selected outline when the lock is released; it relies
     * on init having already assigned current_textView.
     */
    public void unLock()
    {
        current_textView.setBackgroundResource(R.drawable.round_blue_font_empty);
    }

    @Override
    public View init(View view)
    {
        ViewUtils.inject(this, view);

        dialog = new Dialog(view.getContext(), R.style.MyDialog);
        dialog.setContentView(view);
        dialog.show();

        // Every edit is handled in afterTextChanged by length: more than 7 characters are cut to
        // 7, exactly 7 starts a model lookup, and fewer releases the lock.
        et_carnumber.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence text, int start, int before,
                                      int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count,
                                          int after)
            {

            }

            // set when the text was cut back from more than 7 characters
            boolean isTextLen8 = false;

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Reads the live text from the field rather than the argument, because the
                // truncation below replaces the field's content.
                editable = et_carnumber.getText();
                int len = editable.length();
                // For example, pasting "ABCDEFGH" with the cursor at 8 keeps "ABCDEFG", and the
                // saved cursor end of 8 is clamped to the new length, 7.
                if (len > 7)
                {
                    isTextLen8 = true;
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0, 7);

                    // setText runs this watcher again, synchronously, with the 7-character text
                    // before this call continues.
                    et_carnumber.setText(newStr);
                    editable = et_carnumber.getText();

                    int newLen = editable.length();
                    if (selEndIndex > newLen)
                    {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);

                } else if (len == 7)
                {

                    // That nested call clears the flag and skips the lookup, so a plate reached by
                    // cutting down longer input gets no lookup; only typing up to exactly 7
                    // characters starts one.
                    if (isTextLen8)
                    {
                        isTextLen8 = false;

                    } else
                    {
                        // Looks up the model for the typed plate; the result decides whether the
                        // type choice is locked.
                        Http_CarwashCarmodel http = new Http_CarwashCarmodel();
                        http.license_plate_number = et_carnumber.getText().toString();
                        TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(http.getFullUrlToString())
                                .setOnFinishListen(new TaskOnFinishListen()
                                {
                                    @Override
                                    public void onFinish(Task task)
                                    {
                                        GsonParse<Data_CarwashCarmodel> parse = new GsonParse<Data_CarwashCarmodel>()
                                        {
                                        }.parse(task);
                                        switch (parse.getStatus())
                                        {
                                            case SUSSCESS:
                                                try
                                                {
                                                    Data_CarwashCarmodel carmodel = parse.getGson();

                                                    // Only models 1 and 2 lock the choice: both cells
                                                    // lose their outline and the matching cell gets the
                                                    // gray outline instead of the blue one. Any other
                                                    // model, an exception while reading the result, or a
                                                    // failed request unlocks the choice and redraws the
                                                    // current selection in blue.
                                                    if (carmodel.result.car_model == 1 || carmodel.result.car_model == 2)
                                                    {
                                                        isLock = true;
                                                        tv_cartype1.setBackgroundDrawable(null);
                                                        tv_cartype2.setBackgroundDrawable(null);

                                                        if (carmodel.result.car_model == 1)
                                                        {
                                                            current_type = type1_name;
                                                            current_textView = tv_cartype1;
                                                            tv_cartype1.setBackgroundResource(R.drawable.round_gray_a0_emity);
                                                        }
                                                        if (carmodel.result.car_model == 2)
                                                        {
                                                            current_type = type2_name;
                                                            current_textView = tv_cartype2;
                                                            tv_cartype2.setBackgroundResource(R.drawable.round_gray_a0_emity);
                                                        }
                                                    } else
                                                    {
                                                        isLock = false;
                                                        unLock();
                                                    }
                                                } catch (Exception e)
                                                {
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
                                }).startTask(TaskServiceFactory.Service.Android);
                    }

                } else if (len < 7)
                {
                    // Dropping below 7 characters releases any lock so the user can pick the type
                    // again.
                    isLock = false;
                    unLock();
                }

            }
        });
        // Default before any input: the first type is selected and outlined in blue.
        current_textView = tv_cartype1;
        current_type = type1_name;
        tv_cartype1.setBackgroundResource(R.drawable.round_blue_font_empty);

        return view;
    }

    /**
     * The cell that currently stands for the chosen type; the watcher, unLock and the click
     * handlers all read or replace it.
     */
    public TextView current_textView;

    @OnClick(R.id.tv_cartype1)
    public void onSelectCarType1(View v)
    {
        // Selects the first type and clears the second cell's outline; a tap is ignored while a
        // lookup has locked the type.
        if (!isLock)
        {
            tv_cartype1.setBackgroundResource(R.drawable.round_blue_font_empty);
            tv_cartype2.setBackgroundDrawable(null);
            current_type = type1_name;
            current_textView = (TextView) v;
        }
    }

    @OnClick(R.id.tv_cartype2)
    public void onSelectCarType2(View v)
    {
        // Same as onSelectCarType1, but for the second type.
        if (!isLock)
        {
            tv_cartype2.setBackgroundResource(R.drawable.round_blue_font_empty);
            tv_cartype1.setBackgroundDrawable(null);
            current_type = type2_name;
            current_textView = (TextView) v;
        }
    }

    @OnClick(R.id.btn_cancel)
    public void onCancel(View v)
    {
        // Hides the keyboard and closes the dialog without notifying any listener.
        SimulationEvent.onHideSoftKeyboardByView(v);
        try
        {
            dialog.dismiss();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_submit)
    public void onSubmit(final View v)
    {
        SimulationEvent.onHideSoftKeyboardByView(v);
        // Empty text is tested before length so that each case gets its own toast; since the
        // watcher cuts longer input, only exactly 7 characters pass.
        if ("".equals(et_carnumber.getText().toString()))
        {
            DebugToast.mustShow("车牌号不能为空");
        } else if (et_carnumber.getText().toString().length() < 7)
        {
            DebugToast.mustShow("车牌号不符合7位规则");
        } else
        {
            Http_CarwashCarmodel http = new Http_CarwashCarmodel();
            http.license_plate_number = et_carnumber.getText().toString();
            TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(http.getFullUrlToString())
                    .setOnFinishListen(new TaskOnFinishListen()
                    {
                        @Override
                        public void onFinish(Task task)
                        {
                            GsonParse<Data_CarwashCarmodel> parse = new GsonParse<Data_CarwashCarmodel>()
                            {
                            }.parse(task);
                            switch (parse.getStatus())
                            {
                                case SUSSCESS:
                                    // A returned model of 1 or 2 overrides the selected type; any
                                    // other model keeps the user's choice, so model 3 with the
                                    // second cell selected stores the second label.
                                    if (parse.getGson().result.car_model == 1)
                                    {
                                        current_type = type1_name;
                                    } else if (parse.getGson().result.car_model == 2)
                                    {
                                        current_type = type2_name;
                                    }
                                    // The duplicate check uses the field's text when the response
                                    // arrives; a plate that is already saved is reported and is
                                    // neither stored nor sent to listeners.
                                    if (SQLHelper_WashCar.searchCarHistoryExist(et_carnumber.getText().toString()))
                                    {
                                        DebugToast.mustShow(et_carnumber.getText().toString() + "已经存在,请不要添加重复的车辆");
                                    } else
                                    {
                                        SQLHelper_WashCar.addNewCar(et_carnumber.getText().toString(), current_type);
                                        // v is the submit button, whose id
                                        // ViewHold_DialogCarHistory checks before relaying this
                                        // message.
                                        notifyEvents(v, EVENT_ONCLICK, et_carnumber.getText().toString() + "  " + current_type);
                                    }
                                    break;
                                default:
                                    DebugToast.mustShow(parse.getMessage());
                                    break;
                            }
                            // The dialog closes after every response, whether it succeeded or
                            // failed.
                            try
                            {
                                dialog.dismiss();
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }).startTask(TaskServiceFactory.Service.Android);
        }
    }

}
