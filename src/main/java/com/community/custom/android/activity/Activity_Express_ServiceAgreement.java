/*
 * Shows the parcel service agreement page in a web view and records the member's acceptance on
 * submit. The submit button starts grey and turns blue when the page reports its title, and submit
 * does nothing until then. On submit the acceptance request is sent; on success the parcel list
 * opens and this screen closes, otherwise the server message is shown. The back key steps through
 * the web history before it leaves the screen.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.project.atask.proxy.ProxyNetWorkDialog;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_Express_User_Agreement;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Express_User_Agreement;
import com.community.custom.android.sqllite.bean.SQLHelper_Statistics;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.itri.html5webview.HTML5WebView;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.android.task.async.relation.TaskRelationBind;

import utils.android.tools.debug.DebugToast;

public class Activity_Express_ServiceAgreement extends AppSuperAutoActivity {

	@ViewInject(R.id.titleNameTvId)
	public TextView titleNameTvId;
	@OnClick(R.id.btn_left)
	public void onBack(View v){
		finish();
	}
	@ViewInject(R.id.webView)
	private HTML5WebView webView;
	private String url;
	@ViewInject(R.id.btn_submit)
	private Button btn_submit;
	/**
	 * Set only by onReceivedTitle; submit() checks it before sending anything.
	 */
	private boolean isHtmlFinsh=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_service_agreement);
		ViewUtils.inject(this);
		toolbar.setVisibility(View.GONE);
		titleNameTvId.setText("使用说明");
		url="http://static.community-app.example/express/agreement.html";
		loadUrl();
		btn_submit.setBackgroundColor(getResources().getColor(R.color.textcolor_62));
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView webView, String s) {
				super.onReceivedTitle(webView,s);

				isHtmlFinsh=true;
				btn_submit.setBackgroundColor(getResources().getColor(R.color.back_blue));
			}
		});
	}
	@OnClick(R.id.btn_submit)
	public void onSubmit(View view){
		submit();
	}

	private void submit(){
		// A tap before the page title arrives is ignored: no request is sent and no message is
		// shown.
		if (isHtmlFinsh) {
			Http_Express_User_Agreement data = new Http_Express_User_Agreement();
			data.user_id = MemoryCache.getInstance().getCurrentMember()
					.getUser_id();
			data.check = 0;
			data.agree = 1;
			TaskFactory
					.create(TaskFactory.DefaultHTTP)
					.setParameter(data.getFullUrlToString())
					.setOnFinishListen(
							new GsonParse<Data_Express_User_Agreement>() {
								@Override
								public void onFinish(
										GsonParse<Data_Express_User_Agreement> gsonParse) {
									super.onFinish(gsonParse);
									switch (gsonParse.getStatus()) {
										case SUSSCESS:
											// The list screen is opened before this one finishes,
											// so after a successful submit the user lands on the
											// list instead of the screen underneath.
											IntentUtils
													.gotoActivity_Express_List(Activity_Express_ServiceAgreement.this);
											Activity_Express_ServiceAgreement.this.finish();
											break;
										default:
											DebugToast.mustShow(gsonParse.getMessage());
											break;
									}
								}
							})
					.requestProxy(new ProxyNetWorkDialog(this))
					.setTaskRelation(new TaskRelationBind())
					.startTask(TaskServiceFactory.Service.Android);
		}
	}
	public void loadUrl() {
		// Each loaded URL is recorded for statistics before the web view loads it.
		SQLHelper_Statistics.saveWebViewUrl(url);
		webView.loadUrl(url);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the web view has history, back returns to the previous page; only without history
		// does the default handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
