package com.community.custom.android.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.community.custom.android.R;
import com.community.custom.android.sqllite.bean.SQLHelper_Statistics;
import com.community.custom.android.utils.IntentUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jaltafen.android.event.SimulationEvent;

public class Activity_Clean_HourWeb extends AppSuperAutoActivity {
	@ViewInject(R.id.webView)
	private WebView webView;
	@ViewInject(R.id.progress)
	private ProgressBar progressBar;
	@ViewInject(R.id.rl_title_normal_common)
	private View rl_title_normal_common;
	private String url;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wash_baojie_hour);
		ViewUtils.inject(this);
		title = "网页加载";
		url = getIntent().getStringExtra("url");
		// The default is true, so the title bar is shown when the extra is absent.
		if (getIntent().getBooleanExtra("isShowTitle", true)) {
			rl_title_normal_common.setVisibility(View.VISIBLE);
		} else {
			rl_title_normal_common.setVisibility(View.GONE);
		}
		WebSettings webSettings = webView.getSettings();
		// Caching is switched off here and by the next lines (no app cache, maximum size 0), so
		// each load goes to the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheMaxSize(0);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Any value below 100 makes the bar visible again, so it reappears whenever a new
				// page starts loading.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
					progressBar.postInvalidate();
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The page's own title replaces the activity title.
				setTitle(title);
			}
		});

		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The started URL is logged for statistics whether or not it is later intercepted.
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
				super.doUpdateVisitedHistory(view, url, isReload);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismiss();

			}

			// 出现新页面
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 这个地方获取字符串，是获取当前页面的url，根据url进行数据分析
				Log.d("url", url);
				// The marker may appear anywhere in the URL. Other URLs return false below, so the
				// WebView loads them itself.
				final String uriForOtherLoad = "xq://orderList";
				if (url.indexOf(uriForOtherLoad) != -1) {
					// finish() is called first, but the pay screen below is still started, using
					// this activity as the context.
					finish();
					String id = "";
					String total_amount = "";
					Map<String, String> map = new HashMap<String, String>();
					boolean isSuccess = false;
					if (url.contains("?")) {
						List<String> arrays = Arrays.asList(url.split("\\?"));
						if (arrays.size() == 2) {
							String[] vs = arrays.get(1).split("\\&");
							for (int i = 0; i < vs.length; i++) {
								String[] ss = vs[i].split("\\=");
								if (ss.length == 2) {
									map.put(ss[0].toString(), ss[1].toString());
								}
							}
							if (map.containsKey("id")) {
								id = map.get("id");
							}
							if (map.containsKey("total_amount")) {
								total_amount = map.get("total_amount");
							}
							// Both values must be non-empty. Otherwise the pay screen opens with
							// isSuccess false and whatever values were found.
							if (id.length() > 0 && total_amount.length() > 0) {
								isSuccess = true;
							}
						}
					}
					IntentUtils.gotoSuccessAndPay(Activity_Clean_HourWeb.this, isSuccess, id, total_amount, 3);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Checks for null and swallows exceptions, because every page callback calls it whether or not
	 * a dialog is showing.
	 */
	protected void dismiss() {
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.backIvId)
	public void onBack(View v) {
		// Mirrors the hardware back key: go back in web history first, and only leave through
		// SimulationEvent.onBack when there is none.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			SimulationEvent.onBack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When there is no web history, the key is not consumed and default back handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回webView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
