/*
 * Base for HTTP requests whose public fields become query parameters. The constructor fills in the
 * device, platform, version, network, time and user fields. getFullUrlToString joins getUrl with
 * the parameter string and a short md5 tag. createTask sends that URL through TaskFactory, or in
 * debug mode hands debugData straight to the listener. Entries added with putParams override a
 * field of the same name, and a View set with setView stays disabled from task creation until one
 * second after the listener returns.
 */
package com.community.custom.android.request;

import android.os.CountDownTimer;
import android.view.View;

import com.community.custom.android.activity.BaseApplication;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.Md5;
import com.community.custom.android.utils.MemoryCache;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskImp;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

/**
 * http请求通用类
 * 
 */
public abstract class MYHttpUrl implements IHttpUrl, Serializable {

	public String device_id;
	public String platform;
	public String platform_version;
	public String channel;
	public String app_version;
	public String network_type;
	public int id_user;
	public String request_time;
	public String getRequest_time() {
		return request_time;
	}

	public void setRequest_time(String request_time) {
		this.request_time = request_time;
	}

	/**
	 * 添加非固定参数！
	 * 
	 * @param key
	 * @param value
	 */
	public void putParams(String key, String value) {
		if (map == null) {
			map = new HashMap<String, String>();
		}
		map.put(key, value);
	}

	/**
	 * 非固定参数！
	 * 
	 * @return
	 */
	public HashMap<String, String> getMapParams() {
		if (map == null) {
			map = new HashMap<String, String>();
		}
		return map;
	}

	/**
	 * Holds the extra parameters from putParams; toString also copies field values into it, so
	 * after the first getParams call it holds the whole parameter set.
	 */
	public HashMap<String, String> map;


	@Override
	public boolean isDebug() {
		return false;
	}

	
	@Override
	public String debugData() {
		return "";
	}

	@Override
	public String getBusinessName() {
		return "";
	}

	@Override
	public String getFullUrlToString() {
		String url = getUrl();
		url = url + "?" + getParams();
		// The tag is the first six characters of Md5.encode over the URL and its query, so any
		// parameter change alters it; the tag itself is not part of the hashed text.
		url += "&md5=" + Md5.encode(url).substring(0, 6);

		DebugLog.d("url", url);
		return url;
	}

	@Override
	public abstract String getUrl();

	@Override
	public String getParams() {
		return read(this);
	}

	/**
	 * 读取传入对象的公有字段，以字段名为键、字段值为值，拼接成URL参数串
	 * 
	 * @param obj
	 *            传入的对象
	 * @return 参数串
	 */
	public String read(Object obj) {
		try {
			return toString(obj);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return "";
	}

	private String toString(Object obj) throws IllegalArgumentException,
			IllegalAccessException {
		if (map == null) {
			map = new HashMap<String, String>();
		}
		// getFields returns public fields including inherited ones, so the common fields, img_md5,
		// audio_md5, map and view are all candidates.
		Field[] fieldlist = obj.getClass().getFields();
		StringBuffer buffer = new StringBuffer("");
		try {
			for (int i = 0, len = fieldlist.length; i < len; i++) {
				String key = fieldlist[i].getName();
				Object o = fieldlist[i].get(obj);
				String value = "";
				if (o != null) {
					value = o.toString();
				}
				// 非固定参数优先
				if (!map.containsKey(key) && o != null && !(o instanceof View)) {
					map.put(key, value);
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		if (map != null) {
			// The public map field was copied in as its own toString text; removing that key keeps
			// it out of the query. Pairs then follow HashMap order, which is not fixed.
			map.remove("map");
			Iterator<Entry<String, String>> iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				String key = entry.getKey();
				String value = entry.getValue();
				buffer.append(key);
				buffer.append("=");
				try {
					buffer.append(URLEncoder.encode(value, "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				buffer.append("&");
			}
			// Drops the '&' appended after the last pair.
			buffer.setLength(buffer.length() - 1);
		}

		return buffer.toString();
	}

	public void createTask(TaskOnFinishListen listen) {
		if (!isDebug()) {
			TaskFactory
					.create(TaskFactory.DefaultHTTP)
					.setParameter(getFullUrlToString())
					.setOnFinishListen(new HttpListen(listen))
					.startTask(TaskServiceFactory.Service.Android);
		} else {
			// No network call is made here; the listener runs synchronously with debugData as the
			// task result.
			TaskImp task = new TaskImp();
			task.setResult(debugData());
			new HttpListen(listen).onFinish(task);
		}
	}

	public class HttpListen implements TaskOnFinishListen {
		TaskOnFinishListen on;

		public HttpListen(TaskOnFinishListen on) {
			this.on = on;
			// This runs inside createTask, so setView must be called before createTask for the
			// view to be disabled.
			if (view != null)
				view.setEnabled(false);
		}

		@Override
		public void onFinish(Task task) {
			// The caller's listener runs first; the timer then keeps the view disabled for one
			// more second before enabling it.
			on.onFinish(task);
			if (view != null) {
				new CountDownTimer(1000, 1000) {

					public void onTick(long millisUntilFinished) {
					}

					public void onFinish() {
						view.setEnabled(true);
					}
				}.start();
			}

		}
	}

	public MYHttpUrl() {
		this.device_id = BaseApplication.Companion.getDevice_id();
		this.platform = "android";
		this.platform_version = GlobalUtils.getSDK();
		this.channel = BaseApplication.Companion.getChannel();
		this.app_version = GlobalUtils.getVersionName();
		this.network_type = BaseApplication.Companion.getNetWorkInfo();
		// Dividing milliseconds by 1000 gives whole seconds, so a clock of 1234567 ms yields
		// "1234".
		this.request_time = System.currentTimeMillis() / 1000 + "";
		// 未能读取到当前用户时 id_user 为 0
		try {
			this.id_user = MemoryCache.getInstance().getCurrentMember().getUser_id();
		} catch (Exception e)
		{
			this.id_user = 0;
		}

	}

	public View getView() {
		return view;
	}

	public MYHttpUrl setView(View view) {
		this.view = view;
		return this;
	}

	/**
	 * 请求过程添加一个不可点击状态提示
	 */
	public View view;

	/**
	 * These fields are public, so each is sent as a parameter whenever it is non-null.
	 */
	public String img_md5;
	public String audio_md5;

	public String getImg_md5() {
		return img_md5;
	}

	public MYHttpUrl setImg_md5(String img_md5) {
		this.img_md5 = img_md5;
		return this;
	}

	public String getAudio_md5() {
		return audio_md5;
	}

	public MYHttpUrl setAudio_md5(String audio_md5) {
		this.audio_md5 = audio_md5;
		return this;
	}
}
