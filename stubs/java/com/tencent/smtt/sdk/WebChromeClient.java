// Stand-in for the Tencent X5 web SDK (not served): progress and title of an X5 WebView, handed on from android.webkit.WebChromeClient.
package com.tencent.smtt.sdk;

public class WebChromeClient {
	public void onProgressChanged(WebView view, int newProgress) {
	}

	public void onReceivedTitle(WebView view, String title) {
	}
}
