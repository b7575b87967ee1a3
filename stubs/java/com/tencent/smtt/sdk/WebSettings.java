// Stand-in for the Tencent X5 web SDK (not served): settings of an X5 WebView, handed on to android.webkit.WebSettings.
package com.tencent.smtt.sdk;

public class WebSettings {
	public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

	/**
	 * Only SINGLE_COLUMN exists here, while the X5 enum also has NORMAL and NARROW_COLUMNS.
	 */
	public enum LayoutAlgorithm {
		SINGLE_COLUMN
	}

	private final android.webkit.WebSettings settings;

	WebSettings(android.webkit.WebSettings settings) {
		this.settings = settings;
	}

	public void setCacheMode(int mode) {
		settings.setCacheMode(mode);
	}

	/** The application cache is gone from android.webkit (API 33): nothing to set. */
	public void setAppCacheEnabled(boolean enabled) {
	}

	public void setAppCacheMaxSize(long size) {
	}

	public void setJavaScriptEnabled(boolean enabled) {
		settings.setJavaScriptEnabled(enabled);
	}

	public void setJavaScriptCanOpenWindowsAutomatically(boolean enabled) {
		settings.setJavaScriptCanOpenWindowsAutomatically(enabled);
	}

	public void setAllowFileAccessFromFileURLs(boolean allow) {
		settings.setAllowFileAccessFromFileURLs(allow);
	}

	public void setAllowUniversalAccessFromFileURLs(boolean allow) {
		settings.setAllowUniversalAccessFromFileURLs(allow);
	}

	public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
		settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
	}

	public void setUseWideViewPort(boolean use) {
		settings.setUseWideViewPort(use);
	}

	public void setLoadWithOverviewMode(boolean overview) {
		settings.setLoadWithOverviewMode(overview);
	}

	public void setBuiltInZoomControls(boolean enabled) {
		settings.setBuiltInZoomControls(enabled);
	}

	public void setSupportZoom(boolean support) {
		settings.setSupportZoom(support);
	}
}
