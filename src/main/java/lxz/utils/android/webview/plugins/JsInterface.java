/*
 * Base state for JS plugins: a WebView supplied by the caller, a success flag that starts true,
 * and an optional exception, all set from outside.
 */
package lxz.utils.android.webview.plugins;

import android.content.Context;
import android.webkit.WebView;

/**
 * JS 插件的基类：持有所在的 WebView，记录执行结果
 */
public abstract class JsInterface implements JsMethodInterface {
	private WebView webView;
	private boolean success = true;
	private Exception exception;

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	public Context getContext() {
		// Throws NullPointerException if setWebView has not been called first.
		return webView.getContext();
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}
}
