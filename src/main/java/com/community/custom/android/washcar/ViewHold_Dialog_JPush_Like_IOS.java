/*
 * Holder for a single-button notification dialog layout. getView inflates the layout on the first
 * call and returns that same view afterwards. init injects the fields and the click handler into a
 * given view, and the button then finishes the activity passed to the constructor. Event
 * registration is accepted but ignored.
 */
package com.community.custom.android.washcar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.community.custom.android.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 自定义弹框【iOS风格-微信版推送测试】
 */
@SuppressWarnings("SameParameterValue")
public class ViewHold_Dialog_JPush_Like_IOS implements IViewGet, IViewFastInject {

    @ViewInject(org.jaltafen.library.R.id.title)
    public TextView title;
    @ViewInject(R.id.text)
    public TextView text;
    @ViewInject(R.id.layout)
    public RelativeLayout layout;
    @ViewInject(R.id.sl_content)
    public ScrollView sl_content;
    @ViewInject(R.id.btn_submit)
    public Button btn_submit;
    @ViewInject(R.id.iv_line)
    public ImageView iv_line;
    private View rootView;
    private Activity activity;


    @Override
    public View getView(Context context) {
        // The context is used only on the first call; later calls return the cached view even for
        // another context.
        View view = null;
        if (rootView == null) {
            rootView = view = LayoutInflater.from(context).inflate(R.layout.dialog_jpush_like_ios, null);
        } else {
            view = rootView;
        }

        return view;
    }


    public ViewHold_Dialog_JPush_Like_IOS(Activity activity) {
        this.activity = activity;
    }

    @OnClick(R.id.btn_submit)
    public void onClick(View view) {
        activity.finish();
    }

    @Override
    public View init(View view) {
        ViewUtils.inject(this, view);
        return view;
    }

    /**
     * Kept empty, so any IViewEvent added here is never called.
     */
    @Override
    public void addViewEvent(IViewEvent event) {
    }
}
