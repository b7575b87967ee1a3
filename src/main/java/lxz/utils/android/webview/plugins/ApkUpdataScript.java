/*
 * Lets page script start an APK update: the main-thread step passes the script's json and this
 * plugin's context to IntentUtils.upDataApk, and all three steps return null.
 */
package lxz.utils.android.webview.plugins;

import com.community.custom.android.utils.IntentUtils;

public class ApkUpdataScript extends JsInterface implements JsMethodInterface {

	@Override
	public String postThread(String className, String func, String json) throws Exception {

		return null;
	}

	@Override
	public String postMainThread(String className, String func, String json) throws Exception {
		IntentUtils.upDataApk(getContext(), json);
		return null;
	}

	@Override
	public String postResutlt(String className, String func, String json) throws Exception {

		return null;
	}

}
