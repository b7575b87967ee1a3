/*
 * Dialog offering two share actions for a web link through WeixinApiHelper. The constructor
 * inflates and animates the layout, makes rl_share dismiss the dialog, injects the annotated views
 * and creates the helper. Callers then set title, description and link with the chaining setters
 * before showing it. Each share button sends the current fields and closes the dialog.
 */
package com.community.custom.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.cn.beldelix.share.weixin.WeixinApiHelper;
import com.community.custom.android.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class Dialog_Share extends Dialog{

    private final LayoutInflater inflater;
    private final View view;

    @ViewInject(R.id.anchor)
    public View anchor;
    @ViewInject(R.id.iv_weixin_share)
    public ImageView iv_weixin_share;
    @ViewInject(R.id.iv_weixin_friends)
    public ImageView iv_weixin_friends;

    @ViewInject(R.id.btn_cancel)
    public Button btn_cancel;

    @OnClick(R.id.btn_cancel)
    public void onBack(View v) {
        dismiss();
    }

    @OnClick(R.id.iv_weixin_share)
    public void onShare(View v) {
        // The two buttons differ only in the flag passed to setTimelineCb. Both send url, title,
        // des and the logo drawable, using whatever values the setters have stored by the time of
        // the tap.
        api.setTimelineCb(false).sendWeb(url, title, des, R.drawable.logo);
        dismiss();
    }

    @OnClick(R.id.iv_weixin_friends)
    public void onFriends(View v) {
        api.setTimelineCb(true).sendWeb(url, title, des, R.drawable.logo);
        dismiss();
    }

    private final WeixinApiHelper api;

    /** 标题 */
    private String title;
    /** 描述 */
    private String des;
    /** 网址 */
    private String url;

    public Dialog_Share(Context context) {
        super(context, R.style.dialog_fullscreen_up_down);

        inflater = LayoutInflater.from(context);

        view = inflater.inflate(R.layout.dialog_share, null);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.menu_up);
        view.startAnimation(animation);

        // Tapping rl_share closes the dialog, as the cancel button does.
        view.findViewById(R.id.rl_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        setContentView(view);
        // Injection targets the inflated view, so it must follow inflation; the @OnClick methods
        // above are bound here.
        ViewUtils.inject(this, view);

        api = new WeixinApiHelper(context);
    }

    public String getTitle() {
        return title;
    }

    /** 设置分享标题 */
    public Dialog_Share setTitle(String title) {
        // Takes a String, so a call with a String argument picks this overload over Dialog's
        // setTitle(CharSequence). It stores the share title only and leaves the window title
        // alone.
        this.title = title;
        return this;
    }

    public String getDes() {
        return des;
    }

    /** 设置分享描述 */
    public Dialog_Share setDes(String des) {
        this.des = des;
        return this;
    }

    public String getUrl() {
        return url;
    }

    /** 设置分享链接 */
    public Dialog_Share setUrl(String url) {
        this.url = url;
        return this;
    }
}
