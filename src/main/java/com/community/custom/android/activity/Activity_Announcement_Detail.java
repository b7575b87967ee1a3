/*
 * Shows one community notice in an embedded web view. Creating it resets the stored notice count
 * and broadcasts a notification update. The URL comes from the "url" extra or, failing that, from
 * the serialized "data" Result's link. initTitle, initView and loadUrl run in that order because
 * loadUrl needs the webView that initView finds. The action-bar text becomes a share button that
 * sends the URL through the system chooser.
 */
package com.community.custom.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import app.project.android.frame.TaskMessage;
import app.project.android.share.DataShare;

import com.community.custom.android.R;
import com.community.custom.android.request.baojie.Data_Radio_List;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.itri.html5webview.ProgressWebView;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;

public class Activity_Announcement_Detail extends AppSuperAutoActivity {

    // UI
    private ProgressWebView webView;
    /**
     * A separate bar driven by the chrome client below; it is hidden once loading reaches 100.
     */
    private ProgressBar progressBar;
    private Intent intent;
    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_web_view);
        intent = getIntent();
        action_bar_text.setText("分享");
        this.overridePendingTransition(R.anim.menu_right, R.anim.alph_none);
        // Opening a notice sets the stored notice count to "0" and then broadcasts
        // UPDATA_NOTIFICATION.
        DataShare.save(DataShare.Data.pro_redPoint_gonggao_count, "0");
        TaskMessageCenter.send(TaskMessage.UPDATA_NOTIFICATION);
        url = intent.getStringExtra("url");
        // Without a "url" extra, the Result passed as "data" supplies the link, e.g. "...?id=5"
        // becomes "...?id=5&appellation=1". A missing extra makes the field read throw, and a
        // different type makes the cast throw; either way url falls back to the empty string.
        if (null == url) {
            try {
                Data_Radio_List.Result result = (Data_Radio_List.Result)
                        intent.getSerializableExtra("data");
            url = result.link + "&appellation=1";
            } catch (Exception e) {
                url = "";
                e.printStackTrace();

            }
        }
        title = "公告详情";

        initTitle();

        initView();

        // Must follow initView, which assigns webView.
        loadUrl();
        // Restyles the action text as a teal, 16-size share button.
        action_bar_text.setVisibility(View.VISIBLE);
        action_bar_text.setText("分享");
        action_bar_text.setTextSize(16);
        action_bar_text.setTextColor(0xff3babb3);
        action_bar_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // Shares the resolved url, which is the empty string when neither extra supplied
                // one.
                shareIntent.putExtra(Intent.EXTRA_TEXT,url);
                shareIntent.setType("text/plain");
                //设置分享列表的标题，并且每次都显示分享列表
                startActivity(Intent.createChooser(shareIntent, "分享到"));
            }
        });

    }

    /**
     * 设置标题
     */
    private void initTitle() {
        setTitle(title);
    }

    public void loadUrl() {
        // Loads url into the inner web view; webView is null until initView has run.
        webView.getWebView().loadUrl(url);
    }

    /**
     * 获取通用view
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {

        webView = (ProgressWebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        // 1.加载时WebChromeClient回调的子方法

        webView.getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; any lower value shows it again and sets its progress,
                // so a later load brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                    progressBar.postInvalidate();
                }
            }
        });
        // 3.WebViewClient回调的子方法
        webView.getWebView().setWebViewClient(new WebViewClient() {
            // Returning true consumes every link navigation, so the page stays on the URL first
            // loaded.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 不在页面内跳转
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
