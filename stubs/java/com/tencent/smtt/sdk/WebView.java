// Stand-in for the Tencent X5 web SDK (not served): a view holding an android.webkit.WebView (its only child) that does the work.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebBackForwardList;
import android.widget.FrameLayout;

import java.util.Map;

public class WebView extends FrameLayout {
	private final android.webkit.WebView web;

	public WebView(Context context) {
		this(context, null);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		web = new android.webkit.WebView(context);
		addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public WebSettings getSettings() {
		return new WebSettings(web.getSettings());
	}

	/**
	 * Only these five page events reach the client, each with this frame as its view, while the X5
	 * WebView hands its WebViewClient every event that class declares, such as SSL errors and
	 * resource loads.
	 */
	public void setWebViewClient(final WebViewClient client) {
		web.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				return client.shouldOverrideUrlLoading(WebView.this, url);
			}

			@Override
			public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
				client.onPageStarted(WebView.this, url, favicon);
			}

			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				client.onPageFinished(WebView.this, url);
			}

			@Override
			public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
				client.onReceivedError(WebView.this, errorCode, description, failingUrl);
			}

			@Override
			public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
				client.doUpdateVisitedHistory(WebView.this, url, isReload);
			}
		});
	}

	/**
	 * Only progress and title reach the client here, while the X5 WebView also hands on JavaScript
	 * dialogs, file choosers and the other WebChromeClient events.
	 */
	public void setWebChromeClient(final WebChromeClient client) {
		web.setWebChromeClient(new android.webkit.WebChromeClient() {
			@Override
			public void onProgressChanged(android.webkit.WebView view, int newProgress) {
				client.onProgressChanged(WebView.this, newProgress);
			}

			@Override
			public void onReceivedTitle(android.webkit.WebView view, String title) {
				client.onReceivedTitle(WebView.this, title);
			}
		});
	}

	public void loadUrl(String url) {
		web.loadUrl(url);
	}

	public void loadUrl(String url, Map<String, String> headers) {
		web.loadUrl(url, headers);
	}

	public boolean canGoBack() {
		return web.canGoBack();
	}

	public boolean canGoForward() {
		return web.canGoForward();
	}

	public void goBack() {
		web.goBack();
	}

	public WebBackForwardList copyBackForwardList() {
		return web.copyBackForwardList();
	}

	public void addJavascriptInterface(Object object, String name) {
		web.addJavascriptInterface(object, name);
	}

	public void clearCache(boolean includeDiskFiles) {
		web.clearCache(includeDiskFiles);
	}

	public void onResume() {
		web.onResume();
	}

	public void onPause() {
		web.onPause();
	}

	public void destroy() {
		web.destroy();
	}
}
