/*
 * Collects a star rating and a written review for one cleaning order and submits them. The order
 * id comes from the launching intent's "id" extra. The rating bar is kept at one star or more when
 * the user changes it. Confirm builds an Http_Clean_Comment; on success it thanks the user,
 * broadcasts UPDATA_CLEAN_DETATLS and closes, and on failure it shows the server message. Back
 * goes through SimulationEvent.onBack.
 */
package com.community.custom.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;

import com.community.custom.android.R;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.baojie.Data_CleanInfo;
import com.community.custom.android.request.baojie.Http_Clean_Comment;

import org.jaltafen.android.event.SimulationEvent;
import utils.android.mark.TAInjectView;
import utils.android.mark.UtilReadMark;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.tools.debug.DebugToast;

/**
 * Both injected buttons name "onClick" as their handler, so their taps arrive in the onClick
 * below.
 */
public class Activity_Clean_Comment extends AppSuperAutoActivity implements
        View.OnClickListener {
    
    private Intent intent;

    /**
     * UI
     */
    @TAInjectView(id = R.id.backIvId, click = "onClick")
    public TextView backIvId;
    @TAInjectView(id = R.id.titleNameTvId)
    public TextView titleNameTvId;
    @TAInjectView(id = R.id.ratingbarId)
    public RatingBar ratingbarId;
    @TAInjectView(id = R.id.contentEtId)
    public EditText contentEtId;
    @TAInjectView(id = R.id.confirmBtnId, click = "onClick")
    public Button confirmBtnId;


    /**
     * 保洁评论
     */
    private String clean_id;
    private String clean_time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baojie_order_comment);
        // Injects the annotated views and click handlers; titleNameTvId and ratingbarId are null
        // before this.
        UtilReadMark.read(this, getWindow().getDecorView());
        // The shared toolbar is hidden because this layout has its own back and title views.
        toolbar.setVisibility(View.GONE);
        intent = getIntent();
        clean_id = intent.getStringExtra("id");
        clean_time = intent.getStringExtra("clean_time");

        titleNameTvId.setText("保洁服务评价");

        ratingbarId
                .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                    @Override
                    public void onRatingChanged(RatingBar ratingBar,
                                                float rating, boolean fromUser) {
                        // 评分至少一星
                        if (fromUser && rating < 1.0f) {
                            // A drag below one star snaps back to one, e.g. 0.5 becomes 1.0. The
                            // setRating call reports fromUser as false, so it does not trigger
                            // this branch again.
                            ratingBar.setRating(1.0f);
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backIvId:
                SimulationEvent.onBack();
                break;

            case R.id.confirmBtnId:
                Http_Clean_Comment request = new Http_Clean_Comment();
                request.clean_id = clean_id;
                // A space is always prefixed, so an empty box is sent as " ".
                request.c_comment = " "+ contentEtId.getText().toString();
                // The cast drops any fraction, e.g. 3.5 stars is sent as 3.
                request.star = (int) ratingbarId.getRating();
                TaskFactory.create(TaskFactory.DefaultHTTP)
                        .setParameter(request.getFullUrlToString())
                        .setOnFinishListen(new GsonParse<Data_CleanInfo>() {
                            @Override
                            public void onFinish(GsonParse<Data_CleanInfo> parse) {
                                switch (parse.getStatus()) {
                                    case SUSSCESS:
                                        DebugToast.mustShow("感谢您对服务人员的评价");

                                        // Broadcast before finishing so screens showing this
                                        // order's details can reload.
                                        TaskMessageCenter.send(TaskMessage.UPDATA_CLEAN_DETATLS);

                                        Activity_Clean_Comment.this.finish();
                                        break;

                                    default:
                                        // Shows the reply's message and keeps the screen open with
                                        // the rating and text intact.
                                        DebugToast.mustShow(parse.getMessage());
                                        break;
                                }
                            }
                        }).startTask(TaskServiceFactory.Service.Android);

                break;

            default:
                break;
        }

    }

}
