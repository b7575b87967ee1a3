/*
 * Activity version of the share sheet, configured from intent extras instead of setters. onCreate
 * reads title, des, url and imageURL, then shortens and cleans des. It then inflates and animates
 * the layout, injects the annotated views and creates the WeixinApiHelper. Each action sends
 * through the helper and then finishes the activity.
 */
package com.community.custom.android.activity;

import android.app.Activity;
import android.os.Bundle;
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

public class Dialog_Share_Activity extends Activity {

    private LayoutInflater inflater;
    private View view;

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
        finish();
    }

    @OnClick(R.id.iv_weixin_share)
    public void onShare(View v) {

        // An absent or empty url switches this button to sending the image at imageURL instead of
        // a web link.
        if (url == null || url.isEmpty())
            api.sendImg(imageURL);
        else
            api.setTimelineCb(false).sendWeb(url, title, des, R.drawable.logo);
        finish();
    }

    @OnClick(R.id.iv_weixin_friends)
    public void onFriends(View v) {
        api.setTimelineCb(true).sendWeb(url, des, des, R.drawable.logo);
        finish();
    }

    private WeixinApiHelper api;

    /** 标题 */
    private String title;
    /** 描述 */
    private String des;
    /** 网址 */
    private String url;

    private String imageURL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        view = inflater.inflate(R.layout.dialog_share, null);

        // All four values come from extras named title, des, url and imageURL; the setters below
        // only change the fields after this point.
        title     = getIntent().getStringExtra("title");
        des       = getIntent().getStringExtra("des");
        url       = getIntent().getStringExtra("url");
        imageURL  = getIntent().getStringExtra("imageURL");

        // For example, a 250-character des keeps its first 194 characters plus six dots.
        if (des.length() > 194)
            des = des.substring(0, 194) + "......";

        // "&nbsp;" is removed after truncation, so the final text can be shorter than 200.
        des = des.replaceAll("&nbsp;","");

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.menu_up);
        view.startAnimation(animation);

        // A tap on rl_share finishes the activity, just like the cancel button.
        view.findViewById(R.id.rl_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setContentView(view);
        // Binding runs after setContentView, so the @ViewInject fields and @OnClick handlers
        // attach to the inflated layout.
        ViewUtils.inject(this, view);

        api = new WeixinApiHelper(this);
    }

    /** 设置分享标题 */
    public Dialog_Share_Activity setTitle(String title) {
        // Overloads Activity.setTitle(CharSequence) for String arguments and only stores the share
        // title; the activity's window title is untouched.
        this.title = title;
        return this;
    }



    public String getDes() {
        return des;
    }

    /** 设置分享描述 */
    public Dialog_Share_Activity setDes(String des) {
        this.des = des;
        return this;
    }

    public String getUrl() {
        return url;
    }

    /** 设置分享链接 */
    public Dialog_Share_Activity setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getImageURL() {
        return imageURL;
    }

    public Dialog_Share_Activity setImageURL(String imageURL) {
        this.imageURL = imageURL;
        return this;
    }
}
