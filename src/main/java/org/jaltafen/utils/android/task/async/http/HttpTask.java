/*
 * Task body that casts the task's parameter to String, passes it to HttpRequest.sendGet, and
 * returns the response text as the task result. The connectivity check happens only after init has
 * supplied an Application. With no connection it fails before any request is sent.
 */
package org.jaltafen.utils.android.task.async.http;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.SocketTimeoutException;

import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskImp;
import org.jaltafen.utils.myjava.http.HttpRequest;

public class HttpTask extends TaskImp {

	/**
	 * Static, so one init call covers every HttpTask instance. While it stays null, no
	 * connectivity check is made.
	 */
	private static Application app;

	/**
	 *  提交任务前需要初始化
	 *  如果不初始化，默认为不检查网络
	 * @param application
	 */
	public static void init(Application application)
	{
		app=application;
	}
	/**
	 * Protected, so instances come from TaskFactory in this package.
	 */
	protected HttpTask() {
	}

	@Override
	public Object execute(Task task) throws Exception {
				String data;
				// A null parameter throws NullPointerException here, and a parameter that is not a
				// String throws ClassCastException at the cast below.
				DebugLog.d("lxz", task.getParameter().toString());
				HttpRequest requestData = new HttpRequest();
				if(app==null)
					data = requestData.sendGet((String) task.getParameter());
				else if (this.isNetworkConnected()) 
					data = requestData.sendGet((String) task.getParameter());
				else
					throw new SocketTimeoutException("网络未连接");
				DebugLog.d("lxz", data);
				return data;
	}


	public boolean isNetworkConnected()
	{
		// Requires init to have run first; calling this directly while app is null throws
		// NullPointerException.
		ConnectivityManager mgr = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = mgr.getActiveNetworkInfo();
		// A network that is still connecting also counts as connected.
		return ni != null && ni.isConnectedOrConnecting();
	}

}
