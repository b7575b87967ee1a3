/*
 * Sends page-script calls to the plugin class named by className and returns its result to a
 * script function. jsMethod builds the plugin by reflection and runs postMainThread at once. A new
 * thread then runs postThread, and the WebView's UI thread runs postResutlt and calls func with
 * the escaped result. Failures in these later steps mark the plugin unsuccessful and keep only its
 * first exception.
 */
package lxz.utils.android.webview.plugins;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * javaScript 到java的一个接口
 */
public class JsBridge extends JsInterface implements Runnable {
	private JsInterface jsAction;
	private WebView webView;
	private String json;
	private String func;
	private String className;

	public JsBridge(WebView webView) {
		this.webView = webView;
	}

	@JavascriptInterface
	public String jsMethod(String className, String func, String json) throws Exception {
		this.className = className;
		this.func = func;
		this.json = json;
		// The class is loaded without being initialized; it must extend JsInterface and have a
		// no-argument constructor, or the exception goes back to the caller.
		Class<? extends JsInterface> pluginClass = Class.forName(className, false, JsBridge.class.getClassLoader())
				.asSubclass(JsInterface.class);
		JsInterface jsAction = pluginClass.getDeclaredConstructor().newInstance();
		jsAction.setWebView(webView);
		jsAction.postMainThread(className, func, json);
		// A separate task object carries this call's values, so overlapping calls cannot overwrite
		// each other's fields.
		JsBridge task = new JsBridge(webView);
		task.className = className;
		task.func = func;
		task.json = json;
		task.jsAction = jsAction;
		new Thread(task).start();
		// Returns at once; the page gets the result later through func.
		return null;
	}

	private String runThread() {
		try {
			return jsAction.postThread(className, func, json);
		} catch (Exception e) {
			e.printStackTrace();
			jsAction.setSuccess(false);
			if (jsAction.getException() == null) {
				jsAction.setException(e);
			}
			return null;
		}
	}

	/**
	 * Turns backslash, both quote marks, %, <, control characters and the two Unicode line
	 * separators into four-digit unicode escapes, so the text stays inside the double-quoted
	 * script string. A null result becomes the text null.
	 */
	private static String escapeJs(String s) {
		String str = String.valueOf(s);
		StringBuilder sb = new StringBuilder(str.length() + 16);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '\\' || c == '"' || c == '\'' || c == '%' || c == '<' || c < 0x20 || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public void run() {
		try {
			String resultJson = runThread();
			// The result step and the URL load must run on the WebView's UI thread, so they are
			// posted there after the worker step ends.
			webView.post(new Runnable() {

				@Override
				public void run() {
					try {
						String resultStr = null;
						try {
							resultStr = jsAction.postResutlt(className, func, resultJson == null ? null : resultJson);
						} catch (Exception e) {
							e.printStackTrace();
							jsAction.setSuccess(false);
							if (jsAction.getException() == null) {
								jsAction.setException(e);
							}
						}
						String retsutl = "javascript:(    eval(" + func + ".call(this,\"" + escapeJs(resultStr) + "\")())  )";
						if (retsutl != null) {
							webView.loadUrl(retsutl);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			jsAction.setSuccess(false);
			if (jsAction.getException() == null) {
				jsAction.setException(e);
			}
		}

	}

	@Override
	public String postMainThread(String className, String func, String json) throws Exception {
		return null;
	}

	@Override
	public String postResutlt(String className, String func, String json) throws Exception {
		return null;
	}

	@Override
	public String postThread(String className, String func, String json) throws Exception {
		return null;
	}

}
