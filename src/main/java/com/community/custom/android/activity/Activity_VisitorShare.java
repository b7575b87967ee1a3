/*
 * Shows a visitor's QR verification page in a web view and offers a share action for the same
 * page. Both the web address and the shared link are the base address from HttpValue plus the id
 * read from the intent extra "id". A WebChromeClient drives the progress bar, hiding it when
 * loading reaches 100.
 */
package com.community.custom.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.project.data.constant.HttpValue;

import com.community.custom.android.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.itri.html5webview.ProgressWebView;

public class Activity_VisitorShare extends AppSuperAutoActivity {
    String id;

    @ViewInject(R.id.webView)
    public ProgressWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitorshare);
        ViewUtils.inject(this);
        // A missing extra leaves id null, and string concatenation then appends "null" to the
        // address.
        id = getIntent().getStringExtra("id");
        setTitle("访客验证");
        setActionText("分享").setVisibility(View.VISIBLE);
        getActionText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String url = HttpValue.getInstatce().getVisit_add() + id;
                Intent intent = new Intent(Activity_VisitorShare.this, Dialog_Share_Activity.class);
                intent.putExtra("title", "分享");
                intent.putExtra("url", url);
                intent.putExtra("des", "访客二维码");
                startActivity(intent);
            }
        });

        webView.getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) { //载入进度改变而触发
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; below that it is shown with the current percentage and
                // redrawn via postInvalidate.
                if (newProgress == 100) {
                    webView.progressBar.setVisibility(View.GONE);
                } else {
                    webView.progressBar.setVisibility(View.VISIBLE);
                    webView.progressBar.setProgress(newProgress);
                    webView.progressBar.postInvalidate();
                }
            }
        });
        webView.getWebView().loadUrl(HttpValue.getInstatce().getVisit_add() + id);
    }
}
