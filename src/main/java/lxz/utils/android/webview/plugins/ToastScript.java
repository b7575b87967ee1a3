/*
 * Shows the page's json text as a long Toast in the main-thread step. The worker and result steps
 * return it unchanged, so the page's callback gets the same text back.
 */
package lxz.utils.android.webview.plugins;

import android.widget.Toast;

/***
 * 显示 Toast
 */
public class ToastScript extends JsInterface implements JsMethodInterface {

	
	public String postMainThread(String className, String func, String json) throws Exception {
		Toast.makeText(getContext(), json, Toast.LENGTH_LONG).show();
		return json;
	}

	
	public String postResutlt(String className, String func, String json) throws Exception {
		return json;
	}



	
	public String postThread(String className, String func, String json) throws Exception {
		return json;
	}

}
