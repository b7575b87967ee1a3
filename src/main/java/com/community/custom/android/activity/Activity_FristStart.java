/*
 * Launch screen. It schedules a routing message 500 ms after creation, and on a later main-thread
 * pass it creates and then immediately destroys an HTML5WebView. When the message arrives on a
 * first launch, it shows a full-screen guide pager. Otherwise a cached member with a nonzero
 * handled community id goes to the main screen, anyone else goes to login, and this activity
 * finishes. Reaching the guide's last page records that the first entry is done, opens mobile
 * login, and closes both the dialog and the activity. JPush is told about each pause and resume.
 */
package com.community.custom.android.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.community.custom.android.R;
import com.community.custom.android.adapter.GuideAdapter;
import com.community.custom.android.mode.CustomAppMember;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.utils.SharedPreferencesUtils;
import com.community.custom.android.views.HackyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.itri.html5webview.HTML5WebView;

public class Activity_FristStart extends AppCompatActivity {
    private Context context;
    private Handler handler;
    private ImageView splashIv;

    /**
     * The only message code the handler acts on.
     */
    private final int ACTION_NEW_ACTIVITY = 0;
    private Activity_FristStart mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseApplication) Activity_FristStart.this.getApplication()).checkSql();
        Intent i = getIntent();
        String action = i.getScheme();
        Uri localUri = i.getData();
        if (localUri != null) {
            String host = localUri.getHost();
            String dataString = i.getDataString();
            String id = localUri.getQueryParameter("id");
            String path = localUri.getPath();
            String path1 = localUri.getEncodedPath();
            String queryString = localUri.getQuery();
        }

        context = Activity_FristStart.this;
        initHandler();
        // The 500 ms delay happens before any routing, and the splash stays visible until then.
        handler.sendEmptyMessageDelayed(ACTION_NEW_ACTIVITY, 500);
        mContext = Activity_FristStart.this;
        MobclickAgent.setDebugMode(true);
        // Posting to the decor view runs the web view create-and-destroy on the main thread after
        // onCreate returns.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                new HTML5WebView(Activity_FristStart.this).destroy();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == ACTION_NEW_ACTIVITY) {
                    // On the guide path, nothing is finished here; the guide's last page finishes
                    // the activity later.
                    if (SharedPreferencesUtils.isFristEntry()) {
                        onCreateGuideDialog();
                    } else {
                        CustomAppMember m = MemoryCache.getInstance().getCurrentMember();
                        // The main screen needs both a cached member and a nonzero handled
                        // community id. A null member also goes to login.
                        if (m != null && m.getHandleXiaoqu_id() != 0)
                            goMainActivity();
                        else {
                            Intent i = new Intent(Activity_FristStart.this, Activity_Login.class);
                            startActivity(i);
                        }
                        finish();
                    }
                }
            }
        };
    }

    private void goMainActivity() {
        IntentUtils.entryMainActivity(context);
        finish();
    }

    private void onCreateGuideDialog() {
        final Dialog guide_dialog = new Dialog(this, R.style.dialog_fullscreen);
        guide_dialog.setContentView(R.layout.main_guide);
        final HackyViewPager guide = (HackyViewPager) guide_dialog.findViewById(R.id.guide);
        guide_dialog.show();
        final List<View> views = new ArrayList<View>();
        // There are three guide pages plus one extra splash page, so views holds 4 entries.
        int size = 3;
        for (int i = 0; i < size + 1; i++) {
            final View view = LayoutInflater.from(this).inflate(R.layout.main_guide_adapter,
                    null);
            final ImageView guide_image = (ImageView) view
                    .findViewById(R.id.guide_image);
            if (i < 3) {
                // 引导图资源按顺序排列
                guide_image.setImageResource(2131231868 + i);
            } else {
                guide_image.setImageResource(R.drawable.splash);
            }
            views.add(view);
        }
        // onPageSelected and onPageScrolled both call postPage, so arriving at the last index
        // through either event ends the guide.
        guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                postPage(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                postPage(position);
            }

            private void postPage(int position) {
                // With 4 views, only position 3, the splash page, completes the guide.
                if (views.size() - 1 == position) {
                    SharedPreferencesUtils.setFristEntry();
                    IntentUtils.entryLoginMobile(Activity_FristStart.this);
                    guide_dialog.dismiss();
                    finish();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The adapter is set after the listener, so the first page reported already goes through
        // postPage.
        final GuideAdapter mGuideAdapter = new GuideAdapter(views);
        guide.setAdapter(mGuideAdapter);
    }
}
