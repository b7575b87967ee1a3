/*
 * Shows the xiaoqu encyclopedia web page for the current member and intercepts links the page
 * opens. onCreate sets the title and wires the web view. It then picks the test or production host
 * by HttpValue.isDebug, appends the member's xiaoqu id as a query parameter and loads the page.
 * loadUrl records the address with SQLHelper_Statistics and hands it to the inner web view. Tel
 * links open a centered popup with the number and call and cancel buttons while the window is
 * dimmed; other links go to SimpleUrlGoTo, and any link it does not handle loads in the page.
 */
package com.community.custom.android.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.project.data.constant.HttpValue;
import app.project.utils.init.SimpleUrlGoTo;

import com.community.custom.android.R;
import com.community.custom.android.request.Http_UserInfo;
import com.community.custom.android.sqllite.bean.SQLHelper_Statistics;
import com.community.custom.android.utils.MemoryCache;
import com.tencent.smtt.sdk.WebView;

import org.itri.html5webview.HTML5WebView;
import org.itri.html5webview.ProgressWebView;

import utils.android.tools.debug.DebugToast;

public class Activity_Encyclopedia extends AppSuperAutoActivity {

    private ProgressWebView webView;
    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_web_view);
        title = "小区百科";
        initTitle();
        // initView must run before loadUrl, because loadUrl dereferences webView and webView is
        // only assigned in initView.
        initView();
        if (HttpValue.isDebug()){
            url = "http://test.m.community.example:81/baike/index/?xiaoqu_id="+MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id();
            loadUrl();
        }else {
            url = "http://m.community.example/baike/index/?xiaoqu_id="+MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id();
            loadUrl();
        }

        Http_UserInfo httpUserInfo = new Http_UserInfo();
        httpUserInfo.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
        DebugToast.show(MemoryCache.getInstance().getCurrentMember().getUser_id()+"");
    }

    private void initTitle() {
        setTitle(title);
    }

    /**
     * 加载链接
     */
    public void loadUrl (){
        // The address is recorded before the load starts, whether or not the page then loads.
        SQLHelper_Statistics.saveWebViewUrl(url);
        webView.getWebView().loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        webView = (ProgressWebView) findViewById(R.id.webView);
        webView.getWebView().setWebViewClient(new HTML5WebView.XQWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
               // The check matches tel: anywhere in the address, while the displayed number simply
               // drops the first four characters; for "tel:12345" the popup shows "12345".
               if (url != null && url.indexOf("tel:") != -1){
                   LayoutInflater layoutInflater
                           = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                   View popupView = layoutInflater.inflate(R.layout.call_phone, null);
                   final TextView call =(TextView)popupView.findViewById(R.id.callphone);
                   TextView cencal = (TextView)popupView.findViewById(R.id.cancel_call);
                   TextView txtView = (TextView) popupView.findViewById(R.id.txtView_call);
                   int length = url.length();
                   txtView.setText(url.substring(4,length));
                   final PopupWindow pw = new PopupWindow(popupView,
                           ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                   pw.setFocusable(true);
                   pw.setBackgroundDrawable(new BitmapDrawable());
                   // Dims the whole window to half opacity while the popup is up; the dismiss
                   // listener restores full opacity however the popup closes, whether by cancel,
                   // by call or by a tap outside it.
                   backgroundAlpha(0.5f);
                   pw.showAtLocation(view, Gravity.CENTER, 0, 0);
                   pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

                       @Override
                       public void onDismiss() {
                           backgroundAlpha(1f);
                       }
                   });
                   cencal.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           pw.dismiss();
                       }
                   });
                   call.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           // Passes the full tel: address, not the stripped number, to
                           // SimpleUrlGoTo.tel, then closes the popup.
                           SimpleUrlGoTo.tel(v.getContext(),url);
                           pw.dismiss();
                       }
                   });
                   return true;
               }else if (SimpleUrlGoTo.changUrlGoto(view.getContext(), url)) {
                   return true;
               }
                return false;
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode,event);
    }


    /**
     * Changes the alpha in this activity's window attributes; a value of 1 gives normal opacity.
     */
    private void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
