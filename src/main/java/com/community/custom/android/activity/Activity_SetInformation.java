/*
 * Shows and changes the user's four push flags (receive_radio, receive_message, receive_topic,
 * not_disturb) as image switches. On creation it loads the shared Data_Information object,
 * overwrites its four flags from the cached current member's push preference, saves it and paints
 * the switches. Each tap records which switch was hit in btn_index and calls sendHttp, which sends
 * the whole set of flags with only that one inverted. The screen changes only when the server
 * answers with success: the returned member replaces the cached member, its preference is copied
 * into data, the switches are repainted and data is saved again.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.project.android.share.DataObjectShare;
import app.project.utils.init.SimpleJpushInit;

import com.community.custom.android.R;
import com.community.custom.android.mode.CustomAppMember;
import com.community.custom.android.request.Data_Information;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Information;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.tools.debug.DebugToast;

/**
 * @Description:TODO 设置推送消息Activity
 */
public class Activity_SetInformation extends AppSuperAutoActivity
{

    @ViewInject(R.id.annou_tbn)
    public ImageView annouBton;

    @ViewInject(R.id.infor_tbn)
    public ImageView infor_tbn;

    @ViewInject(R.id.square_tbn)
    public ImageView square_tbn;

    @ViewInject(R.id.disturb_tbn)
    public ImageView disturb_tbn;

    @ViewInject(R.id.lay_annou)
    public LinearLayout lay_annou;

    /**
     * Records the last tapped switch: 1 receive_radio, 2 receive_message, 3 receive_topic, 4
     * not_disturb, and 0 until the first tap. sendHttp reads it to pick the one flag to invert, so
     * each listener must set it before calling sendHttp.
     */
    public int btn_index = 0;

    @OnClick(R.id.backIvId)
    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_information);
        ViewUtils.inject(this);
        setTitle("推送消息设置");
        // Reuses the shared copy if one exists. Otherwise a new one gets a result object from
        // newResult() before the lines below write to data.result.
        data = DataObjectShare.getData(Data_Information.class);
        if (data == null) {
            data = new Data_Information();
            data.newResult();
            DataObjectShare.save(data);
        }
        // The four flags are taken from the cached current member, so any values saved earlier are
        // overwritten. getCurrentMember() and its push preference must both be non-null here.
        data.result.not_disturb = MemoryCache.getInstance().getCurrentMember()
                .getPush_preference().getNot_disturb();
        data.result.receive_radio = MemoryCache.getInstance().getCurrentMember()
                .getPush_preference().getReceive_radio();
        data.result.receive_topic = MemoryCache.getInstance().getCurrentMember()
                .getPush_preference().getReceive_topic();
        data.result.receive_message = MemoryCache.getInstance().getCurrentMember()
                .getPush_preference().getReceive_message();
        DataObjectShare.save(data);
        // refreshUI reads data.result, so it must run after the flags above are filled.
        refreshUI();
        annouBton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                btn_index = 1;
                sendHttp();
            }
        });
        infor_tbn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                btn_index = 2;
                sendHttp();
            }
        });
        square_tbn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                btn_index = 3;
                sendHttp();
            }
        });
        disturb_tbn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                btn_index = 4;
                sendHttp();
            }
        });
    }

    /**
     * Builds the request from data.result, not from the screen, and then inverts only the flag
     * chosen by btn_index: 1 becomes 0 and any other value becomes 1. For example, with
     * receive_topic at 0 and btn_index 3, the request carries receive_topic 1 and the other three
     * flags unchanged. data itself is not touched here, so a failed request leaves the switches as
     * they were.
     */
    private void sendHttp() {
        Http_Information information = new Http_Information();
        information.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
        information.receive_radio = data.result.receive_radio;
        information.receive_message = data.result.receive_message;
        information.receive_topic = data.result.receive_topic;
        information.not_disturb = data.result.not_disturb;
        if (btn_index == 1)
        {
            if (data.result.receive_radio == 1)
            {
                information.receive_radio = 0;

            }
            else
            {
                information.receive_radio = 1;
            }
        }
        if (btn_index == 2)
        {
            if (data.result.receive_message == 1)
            {
                information.receive_message = 0;

            }
            else
            {
                information.receive_message = 1;
            }
        }
        if (btn_index == 3)
        {
            if (data.result.receive_topic == 1)
            {
                information.receive_topic = 0;

            }
            else
            {
                information.receive_topic = 1;
            }
        }
        if (btn_index == 4)
        {
            if (data.result.not_disturb == 1)
            {
                information.not_disturb = 0;

            }
            else
            {
                information.not_disturb = 1;
            }
        }
        // The request URL comes from getFullUrlToString(), and the reply's result member is parsed
        // as a CustomAppMember. The callback either applies it or shows the server message.
        TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(information.getFullUrlToString())
                .setOnFinishListen(new GsonParse<CustomAppMember>("$.result") {

                    @Override
                    public void onFinish(GsonParse<CustomAppMember> gsonParse) {
                        switch (gsonParse.getStatus()) {
                            case SUSSCESS:
                                // On success the returned member becomes the cached current member
                                // before JPush is set up again with this activity. Later reads of
                                // the member and its push preference therefore see the new values.
                                MemoryCache.getInstance().setCurrentMember(gsonParse.getGson());
                                SimpleJpushInit.jPushInit(Activity_SetInformation.this);
                                CustomAppMember member = gsonParse.getGson();
                                data.result.receive_message = member.getPush_preference()
                                        .getReceive_message();
                                data.result.receive_radio = member.getPush_preference()
                                        .getReceive_radio();
                                data.result.not_disturb = member.getPush_preference()
                                        .getNot_disturb();
                                data.result.receive_topic = member.getPush_preference()
                                        .getReceive_topic();
                                // Besides the four flags, the preference's user id, id and
                                // timestamps are copied, so the saved object mirrors the server's
                                // record.
                                data.result.user_id = member.getPush_preference().getUser_id();
                                data.result.created_at = member.getPush_preference().getCreated_at();
                                data.result.id = member.getPush_preference().getId();
                                data.result.updated_at = member.getPush_preference()
                                        .getUpdated_at();
                                // Repaints first, then persists, so the screen and the shared copy
                                // both show the server's answer rather than the values that were
                                // sent.
                                refreshUI();
                                DataObjectShare.save(data);
                                break;

                            default:
                                // Any status other than success only shows the message, and data
                                // and the switches stay unchanged.
                                DebugToast.mustShow(gsonParse.getMessage());
                                break;
                        }
                    }
                }).startTask(TaskServiceFactory.Service.Android);
    }

    /**
     * Maps each flag to a drawable: exactly 1 shows switch_btn, and any other value shows
     * switchhui_btn.
     */
    private void refreshUI() {
        if (data.result.receive_radio == 1)
        {
            annouBton.setBackgroundResource(R.drawable.switch_btn);
        }
        else
        {
            annouBton.setBackgroundResource(R.drawable.switchhui_btn);
        }
        if (data.result.receive_message == 1)
        {
            infor_tbn.setBackgroundResource(R.drawable.switch_btn);
        }
        else
        {
            infor_tbn.setBackgroundResource(R.drawable.switchhui_btn);
        }
        if (data.result.receive_topic == 1)
        {
            square_tbn.setBackgroundResource(R.drawable.switch_btn);
        }
        else
        {
            square_tbn.setBackgroundResource(R.drawable.switchhui_btn);
        }
        if (data.result.not_disturb == 1)
        {
            disturb_tbn.setBackgroundResource(R.drawable.switch_btn);
        }
        else
        {
            disturb_tbn.setBackgroundResource(R.drawable.switchhui_btn);
        }
    }

    /**
     * Holds the push-preference state for this screen and is also stored through DataObjectShare.
     * onCreate sets it, sendHttp and refreshUI read it, and only a successful reply rewrites it.
     */
    private Data_Information data;

}
