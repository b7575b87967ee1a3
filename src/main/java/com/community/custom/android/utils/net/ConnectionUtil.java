/*
 * Sends API requests built from request objects and turns JSON replies into response objects for a
 * listener. The response class name comes from the request's simple name with "Request" replaced
 * by "Response". That name is used both to look up the relative URL in ApiURLMaps and to load the
 * class by reflection from the request's package. getUrl turns the request's fields into a query
 * string, adds a six-character md5 tag, can deliver a cached reply before the network call, and
 * writes parsed replies to the disk cache. postUrl sends form params instead, with the tag taken
 * from the path alone and no caching.
 */
package com.community.custom.android.utils.net;

import android.util.Log;

import app.project.data.constant.HttpValue;

import com.community.custom.android.listener.CustomApiRequestListener;
import com.community.custom.android.utils.ApiURLMaps;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.Md5;
import com.community.custom.android.utils.StringUtils;
import com.community.custom.android.utils.cache.ApiCache;
import com.community.custom.android.webservices.CustomAppApiRequest;
import com.community.custom.android.webservices.CustomAppApiResponse;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.jaltafen.utils.android.debug.DebugLog;

/**
 *  负责定义网络连接反馈接口
 */
public class ConnectionUtil{
	/**
	 * 内部业务入口
	 * @param request
	 * @param requestListener
	 * @param cacheEnabled 
	 */
	public static void  getUrl(final CustomAppApiRequest request , final CustomApiRequestListener requestListener, final boolean  cacheEnabled){
		// For example LoginRequest becomes LoginResponse; replaceAll replaces every occurrence of
		// "Request".
		final String respName = request.getClass().getSimpleName().replaceAll("Request", "Response");
		// Runs before the fields are joined, so the extra parameters appear in the query string.
		GlobalUtils.setParameter(request);//设置额外的必备参数
		String requestUrl ;
		String relativeURLPath = ApiURLMaps.getRelativeURLPath(respName) ;
		try {
			// Reflection errors while reading fields end the call without notifying the listener.
			requestUrl = relativeURLPath + "?" + GlobalUtils.joinArgs(GlobalUtils.objToHashAysnc(request));
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
			return;
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
			return;
		}           
		// The tag is the first six characters of Md5.encode over the whole URL, query included.
		requestUrl =requestUrl+"&md5="+Md5.encode(requestUrl).substring(0, 6);
		if(cacheEnabled){
			// With caching on, the listener can be called twice: first from the cache, then with
			// the network result.
			executeLocalOperationSync(request, requestListener);
		}
		if(HttpValue.isDebug()){
			DebugLog.d("lxz", requestUrl);
		}
		HttpUtil.get(requestUrl,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The response class must be in the same package as the request class.
				String classPackPath = request.getClass().getPackage().getName()+"."+respName;
				Class<?> respClass = null ;
				CustomAppApiResponse respObj = null ;
				try {
					respClass= Class.forName(classPackPath);
					respObj = (CustomAppApiResponse) new Gson().fromJson(new String(responseBody), respClass);
					if(cacheEnabled){
						// The cache key is the cache directory plus request.getObjectKey(); the
						// raw body is stored whenever parsing does not throw, whatever its status
						// field says.
						ApiCache.getInstance().putOnDisk(GlobalUtils.getCacheDirectory()+request.getObjectKey(), new String(responseBody));
					}
				} catch (Exception e) {
					Log.e("error",e.getMessage());
				}

				if(respObj!=null){
					// A status of "error" goes to onFailure with the server's message; any other
					// status goes to onSuccess with the raw body.
					if("error".equals(respObj.getStatus())) {
						requestListener.onFailure(respObj==null?"json解析失败.":respObj.getMessage(),request);
					}else{
						requestListener.onSuccess(respObj, request,new String(responseBody));
					}
				}else{
					// respObj is null here when the class lookup or parsing failed, or when Gson
					// returned null for the body.
					requestListener.onFailure(respObj==null?"json解析失败.":respObj.getMessage(),request);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
				// Every HTTP failure gets the same message, whatever the status code.
				requestListener.onFailure("网络可能出问题，请重试.",request);
			}
		});
	}

	public static void  postUrl(final  CustomAppApiRequest request , final CustomApiRequestListener requestListener  ,RequestParams params ){
		final String respName = request.getClass().getSimpleName().replaceAll("Request", "Response");
		// The extra parameters are added to the form params, not to the request object.
		GlobalUtils.setParameter(params);//设置额外的必备参数
		String requestUrl ;
		requestUrl = ApiURLMaps.getRelativeURLPath(respName) ;
		// The tag is computed from the path alone, so it is the same on every call to one
		// endpoint.
		String codeMd5 = Md5.encode(requestUrl).substring(0, 6);
		// The tag is sent both as a form field and in the query string.
		params.put("md5", codeMd5);
		requestUrl = requestUrl +"?md5="+codeMd5;
		HttpUtil.post(requestUrl, params  ,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String classPackPath = request.getClass().getPackage().getName()+"."+respName;
				Class<?> respClass = null ;
				CustomAppApiResponse respObj = null ;
				try {
					respClass= Class.forName(classPackPath);
					respObj = (CustomAppApiResponse) new Gson().fromJson(new String(responseBody), respClass);
				} catch (Exception e) {
					Log.e("error",e.getMessage());
				}

				if(respObj!=null){
					if("error".equals(respObj.getStatus())) {
						requestListener.onFailure(respObj==null?"json解析失败.":respObj.getMessage(),request);
					}else{
						requestListener.onSuccess(respObj, request,new String(responseBody));
					}
				}else{
					requestListener.onFailure(respObj==null?"json解析失败.":respObj.getMessage(),request);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
				requestListener.onFailure("网络可能出问题，请重试.",request);
			}
		});
	}

	private static void executeLocalOperationSync(CustomAppApiRequest request , CustomApiRequestListener requestListener){

		// Reads the body stored by getUrl under the same cache-directory-plus-object-key path.
		String ret = (String ) ApiCache.getInstance().getFromDisk(GlobalUtils.getCacheDirectory()+request.getObjectKey()).getData();
		// An empty cache entry leaves the listener uncalled here.
		if(!StringUtils.isEmptyString(ret)){
			InputStream input = IOUtils.toInputStream(ret);
			CustomAppApiResponse respObj = parseInputStream(input, request) ;
			if(respObj !=null){
				// Cached deliveries pass an empty string as the raw body.
				requestListener.onSuccess(respObj, request,"");
			}
		}

	}

	/**
	 * Uses the same Request-to-Response naming rule as getUrl, and returns null if reading, class
	 * lookup or parsing fails.
	 */
	private static CustomAppApiResponse parseInputStream(InputStream  inputStream , CustomAppApiRequest request){
		String joinRespName = request.getClass().getSimpleName().replaceAll("Request", "Response");
		String classPackPath = request.getClass().getPackage().getName()+"."+joinRespName;
		Class<?> respClass = null ;
		CustomAppApiResponse resultObj = null ;
		String inputStr = "";
		try {
			inputStr = IOUtils.toString(inputStream);
			respClass= Class.forName(classPackPath);
			resultObj = (CustomAppApiResponse) new Gson().fromJson(inputStr, respClass);
		} catch (Exception e1) {

		}finally{
			try {
				if(inputStream!=null){
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			IOUtils.closeQuietly(inputStream);
		}
		return resultObj;
	}
}
