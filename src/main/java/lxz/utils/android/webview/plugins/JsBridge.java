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
		Class<? extends JsInterface> pluginClass = Class.forName(className, false, JsBridge.class.getClassLoader())
				.asSubclass(JsInterface.class);
		jsAction = pluginClass.getDeclaredConstructor().newInstance();
		jsAction.setWebView(webView);
		jsAction.postMainThread(className, func, json);
		new Thread(this).start();
		return null;
	}

	@Override
	public void run() {
		try {
			String resultJson = jsAction.postThread(className, func, json);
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
						String retsutl = "javascript:(    eval(" + func + ".call(this,\"" + resultStr + "\")())  )";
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
