/*
 * Hosts a web page in the Tencent X5 web view, using the url and flags passed in the launching
 * intent, and links the page to native screens. onCreate reads the extras and may rewrite the url
 * with member data. It then sets up the title-bar action button, the web settings and both
 * clients, and loads the page. Page scripts call doPay through the JavaScript bridge named wv. The
 * WeChat result returns as task 301 to the message sink, which calls paySuccess or payFaild in the
 * page, while the web view client sends tel links, a cleaning-detail scheme and module jumps to
 * native screens.
 */
package com.community.custom.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.project.data.constant.HttpValue;
import app.project.utils.init.SimpleUrlGoTo;

import com.community.custom.android.R;
import com.community.custom.android.mode.CustomAppMember;
import com.community.custom.android.pay.OnPayListen;
import com.community.custom.android.pay.WeixinPayForAfu;
import com.community.custom.android.sqllite.bean.SQLHelper_Statistics;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.utils.SharedPreferencesUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.itri.html5webview.HTML5WebView;
import org.itri.html5webview.ProgressWebView;
import org.json.JSONObject;
import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.tools.debug.DebugToast;

public class Activity_WebView_QQX5 extends AppSuperAutoActivity
{

	@ViewInject(R.id.webView)
	private ProgressWebView webView;
	@ViewInject(R.id.rl_title_normal_common)
	private View rl_title_normal_common;
	@ViewInject(R.id.tv_action)
	public TextView tv_action;
	@ViewInject(R.id.swipe_container)
	public SwipeRefreshLayout swipe_container;
	/**
	 * Set from the isShowShare extra; when true the action text becomes a share button for the
	 * current url.
	 */
	private boolean isShowShare;
	/**
	 * Set from the isFRSC extra; when true the url gets member query parameters and the action
	 * text becomes a customer-service button.
	 */
	private boolean isFRSC;
	/**
	 * Holds the payment helper most recently created by doWechatPay.
	 */
	private WeixinPayForAfu weixin;
	@ViewInject(R.id.progress)
	private ProgressBar progressBar;
	@ViewInject(R.id.titleNameTvId)
	private TextView titleNameTvId;
	/**
	 * Page address from the url extra, possibly rewritten in onCreate; share, refresh and the
	 * first load all read this field.
	 */
	private String url;
	private String title;

	@Override
	protected void onResume()
	{

		super.onResume();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		ViewUtils.inject(this);
		{// 隐藏官方Title
			toolbar.setVisibility(View.GONE);
		}
		{// 重注册标题
			title = "网页加载";
		}

		// Registers the sink so payment results arrive as tasks; onDestroy destroys it to balance
		// this call.
		sink.register();
		{// 原生跳转参数
			url = getIntent().getStringExtra("url");
			DebugLog.d("url", url);
		}

		isShowShare = getIntent().getBooleanExtra("isShowShare", false);
		isFRSC = getIntent().getBooleanExtra("isFRSC", false);

		// ==================================================XQ版扩充部分================================================

		{// 分享
			// The click handler reads url when clicked, so with isFRSC also set it shares the
			// rewritten url that carries the member parameters.
			if (isShowShare)
			{
				tv_action.setVisibility(View.VISIBLE);
				tv_action.setText("分享");
				tv_action.setTextSize(16);
				tv_action.setTextColor(0xFF3BABB3);
				tv_action.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// 分享部分
						Intent share = new Intent();
						share.setAction(Intent.ACTION_SEND);
						share.putExtra(Intent.EXTRA_TEXT, url);
						share.setType("text/plain");
						Intent it = Intent.createChooser(share, "分享到");
						startActivity(it);
					}
				});
			}
		}
		{// 是否隐藏标题
			// Title bar is shown unless isShowTitle is false; a url containing /kaola/info turns
			// the action text into a customer-service button, and this listener replaces the share
			// one when both apply.
			if (getIntent().getBooleanExtra("isShowTitle", true))
			{
				rl_title_normal_common.setVisibility(View.VISIBLE);
				if (url != null && url.indexOf("/kaola/info") != -1)
				{
					tv_action.setVisibility(View.VISIBLE);
					tv_action.setText("联系客服");
					tv_action.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							callphone(v);
						}
					});
				}
			} else
			{
				rl_title_normal_common.setVisibility(View.GONE);
			}
		}

		// ==================================================res版自定义扩充部分================================================
		{// 处理反洗车的连接
			if (isFRSC)
			{
				String nurl = url;
				if (nurl.indexOf("?") == -1)
				{
					nurl = nurl + "?";
				}
				CustomAppMember mode = MemoryCache.getInstance().getCurrentMember();
				url = nurl + "MOBILE=" + mode.getMobile() + "&PAYTYPE=" + payType() + "&DEVICETYPE=android&KHXM=" + mode.getOwner_name() + "&DEVICEID="
						+ SharedPreferencesUtils.getDeviceId();
				DebugLog.d("tag", url);
				// Drops cached resources, including disk files, before the page loads.
				webView.webView.clearCache(true);

				{// 联系客服
					tv_action.setVisibility(View.VISIBLE);
					tv_action.setText("联系客服");
					tv_action.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							callphone(v);
						}
					});
				}
			}
		}

		// ==================================================res版自定义扩充部分================================================
		// 网页部分
		WebSettings ws = webView.getWebView().getSettings();
		// HTTP caching and the app cache are both turned off, so each load goes to the network.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setAppCacheEnabled(false);
		ws.setAppCacheMaxSize(0);

		// The activity's own progress bar stays hidden; loading progress is drawn on the
		// ProgressWebView's bar.
		progressBar.setVisibility(View.GONE);
		webView.getWebView().setWebChromeClient(new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 100 the bar hides; any lower value shows it at that value, e.g. 40 draws a
				// bar at 40.
				if(newProgress == 100){
					webView.progressBar.setVisibility(View.GONE);
				}else{
					webView.progressBar.setVisibility(View.VISIBLE);
					webView.progressBar.setProgress(newProgress);
					webView.progressBar.postInvalidate();
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				super.onReceivedTitle(view, pageTitle);
				// The page's own title replaces the text in the title bar.
				titleNameTvId.setText(pageTitle);
			}
		});
		// Exposes this activity to page scripts as window.wv; only methods marked
		// @JavascriptInterface, here doPay, are callable.
		webView.getWebView().addJavascriptInterface(this, "wv");
		WebSettings webSettings = webView.getWebView().getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Pages loaded from file urls may not read other file urls or content from any other
		// origin.
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(true);
		// The client is installed before loadUrl so the first page's start, finish and navigation
		// hooks run.
		webClient();
		// Sets the action text for the first url; the client calls it again on each intercepted
		// navigation.
		shoppingcart(url);
		webView.getWebView().loadUrl(url);

		// Pull-to-refresh is disabled here, so the listener below runs only if something enables
		// the layout.
		swipe_container.setEnabled(false);
		swipe_container.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
		swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// 切换到web
				webView.getWebView().loadUrl(url);
				// 延长取消
				swipe_container.post(new Runnable()
				{
					@Override
					public void run()
					{
						swipe_container.setRefreshing(false);
					}
				});
			}
		});
	}

	/**
	 * Maps the current member's xiaoqu id to a pay type: ids 3 and 15 give 1, any other id gives
	 * 2; used in the FRSC url and in doWechatPay.
	 */
	int payType()
	{
		int xiaoId = MemoryCache.getInstance().getCurrentMember().getXiaoqu_id();
		if (xiaoId == 3 || xiaoId == 15)
			return 1;
		else
			return 2;
	}

	/**
	 * 去支付，由网页调用
	 * 
	 * @param params
	 *            JSON，zffs: 支付类型
	 */
	@JavascriptInterface
	public void doPay(final String params)
	{
		// Parses params as JSON; a zffs value containing WEIPAY starts WeChat pay, any other value
		// shows an unsupported toast. Bad JSON or a missing zffs key throws and is only printed.
		try
		{
			JSONObject paramsObj = new JSONObject(params);
			if (paramsObj.get("zffs").toString().contains("WEIPAY"))
			{
				doWechatPay(paramsObj);
			} else
			{
				Toast.makeText(Activity_WebView_QQX5.this, "暂时不支持该方式支付", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * wechatPay
	 * 
	 * @param paramsObj
	 *            微信支付参数
	 */
	private void doWechatPay(final JSONObject paramsObj)
	{
		try
		{
			DebugLog.d("pay", paramsObj.get("zffs").toString());

			// 微信支付
			String payType = "";
			// payType() 2 becomes "2" and anything else "1", so members in xiaoqu 3 or 15 send
			// "1".
			if (payType() == 2)
			{
				payType = "2";
			} else
			{
				payType = "1";
			}
			weixin = new WeixinPayForAfu(this);
			// All six keys must be in the JSON; a missing one throws JSONException before
			// payWeChat runs and the error is only printed.
			weixin.payWeChat(paramsObj.getString("packageValue"),
					paramsObj.getString("partnerId"),
					paramsObj.getString("nonceStr"),
					paramsObj.getString("timeStamp"),
					paramsObj.getString("sign"),
					paramsObj.getString("prepayId"),
					payType, payListen);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Only logs the type; the page learns the outcome through the sink's task 301.
	 */
	private OnPayListen payListen = new OnPayListen()
	{
		@Override
		public void onCallBack(boolean resultValue, int type)
		{
			DebugLog.d("callBack",String.valueOf(type));
		}
	};

	private TaskMessageSink sink = new TaskMessageSink()
	{
		@Override
		public void receiver(Task task)
		{
			// 支付状态更新
			if (task.getTaskID() == 301)
			{
				// Task 301 carries the WeChat code as text: 0 calls paySuccess, -1 (error) and -2
				// (cancel) both call payFaild, and any other code does nothing. A non-numeric
				// result throws NumberFormatException.
				int result = Integer.valueOf(task.getResult().toString());
				if (result == 0)
				{
					// WX支付成功
					webView.webView.loadUrl("javascript:paySuccess();");
				} else if (result == -1)
				{
					// WX错误
					webView.webView.loadUrl("javascript:payFaild();");
				} else if (result == -2)
				{
					// WX取消
					webView.webView.loadUrl("javascript:payFaild();");
				}
			}
		}
	};

	/**
	 * aliPay
	 * 
	 * @param params
	 *            支付宝支付参数
	 */
	private void doAliPay(String params)
	{

	}

	// =====================================================================
	private void shoppingcart(String url)
	{
		// Matches by substring: a url containing shop_mail gets a cart icon that opens the goods
		// cart page, and one containing mall_goodscat gets a 管理 button that runs delcat() in the
		// page. If neither matches, tv_action keeps its current setup.
		if (url.indexOf(HttpValue.getInstatce().shop_mail) != -1)
		{
			tv_action.setVisibility(View.VISIBLE);
			// Text is cleared so only the right-hand cart drawable shows.
			tv_action.setText("");
			tv_action.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.shoppingcart, 0);
			tv_action.setTextSize(16);
			tv_action.setTextColor(0xFF3BABB3);
			tv_action.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// E.g. a member with user 7, family 12 and xiaoqu 3 opens
					// mall_goodscat?user_id=7&family_id=12&xiaoqu_id=3.
					String urls = HttpValue.getInstatce().mall_goodscat + "?user_id=" + MemoryCache.getInstance().getCurrentMember().getUser_id() + "&family_id="
							+ MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() + "&xiaoqu_id=" + MemoryCache.getInstance().getCurrentMember().getXiaoqu_id();
					IntentUtils.gotoWebHtml5(v.getContext(), urls, true, true);
					IntentUtils.anim(v.getContext());
				}
			});
		}
		// Checked separately, so a url matching both ends with the 管理 handler, which replaces the
		// cart one.
		if (url.indexOf(HttpValue.getInstatce().mall_goodscat) != -1)
		{
			tv_action.setVisibility(View.VISIBLE);
			tv_action.setText("管理");
			tv_action.setTextSize(16);
			tv_action.setTextColor(0xFF3BABB3);
			tv_action.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					webView.getWebView().loadUrl("javascript:delcat()");
				}
			});
		}
	}

	private void webClient()
	{
		// Each page lifecycle hook below closes the loading dialog, whether the page started,
		// failed, changed history or finished.
		webView.getWebView().setWebViewClient(new HTML5WebView.XQWebViewClient()
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				dismiss();
				// Each started url is recorded in the statistics store.
				SQLHelper_Statistics.saveWebViewUrl(url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				dismiss();
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
			{
				dismiss();
				super.doUpdateVisitedHistory(view, url, isReload);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				dismiss();
			}

			@SuppressLint("MissingPermission")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// 处理购物车
				shoppingcart(url);
				// 基类调用
				if (super.shouldOverrideUrlLoading(view, url))
					return true;
				try
				{
					// 电话
					if (url != null && url.indexOf("tel:") != -1)
					{
						SimpleUrlGoTo.tel(view.getContext(), url);
						return true;
					}
					// 清洁专业
					if (url != null && url.indexOf("xq://hourCleanDetail") != -1)
					{
						String[] paramsKV = url.split("\\?");
						String ids = paramsKV[1];
						ids = ids.replace("id=", "");
						IntentUtils.gotoBaojieCleanMsg(Activity_WebView_QQX5.this, "" + ids);
						view.loadUrl(view.copyBackForwardList().getCurrentItem().getUrl());
						Activity_WebView_QQX5.this.finish();
						return true;
					}
					// 功能跳转
					if (SimpleUrlGoTo.changMoudelGoto(view.getContext(), url))
					{
						// 跳转成功后结束此页面
						finish();
						return true;
					}
				} catch (Exception ex)
				{
					ex.printStackTrace();
					// Failures are printed and shown as a toast rather than escaping the web view
					// callback.
					DebugToast.mustShow(ex.toString());
				}
				return true;
			};

		});
	}

	/**
	 * Closes the loading dialog when one exists; any exception from dismiss is printed and
	 * swallowed so the calling hook keeps running.
	 */
	protected void dismiss()
	{
		try
		{
			if (dialog != null)
				dialog.dismiss();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// 自定义操作====================================================================
	@OnClick(R.id.tv_back)
	public void onBack(View view)
	{
		// Steps back in web history first; only when none is left does it simulate a system back.
		if (webView.getWebView().canGoBack())
		{
			webView.getWebView().goBack(); // goBack()表示返回WebView的上一页面
		} else
		{
			SimulationEvent.onBack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Consumes the back key while web history remains; otherwise the activity handles the key
		// as usual.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.getWebView().canGoBack())
		{
			webView.getWebView().goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 自定义操作====================================================================

	private void callphone(View view)
	{
		// Shows a centered, focusable popup and dims the window to alpha 0.5; the dismiss listener
		// brings alpha back to 1 however the popup closes.
		LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 获取自定义布局文件的视图
		View call_phone_layout = layoutInflater.inflate(R.layout.call_phone, null);
		// 获取自定义布局文件中的控件
		final TextView call_phone = (TextView) call_phone_layout.findViewById(R.id.callphone);
		TextView cancel_call = (TextView) call_phone_layout.findViewById(R.id.cancel_call);
		// 创建PopupWindow对象，指定宽度和高度
		final PopupWindow window = new PopupWindow(call_phone_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setFocusable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		// 设置背景透明成
		backgroundAlpha(0.5f);
		// 设置好参数之后再show
		window.showAtLocation(view, Gravity.CENTER, 0, 0);
		window.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				// 设置背景透明度
				backgroundAlpha(1f);
			}
		});
		cancel_call.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 关闭拨打电话控件
				window.dismiss();
			}
		});
		call_phone.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View clicked)
			{
				// 拨打电话功能
				// 联系客服
				TaskOnFinishListen taskCallBack = new TaskOnFinishListen()
				{
					@Override
					public void onFinish(final Task task)
					{
						try
						{

							// Reads result.carwash_phone from the xiaoqu info response and dials
							// it; a parse error or missing key shows 获取客服电话失败.
							JSONObject jb = new JSONObject(task.getResult().toString());
							jb = jb.getJSONObject("result");
							final String carwash_phone = jb.getString("carwash_phone");
							SimpleUrlGoTo.tel(Activity_WebView_QQX5.this, "tel:" + carwash_phone);

						} catch (Exception e)
						{
							e.printStackTrace();
							DebugToast.mustShow("获取客服电话失败");
						}
					}
				};
				// The request runs asynchronously and the popup closes at once, without waiting
				// for the number.
				MemoryCache.getInstance().getXiaoQuInfoRequest().setOnFinishListen(taskCallBack).startTask(TaskServiceFactory.Service.Android);
				// 关闭拨打电话控件
				window.dismiss();
			}
		});
	}

	// 设置透明度
	private void backgroundAlpha(float bgAlpha)
	{
		// Changes the alpha of the whole window: 0.5 while the popup shows, 1 after it closes.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = bgAlpha;
		getWindow().setAttributes(params);
	}

	@Override
	protected void onDestroy() {
		// Destroys the sink registered in onCreate before the activity is torn down.
		sink.destroy();
		super.onDestroy();
	}
}
