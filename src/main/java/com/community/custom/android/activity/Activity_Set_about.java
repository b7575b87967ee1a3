/*
 * Shows the About screen, whose rows open web pages through IntentUtils.gotoWebHtml5 and whose
 * back control closes it.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.project.data.constant.HttpValue;

import com.community.custom.android.R;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.IntentUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * @Description:TODO 菜单-设置-关于页面
 */
public class Activity_Set_about extends AppSuperAutoActivity {

    @ViewInject(R.id.backIvId)
    public TextView backIvId;

    @ViewInject(R.id.rl_about_share)
    public RelativeLayout rl_about_share;

    @ViewInject(R.id.rl_about_we)
    public RelativeLayout rl_about_we;

    @ViewInject(R.id.rl_about_xieyi)
    public RelativeLayout rl_about_xieyi;

    /**
     * Picks the test or production host by HttpValue.isDebug() and appends the current version
     * name as the version query parameter, so the page matches the build being run.
     */
    @OnClick(R.id.rl_about_we)
    public void rl_about_we(View view) {
        if (HttpValue.isDebug())
        {
            IntentUtils.gotoWebHtml5(Activity_Set_about.this, "http://test.m.app.example:81/about?version="
                    + GlobalUtils.getVersionName(), true);
        }
        else
        {
            IntentUtils.gotoWebHtml5(Activity_Set_about.this, "http://m.app.example/about?version="
                    + GlobalUtils.getVersionName(), true);
        }
    }

    /**
     * Bound to the rl_about_xieyi row despite the method name. It opens a fixed agreement page
     * with no version parameter.
     */
    @OnClick(R.id.rl_about_xieyi)
    public void rl_about_share(View view) {
        IntentUtils.gotoWebHtml5(Activity_Set_about.this, "http://static.app.example/user/agreement.html", true);
    }

    @OnClick(R.id.backIvId)
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_about);
        // Injection must follow setContentView so the annotated fields and click handlers find
        // their views in the inflated layout.
        ViewUtils.inject(this);
        setTitle("关于");

    }

}
