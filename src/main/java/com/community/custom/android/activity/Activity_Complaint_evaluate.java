/*
 * Lets the user rate how a complaint was handled at one of three levels and submit a text. The
 * text is required only for the lowest level. init wires the three level layouts so that a tap
 * highlights that level's icon and label, grays the other two, and stores the level in
 * source_index. The title-bar action text checks source_index and the edit text. Evalutesubmit
 * then sends the content, the complaint id from the launching intent and the level as score. On a
 * successful reply the activity posts COMPALANT_EVALUA through TaskMessageCenter and closes;
 * otherwise it shows the reply's message.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_Complaints_Evaluate;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Complaint_Evalute;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.tools.debug.DebugToast;

public class Activity_Complaint_evaluate extends AppSuperAutoActivity {
    /**
     * Parsed reply of the last successful submission, assigned in the success branch of
     * Evalutesubmit.
     */
    private Data_Complaints_Evaluate data;
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.evaluate_img_satis)
    public ImageView evaluate_img_satis;
    @ViewInject(R.id.evaluate_img_ordin)
    public ImageView evaluate_img_ordin;
    @ViewInject(R.id.evaluate_img_nosatis)
    public ImageView evaluate_img_nosatis;
    @ViewInject(R.id.evaluate_lay_satis)
    public LinearLayout evaluate_lay_satis;
    @ViewInject(R.id.evaluate_lay_ordin)
    public LinearLayout evaluate_lay_ordin;
    @ViewInject(R.id.evaluate_lay_nosatis)
    public LinearLayout evaluate_lay_nosatis;
    @ViewInject(R.id.evaluate_txt_satis)
    public TextView evaluate_txt_satis;
    @ViewInject(R.id.evaluate_txt_ordin)
    public TextView evaluate_txt_ordin;
    @ViewInject(R.id.evaluate_txt_nosatis)
    public TextView evaluate_txt_nosatis;
    @ViewInject(R.id.view_ev)
    public View view_ev;

    @ViewInject(R.id.evaluate_edt_contxt)
    public EditText evaluate_edt_contxt;

    /**
     * The chosen level, sent as score: 0 until a layout is tapped, then 3 for evaluate_lay_satis,
     * 2 for evaluate_lay_ordin and 1 for evaluate_lay_nosatis; each later tap overwrites it.
     */
    public int source_index = 0;

    @OnClick(R.id.iv_back)
    public void iv_back(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_evaluate);
        // Injection must follow setContentView so the annotated fields find their views, and it
        // must precede init, which dereferences those fields.
        ViewUtils.inject(this);
        setTitle("评价");
        // The submit control is a text in the title bar, made visible here; its listener validates
        // the input before any request is built.
        setActionText("提交").setVisibility(View.VISIBLE);
        getActionText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // source_index 0 means no level was ever chosen; 1 (not satisfied) needs text.
                if (source_index == 0) {
                    DebugToast.mustShow("请选择满意程度");
                }else if (source_index == 1 && evaluate_edt_contxt.getText().toString().length() <= 0){
                    DebugToast.mustShow("不满意需要填写评价内容");
                }else {
                    Evalutesubmit();
                }

            }
        });
        init();
    }

    private void Evalutesubmit() {
        Http_Complaint_Evalute Http_Complaints_Urgeorder = new Http_Complaint_Evalute();
        Http_Complaints_Urgeorder.content = evaluate_edt_contxt.getText().toString();
        // The caller must put the complaint id in the intent extra "id"; if that extra is absent,
        // getStringExtra yields null and null is what gets sent.
        Http_Complaints_Urgeorder.complaint_id = getIntent().getStringExtra("id");
        Http_Complaints_Urgeorder.score = source_index;
        // The request is a single URL built from the fields above; the listener parses the reply
        // as Data_Complaints_Evaluate and branches on its status.
        TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(Http_Complaints_Urgeorder.getFullUrlToString()).setOnFinishListen(new GsonParse<Data_Complaints_Evaluate>() {
                    @Override
                    public void onFinish(GsonParse<Data_Complaints_Evaluate> parse) {
                        switch (parse.getStatus()) {
                            case SUSSCESS:
                                data = parse.getGson();
                                // The message is posted before finish, so it goes out in the same
                                // callback that closes this screen.
                                TaskMessageCenter.send(TaskMessage.COMPALANT_EVALUA);
                                finish();
                                DebugToast.mustShow("感谢您的评价！");
                                break;
                            default:
                                // On any status other than success, the screen stays open with the
                                // level and text intact, so the user can tap submit again.
                                DebugToast.mustShow(parse.getMessage());
                                break;
                        }
                    }
                }

        ).startTask(TaskServiceFactory.Service.Android);
    }

    /**
     * Must run after injection. Each listener resets all three icons and labels, so exactly one
     * level looks selected after any tap. For example, tapping evaluate_lay_ordin after
     * evaluate_lay_satis grays the first level and changes source_index from 3 to 2.
     */
    public void init() {
        evaluate_lay_satis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluate_lay_satis.setFocusable(false);
                evaluate_img_satis.setBackgroundResource(R.drawable.icon_statis_red);
                evaluate_txt_satis.setTextColor(0xfff1826c);
                evaluate_img_ordin.setBackgroundResource(R.drawable.icon_ordin_gray);
                evaluate_txt_ordin.setTextColor(0xff9e9e9e);
                evaluate_img_nosatis.setBackgroundResource(R.drawable.icon_nosatis_gray);
                evaluate_txt_nosatis.setTextColor(0xff9e9e9e);
                source_index = 3;
            }
        });
        evaluate_lay_ordin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluate_lay_ordin.setFocusable(false);
                evaluate_img_ordin.setBackgroundResource(R.drawable.icon_ordin_red);
                evaluate_txt_ordin.setTextColor(0xfff1826c);
                evaluate_img_satis.setBackgroundResource(R.drawable.icon_satis_gray);
                evaluate_txt_satis.setTextColor(0xff9e9e9e);
                evaluate_img_nosatis.setBackgroundResource(R.drawable.icon_nosatis_gray);
                evaluate_txt_nosatis.setTextColor(0xff9e9e9e);
                source_index = 2;
            }
        });
        evaluate_lay_nosatis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluate_lay_nosatis.setFocusable(false);
                evaluate_img_nosatis.setBackgroundResource(R.drawable.icon_nosatis_red);
                evaluate_txt_nosatis.setTextColor(0xfff1826c);
                evaluate_img_satis.setBackgroundResource(R.drawable.icon_satis_gray);
                evaluate_txt_satis.setTextColor(0xff9e9e9e);
                evaluate_img_ordin.setBackgroundResource(R.drawable.icon_ordin_gray);
                evaluate_txt_ordin.setTextColor(0xff9e9e9e);
                source_index = 1;
            }
        });
    }
}
