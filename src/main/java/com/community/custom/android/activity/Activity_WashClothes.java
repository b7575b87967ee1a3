/*
 * Shows the laundry web page inside a web view. onCreate builds the URL from the configured
 * laundry base address plus the current member's mobile, handled xiaoqu id, user id and family id
 * as query parameters. The back button steps back through the page history first and only leaves
 * the screen when there is no history left.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.project.data.constant.HttpValue;

import com.community.custom.android.R;
import com.community.custom.android.mode.CustomAppMember;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.itri.html5webview.ProgressWebView;
import org.jaltafen.android.event.SimulationEvent;

public class Activity_WashClothes extends AppSuperAutoActivity{
	
	@ViewInject(R.id.webView)
	private ProgressWebView webView;
	
	@ViewInject(R.id.titleNameTvId)
	private TextView titleNameTvId;
	
	@OnClick(R.id.backIvId)
	public void onBack(View v)
	{
		// Back moves through pages inside the web view first, so leaving the screen takes as many
		// taps as there are history entries plus one.
		if(webView.getWebView().canGoBack()){
			webView.getWebView().goBack();
		} else {
			SimulationEvent.onBack();			
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wash_clothes);
		ViewUtils.inject(this);
		
		titleNameTvId.setText("洗衣");
		
		CustomAppMember member = MemoryCache.getInstance().getCurrentMember();
		String url = HttpValue.getInstatce().getWeb_afu_clothwash()
					+ "?mobile=" + member.getMobile()
					+ "&xiaoqu_id=" + member.getHandleXiaoqu_id()
					+ "&user_id=" + member.getUser_id()
					+ "&xiaoqu_family_id=" + member.getXiaoqu_family_id();
		
		// Logs the full URL, including the member parameters, under the tag OUTPUT.
		Log.i("OUTPUT", url);
		webView.getWebView().loadUrl(url);
	}
	
	
}
