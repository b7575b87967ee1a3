/*
 * Hosts the mall web pages in a WebView and keeps the native title bar in step with them. onCreate
 * configures the view and loads the URL from the intent. The WebViewClient installed by webClient
 * intercepts each navigation and records it in list_url. It sends payment, phone and app-jump
 * schemes to native code, and calls shoppingcart to pick the action button for the new page. The
 * url field holds the page last passed to shoppingcart, and onBack uses it to choose between
 * finishing, going back or loading the mall home; pages switch the button text through the xiaoqu
 * JavaScript object.
 */
package com.community.custom.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.project.data.constant.HttpValue;
import app.project.utils.init.SimpleUrlGoTo;

import com.community.custom.android.R;
import com.community.custom.android.sqllite.bean.SQLHelper_Statistics;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.itri.html5webview.HTML5WebView;
import org.itri.html5webview.ProgressWebView;
import org.json.JSONObject;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.tools.debug.DebugToast;

public class Activity_Shop_Mall extends AppSuperAutoActivity {


	@ViewInject(R.id.titleNameTvId)
	private TextView titleNameTvId;
	@ViewInject(R.id.webView)
	private ProgressWebView webView;
	@ViewInject(R.id.rl_title_normal_common)
	private View rl_title_normal_common;
	@ViewInject(R.id.progress)
	private ProgressBar progressBar;


	@ViewInject(R.id.swipe_container)
	public SwipeRefreshLayout swipe_container;
	@ViewInject(R.id.tv_action)
	public TextView tv_action;
	


	private String url;
	private String title;
	private boolean isShowShare;
	/**
	 * Keeps the URL the activity was started with; it is sent as the referer header when a tenpay
	 * page is loaded.
	 */
	String url1="";
	/**
	 * Every URL seen by shouldOverrideUrlLoading is appended here; it is cleared only when
	 * onResume finds a weixin pay URL in it.
	 */
	List<String> list_url =new ArrayList<>();
	/**
	 * Last type string the page passed to callFunction, "0" until the page calls it.
	 */
	public String guanliType  ="0";
	/**
	 * Last tenpay URL reloaded with a referer, so a repeat of the same URL is not reloaded again.
	 */
	String old_url="";

	@Override
	protected void onResume() {
		super.onResume();
		ispause=false;
		webView.getWebView().onResume();
		//获取后台app支付后返回来的url
		if (list_url.size()>0) {
			for (int i = 0; i < list_url.size(); i++) {
				//将app支付后的url装进去
				if (list_url.get(i).startsWith("weixin://wap/pay?")) {
					IntentUtils.gotoMain(Activity_Shop_Mall.this);
					SimpleUrlGoTo.changUrlGoto(Activity_Shop_Mall.this, SimpleUrlGoTo.XqJump.SHOP_ORDER.getKey());
					list_url.clear();
					break;
				}
			}
		
		

		}
		}
	/**
	 * Set while paused; shouldOverrideUrlLoading then records the URL but blocks the navigation.
	 */
	boolean ispause;
	@Override
	protected void onPause() {
		super.onPause();
		ispause=true;
		webView.getWebView().onPause();
	}


	/**
	 * URL of the page shown before the latest intercepted navigation, read by onBack on a goods
	 * detail page.
	 */
	private String lastUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		ViewUtils.inject(Activity_Shop_Mall.this);
		toolbar.setVisibility(View.GONE);
		title="网页加载";
		url=getIntent().getStringExtra("url");
		Log.d("url",url);
		isShowShare =getIntent().getBooleanExtra("isShowShare", false);

		// The share button sends the starting URL as plain text through the system chooser.
		if (isShowShare) {
			tv_action.setVisibility(View.VISIBLE);
			tv_action.setText("分享");
			tv_action.setTextSize(16);
			tv_action.setTextColor(0xFF3BABB3);
			tv_action.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_TEXT,url ); 
					intent.setType("text/plain");
					startActivity(Intent.createChooser(intent, "分享到"));
					
				}
			});
			
		}

		boolean isShowTitle=getIntent().getBooleanExtra("isShowTitle", true);
		if(isShowTitle){
			rl_title_normal_common.setVisibility(View.VISIBLE);
			// Product info pages replace the action button with a contact button; when sharing is
			// also on, this listener overrides the share one.
			if(url!=null&&url.indexOf("/kaola/info")!=-1){
				tv_action.setVisibility(View.VISIBLE);
				tv_action.setText("联系客服");
				tv_action.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						callphone(arg0);
					}
				});
			}
		}else{
			rl_title_normal_common.setVisibility(View.GONE);
		}
		WebSettings settings = webView.getWebView().getSettings();
		//不使用缓存
		settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		settings.setAppCacheEnabled(false);
		settings.setAppCacheMaxSize(0);
		//取消进度条
		progressBar.setVisibility(View.GONE);
		//加载进度与标题
		webView.getWebView().setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {

				super.onProgressChanged(view, progress);

				// The bar is hidden at 100 and shown with the current value otherwise; for example
				// 40 shows the bar at 40.
				if (progress == 100) {
					webView.progressBar.setVisibility(View.GONE);
				} else {
					webView.progressBar.setVisibility(View.VISIBLE);
					webView.progressBar.setProgress(progress);
					webView.progressBar.postInvalidate();
				}

			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

				// The page's own title replaces the placeholder title set in onCreate.
				titleNameTvId.setText(title);

			}
		});
		WebSettings settings1 = webView.getWebView().getSettings();
		settings1.setAllowFileAccessFromFileURLs(false);
		settings1.setAllowUniversalAccessFromFileURLs(false);
		settings1.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings1.setUseWideViewPort(true);
		settings1.setLoadWithOverviewMode(true);
		settings1.setBuiltInZoomControls(false);
		settings1.setSupportZoom(true);
		url1=url;
		// The JavaScript object and client are installed before JavaScript is enabled and before
		// the first load, so the first page already has them.
		webClient();
		webView.getWebView().getSettings().setJavaScriptEnabled(true);
		// Picks the action button for the starting page before it loads.
		shoppingcart(url);
		webView.getWebView().loadUrl(url);
		// Pull-to-refresh starts disabled; if it is enabled, a refresh reloads the current url
		// field and the spinner is stopped on the next UI pass.
		swipe_container.setEnabled(false);
		swipe_container.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light,
				R.color.holo_orange_light, R.color.holo_red_light);

		swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				webView.getWebView().loadUrl(
						url);

				swipe_container.post(new Runnable() {
					@Override public void run() {
						swipe_container.setRefreshing(false);
					}
				});
			}
		});


	}

	/**
	 * Overwrites the url field and chooses the action button by path substring, testing in the
	 * order shown. For example ".../mall/goodscat?user_id=1" matches no earlier case and gets the
	 * manage button. A URL matching none of the five paths keeps the button's visibility and
	 * listener, and only its right-hand drawable is cleared.
	 */
	private void shoppingcart(String url1) {
		url=url1;
		Log.d("shoppingcart_url:",url);
		tv_action.setCompoundDrawablesWithIntrinsicBounds(0,0,android.R.color.transparent,0);
		if(url.indexOf("/mall/mallindex")!=-1){
			showIconCart();
		}else if(url.indexOf("/mall/searchgoods")!=-1){
			showIconCart();
		}else if(url.indexOf("/mall/goodsdetail")!=-1){
			showIconCart();
		}else if(url.indexOf("/mall/malllogin")!=-1){
			showIconCart();
		}else if(url.indexOf("/mall/goodscat")!=-1){
			showIconGuanli();
		}
}

	public void showIconGuanli(){
		tv_action.setVisibility(View.VISIBLE);
		if(Build.VERSION.SDK_INT>=16){
			// setBackground exists only from API 16, so older devices keep their background.
			tv_action.setBackground(null);
		}
		tv_action.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
		tv_action.setText("管理");
		tv_action.setTextSize(16);
		tv_action.setTextColor(0xFF3BABB3);
		tv_action.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Runs the page's own delcat() function; the page reports the new mode back
				// through callFunction.
				webView.getWebView().loadUrl("javascript:delcat()");   
			}
		});
	}
/**
 * Turns the action button into a cart icon with no text.
 */
public void showIconCart(){
	tv_action.setVisibility(View.VISIBLE);
	tv_action.setText("");
	tv_action.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.shoppingcart,0);
	tv_action.setTextSize(16);
	tv_action.setTextColor(0xFF3BABB3);
	tv_action.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// The cart URL carries the current member's user, family and xiaoqu ids as query
			// parameters.
			String webUrl = HttpValue.getInstatce().mall_goodscat
					+"?" + "user_id=" + MemoryCache.getInstance().getCurrentMember().getUser_id()
					+ "&family_id=" + MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id()
					+ "&xiaoqu_id=" + MemoryCache.getInstance().getCurrentMember().getXiaoqu_id();
			IntentUtils.gotoShopMall(arg0.getContext(), webUrl, true, true);
			IntentUtils.anim(arg0.getContext());
		}
	});
}
	//js跟android交互
	private void webClient(){
		webView.getWebView().addJavascriptInterface(new xiaoqu(), "xiaoqu");
		webView.getWebView().setWebViewClient(new HTML5WebView.XQWebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				// Each page event closes the loading dialog if one is open.
				dismiss();
				SQLHelper_Statistics.saveWebViewUrl(url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				dismiss();
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				dismiss();
				super.doUpdateVisitedHistory(view,url,isReload);
			}


			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismiss();
			}
			//记录每次跳转的url
			@SuppressLint("MissingPermission")
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				// Every path through this method returns true.
				Log.d("url","没进来");
				list_url.add(url);
				// While paused, the URL is only recorded, and the navigation is not followed.
				if (ispause) {
					return true;

				} else {

					// A tenpay URL is loaded again with a referer header holding the starting URL.
					// If the same URL arrives a second time in a row, it skips this branch and
					// goes on to the checks below.
					if (url.indexOf("https://wx.tenpay.com")!=-1&&!url.equals(old_url)) {

						Log.d("url","进来"+0);
						old_url=url;
						Map<String, String> map = new HashMap<String, String>();
						map.put("referer",  url1);
						webView.getWebView().loadUrl(url, map);
				return true;
					}
				}
				// The pay scheme is handed to the system as a VIEW intent. If starting it throws,
				// the WebView steps back and a toast asks the user to install the app.
				if (url.startsWith("weixin://wap/pay?")) {


					try{
						Intent inten = new Intent();
						inten.setAction("android.intent.action.VIEW");
						Uri content_uri = Uri.parse(url);
						inten.setData(content_uri);
						startActivity(inten);

					} catch (Exception e) {

						view.goBack();
						DebugToast.mustShow("系统检测未安装微信，请先安装微信");
					}
					return true;

				}
				// This does not return, so the checks below still run for the same URL after the
				// jump to the order page.
				if (url.indexOf("xq://popAndPushMailOrder") != -1) {
					Log.d("http:", "小c" + url);
					IntentUtils.gotoMain(Activity_Shop_Mall.this);
					SimpleUrlGoTo.changUrlGoto(Activity_Shop_Mall.this,
							SimpleUrlGoTo.XqJump.SHOP_ORDER.getKey());
				}
				if (url.contains("platformapi/startApp")){
					return true;
				}
				// On API levels above 23, URLs holding both substrings anywhere are blocked as
				// well, not only the joined path matched above.
				if (Build.VERSION.SDK_INT > 23
						&& url.contains("platformapi") && url.contains("startApp")) {
					return true;
				}
				// Saves the current page before shoppingcart moves url on to the new one.
				lastUrl=Activity_Shop_Mall.this.url;
				shoppingcart(url);
				if (super.shouldOverrideUrlLoading(view, url)) {
					return true;
				}
				try {

					if (url != null && url.indexOf("tel:") != -1) {

						SimpleUrlGoTo.tel(view.getContext(), url);
						return true;
					}
					if (url != null && url.indexOf("xq://hourCleanDetail") != -1) {
						String[] urls = url.split("\\?");
						String cleanId = urls[1];
						String id = cleanId.replace("id=", "");
						IntentUtils.gotoBaojieCleanMsg(Activity_Shop_Mall.this,
								"" + id);
						view.loadUrl(view.copyBackForwardList().getCurrentItem().getUrl());
						finish();
						return true;
					}
					// Any URL that changMoudelGoto handles closes this screen.
					if (SimpleUrlGoTo.changMoudelGoto(view.getContext(), url)) {
						finish();

						return true;

					}
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					DebugToast.mustShow(e.toString());
					return true;
				}
			}

		});
	}
	/**
	 * Closes the dialog field if it is set, swallowing any error from closing it.
	 */
	protected void dismiss(){
		try{
			if(dialog!=null)
				dialog.dismiss();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		// The timer is cancelled before the activity is destroyed.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Counts down five seconds in one-second ticks; only onFinish does anything, which is to log
	 * the url.
	 */
	CountDownTimer timer = new CountDownTimer(5000,1000) {
		@Override
		public void onTick(long l) {

		}

		@Override
		public void onFinish() {
			Log.d("http:", "小c" + url);
		}
	};



	@OnClick(R.id.leftImgIdt_common_top)
	public void onBack(View view) {
		Log.d("url",url);
		if(url.indexOf("mall/mallindex")!=-1){
			finish();

		}else if(url.indexOf("/mall/searchgoods")!=-1){
			final String shop_mail = HttpValue.getInstatce().shop_mail + "?" + "user_id=" + MemoryCache.getInstance().getCurrentMember().getUser_id()
					+ "&family_id=" + MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id()
					+ "&xiaoqu_id=" + MemoryCache.getInstance().getCurrentMember().getXiaoqu_id();
			webView.getWebView().loadUrl(shop_mail);
		}else if(url.indexOf("/mall/goodsdetail")!=-1){
			// On a goods detail page, the WebView steps back in its history. If the page before it
			// was the mall index, the mall home is loaded again with the member's ids, and when
			// there is no history the screen closes.
			if(webView.getWebView().canGoBack()){
				webView.getWebView().goBack();
				if(lastUrl.indexOf("/mall/mallindex")!=-1){
						final String shop_mail = HttpValue.getInstatce().shop_mail + "?" + "user_id=" + MemoryCache.getInstance().getCurrentMember().getUser_id()
								+ "&family_id=" + MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id()
								+ "&xiaoqu_id=" + MemoryCache.getInstance().getCurrentMember().getXiaoqu_id();
					webView.getWebView().loadUrl(shop_mail);
					Log.d("url","lastUrl="+lastUrl);
				}


			}else{
				finish();
			}
		}else if(url.indexOf("/mall/malllogin")!=-1){
			finish();
		}else if(url.indexOf("/mall/goodscat")!=-1){
			finish();
		}else if(url.indexOf("/mall/userorder")!=-1){
			finish();
		}
		else{
			// Any page not listed above leads back to the mall home built from the member's ids.
			final String shop_mail = HttpValue.getInstatce().shop_mail + "?" + "user_id=" + MemoryCache.getInstance().getCurrentMember().getUser_id()
					+ "&family_id=" + MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id()
					+ "&xiaoqu_id=" + MemoryCache.getInstance().getCurrentMember().getXiaoqu_id();
			webView.getWebView().loadUrl(shop_mail);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps back in history only when the WebView can go both back and forward;
		// otherwise it falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& webView.getWebView().canGoBack() && webView.getWebView().canGoForward()) {
			webView.getWebView().goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event); 
		}
	}


	/**
	 * Exposed to page JavaScript under the name "xiaoqu".
	 */
	public class xiaoqu{//自定义对象
		/**
		 * type=0显示管理，type=1显示完成
		 */
		@JavascriptInterface
		public void callFunction(String type){
			// Bridge calls arrive off the UI thread, so the button is changed inside
			// runOnUiThread.
			Activity_Shop_Mall.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showIconGuanli();
					guanliType = type;
					// showIconGuanli has already set "管理", so any type other than "1" leaves that
					// text.
					switch (type){
						case "0":
							tv_action.setText("管理");
							break;
						case "1":
							tv_action.setText("完成");
							break;
					}
				}
			});
		}
	}

	/**
	 * Shows a centred popup and dims the window to half alpha; the dismiss listener restores full
	 * alpha however the popup closes.
	 */
	private void callphone(View v){
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View vv=inflater.inflate(R.layout.call_phone, null);
		TextView callphone=(TextView) vv.findViewById(R.id.callphone);
		TextView cancel_call=(TextView) vv.findViewById(R.id.cancel_call);
		final PopupWindow pw=new PopupWindow(vv,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		backgroundAlpha(0.5f);	
		pw.showAtLocation(v,Gravity.CENTER,0,0);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		cancel_call.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				pw.dismiss();
			}
		});
		callphone.setOnClickListener(new OnClickListener() {//点击打电话
			@Override
			public void onClick(View v) {
				// Starts the info request and closes the popup at once, without waiting for it.
				// When the request finishes, the number in result.carwash_phone is dialled as
				// "tel:" plus that number, and a parse failure shows a toast.
				MemoryCache.getInstance().getXiaoQuInfoRequest().setOnFinishListen(new TaskOnFinishListen() {
					@Override
					public void onFinish(Task task) {
						try {
							JSONObject json = new JSONObject(task.getResult().toString());
							json = json.getJSONObject("result");
							String tel = json.getString("carwash_phone");
							SimpleUrlGoTo.tel(Activity_Shop_Mall.this.getBaseContext(), "tel:"+tel);
						} catch (Exception e) {
							e.printStackTrace();
							DebugToast.mustShow("获取客服电话失败");
						}

					}
				}).startTask(TaskServiceFactory.Service.Android);
				pw.dismiss();
			}
		});
	}
	/**
	 * Sets the alpha of the whole window, from 0 for transparent to 1 for opaque.
	 */
	private void backgroundAlpha(float f) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = f;
		getWindow().setAttributes(lp);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A tracked back-key release runs the title bar's back logic and is consumed. Every other
		// key returns false without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()) {
			onBack(null);
			return true;
		}
		return false;
	}
}
