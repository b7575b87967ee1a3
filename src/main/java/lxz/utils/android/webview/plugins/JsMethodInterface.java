/*
 * Declares the three plugin steps JsBridge drives: main-thread work, background work, and the
 * result sent to script.
 */
package lxz.utils.android.webview.plugins;

public interface JsMethodInterface {

	String postThread(String className, String func, String json) throws Exception;

	String postMainThread(String className, String func, String json) throws Exception;

	String postResutlt(String className, String func, String json) throws Exception;
}
