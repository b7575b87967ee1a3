package com.community.custom.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.project.data.constant.HttpValue;

import com.cn.beldelix.keyboardInputView.QQInputView;
import com.community.custom.android.R;
import com.community.custom.android.request.Data_Error;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.MYHttpUrl;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.jaltafen.utils.android.task.async.http.TaskFactory;

import utils.android.tools.debug.DebugToast;

/**
 * Full-screen keyboard dialog. Each send posts the typed text as content to the topic URL, and
 * the dialog closes only on success.
 */
public class Dialog_Input extends Dialog {

    @ViewInject(R.id.input)
    private QQInputView input;

    /**
     * The base URL is fixed. Query parameters build up on this object through setUrl and are
     * reused by every send.
     */
    MYHttpUrl http = new MYHttpUrl() {
        @Override
        public String getUrl() {
            return HttpValue.getInstatce().getHttp_topic_class_list();
        }
    };

    private final LayoutInflater inflater;
    private final View view;

    public Dialog_Input(Context context) {
        super(context, R.style.dialog_fullscreen);

        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.dialog_keyboard, null);
        setContentView(view);
        ViewUtils.inject(this, view);
        input.setSendListen(new QQInputView.OnSendListen() {
            @Override
            public void send(String text) {
                http.putParams("content", text);
                //数据请求
                TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(http.getFullUrlToString())
                        .setOnFinishListen(new GsonParse<Data_Error>() {
                            @Override
                            public void onFinish(GsonParse<Data_Error> parse) {
                                super.onFinish(parse);
                                // On success it shows a toast and closes. Any other status shows
                                // the server message and leaves the dialog open, so the user can
                                // send again.
                                switch (parse.getStatus()) {
                                    case SUSSCESS:
                                        DebugToast.mustShow("发布话题成功");
                                        Dialog_Input.this.dismiss();
                                        break;
                                    default:
                                        DebugToast.mustShow(parse.getMessage());
                                        break;
                                }
                            }
                        })
                        .start();

            }
        });
    }

    /**
     * Copies the query pairs of url into http: "a?x=1&y=2" puts x=1 and y=2. It needs a "?", or
     * it throws ArrayIndexOutOfBoundsException; a pair without a value puts "". Only the text
     * between the first and second "?" is read, and "k=a=b" keeps "a=b".
     */
    public void setUrl(String url) {
        String temp = url.split("\\?")[1];
        String[] ss = temp.split("&");
        for (String s : ss) {
            String[] keyValue = s.split("=", 2);
            String key = keyValue[0];
            String value = keyValue.length > 1 ? keyValue[1] : "";
            http.putParams(key, value);
        }
    }
}
