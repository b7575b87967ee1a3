/*
 * Turns JPush broadcasts into app state and screen navigation. onReceive branches on the intent
 * action. Message and notification arrivals go to runMessage, which parses the push's extra JSON
 * into Data_Message. It then either bumps a red-dot counter in DataShare and posts a
 * TaskMessageCenter event, or stores the message and may show a pop-up. An opened notification is
 * parsed the same way, and its flags pick one destination screen in a fixed priority order. The
 * static helpers flatten Bundle extras into strings, and getIsHome decides whether the pop-up may
 * appear.
 */
package com.community.custom.android;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import app.project.android.frame.TaskMessage;
import app.project.android.share.DataShare;
import app.project.data.constant.HttpValue;
import app.project.utils.init.SimpleUrlGoTo;

import cn.jpush.android.api.JPushInterface;

import com.community.custom.android.activity.Activity_Announcement_Detail;
import com.community.custom.android.activity.Activity_Clean_Details;
import com.community.custom.android.activity.Activity_Complaint;
import com.community.custom.android.activity.Activity_Express_List;
import com.community.custom.android.activity.Activity_Message_Page;
import com.community.custom.android.activity.Activity_Repairs_Detail;
import com.community.custom.android.activity.Activity_WashCar_Details;
import com.community.custom.android.activity.Dialog_PopUpBox;
import com.community.custom.android.activity.Square_bell_topic;
import com.community.custom.android.request.Data_Message;
import com.community.custom.android.sqllite.bean.SQLHelper_Message;
import com.community.custom.android.utils.MemoryCache;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.myjava.gson.JsonPathGeneric;

import utils.android.tools.debug.DebugToast;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Holds the extras dump built for logging; it is overwritten on every onReceive.
	 */
	private String extrasContent;
	/**
	 * Flag value that the push JSON uses to mark a flag as set; every flag check compares against
	 * it.
	 */
	private static final int ONE = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// printBundle reads every key in the extras, so the log shows the whole payload before any
		// branch runs.
		extrasContent= printBundle(bundle);
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + extrasContent);

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// The registration id is only logged; nothing is stored or sent.
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// Custom messages and displayed notifications take the same path, so either one bumps
			// the counters.
			runMessage(context,bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			runMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			HashMap<String, String> map = getKeyValue(bundle);
			String json = map.get("cn.jpush.android.EXTRA");
			// Rewrites an empty content array to an empty object so Gson can bind content as an
			// object, e.g. {"content":[],"is_topic":1} becomes {"content":{},"is_topic":1}. A
			// missing extra becomes "{}", so every flag keeps its default.
			json = (json == null ? "{}" : json).replaceAll("\"content\":\\[]", "\"content\":{}");
			Data_Message data = new Gson().fromJson(json, Data_Message.class);
			// Stays 0 when no current member can be read, so per-user counter keys then end in 0.
			int id = 0;
			try{
				id = MemoryCache.getInstance().getCurrentMember().getUser_id();
			}catch (Exception e){
				e.printStackTrace();
			}
			//打卡投诉进度
			if(data.flush_complaint_finish == ONE){
				Intent int_c = new Intent(context,Activity_Complaint.class);
				int_c.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				int_c.putExtras(bundle);
				context.startActivity(int_c);
			}else if (data.is_announcement == ONE) {
				Intent int_anno = new Intent(context, Activity_Announcement_Detail.class);
				int_anno.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// 取 $.link 中第一个查询参数的值拼接公告详情地址
				try{
					// Takes the value of the first query parameter of $.link, e.g. "page?id=42"
					// splits to "id=42" and then "42", which goes between the radio-info base and
					// "&appellation=1". A link without "?" or "=" throws here and the screen opens
					// without a url.
					String url = HttpValue.getInstatce().getHttp_Radio_info()
							+ JsonPathGeneric.getGeneric(json, "$.link", String.class).split("\\?")[1].split("=")[1]
							+ "&appellation=1";
					int_anno.putExtra("url", url);
					DebugToast.show(""+url);
				}catch (Exception e){
					e.printStackTrace();
				}
				// Posted before the screen starts, so listeners refresh the announcement badge
				// first.
				TaskMessageCenter.send(TaskMessage.UPDATA_NOTIFICATION);
				context.startActivity(int_anno);


				//公告没有获取收到消息的总数，公告总数一直相加，用相加的点显示红点
				int count = Integer.valueOf(DataShare.get(DataShare.Data.pro_redPoint_gonggao_count,"0"));
				// Counters are stored as decimal strings and parsed back with Integer.valueOf on
				// each read.
				DataShare.save(DataShare.Data.pro_redPoint_gonggao_count,String.valueOf(count+1));

				if(data!=null&&data.content!=null&&data.content.service_id!=null) 
				{
					SQLHelper_Message.sendUnReadByServiceID(Integer.parseInt(data.content.service_id));
				}
				SQLHelper_Message.getAllUnReadList();
			}  else if (data.flush_express == ONE) {
				// 有快递了 ，弹出快递列表
				Intent int_a = new Intent(context, Activity_Express_List.class);
				int_a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				int_a.putExtras(bundle);
				context.startActivity(int_a);
				TaskMessageCenter.send(TaskMessage.UPDATA_EXPRESS_COUNT);
			} else if (data.is_topic == ONE) {
				// 心声话题，打开话题页
				Intent int_a = new Intent(context, Square_bell_topic.class);
				// Both id and c_user_id carry the current user's id, or 0 if it could not be read.
				int_a.putExtra("type", 2);
				int_a.putExtra("id", id);
				int_a.putExtra("c_user_id", id);
				int_a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				int_a.putExtras(bundle);
				context.startActivity(int_a);
			} else if (data != null && data.content != null && "1".equals(data.content.service_type)) {// 洗车
				Intent int_w = new Intent(context, Activity_WashCar_Details.class);
				int_w.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The car-wash screen receives service_id parsed as an Integer, while the cleaning
				// and repair screens get the raw string.
				int_w.putExtra("car_wash_id", Integer.valueOf(data.content.service_id));
				context.startActivity(int_w);
				//清除消息数量
				DataShare.save(DataShare.Data.pro_message_count.name()+id, "0");
				TaskMessageCenter.send(TaskMessage.UPDATA_MESSAGE_COUNT);

				// Marks the service's stored messages read, then reloads the unread list so the
				// counts match.
				SQLHelper_Message.sendUnReadByServiceID(Integer.parseInt(data.content.service_id));
				SQLHelper_Message.getAllUnReadList();
			} else if (data != null && data.content != null && "3".equals(data.content.service_type)) {// 保洁
				Intent int_b = new Intent(context, Activity_Clean_Details.class);
				int_b.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				int_b.putExtra("id", data.content.service_id);
				context.startActivity(int_b);
				//清除消息数量
				DataShare.save(DataShare.Data.pro_message_count.name()+id, "0");
				TaskMessageCenter.send(TaskMessage.UPDATA_MESSAGE_COUNT);

				SQLHelper_Message.sendUnReadByServiceID(Integer.parseInt(data.content.service_id));
				SQLHelper_Message.getAllUnReadList();
			} else if (data != null && data.content != null && "2".equals(data.content.service_type)) {// 报修
				Intent int_r = new Intent(context, Activity_Repairs_Detail.class);
				int_r.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				int_r.putExtra("id", data.content.service_id);
				context.startActivity(int_r);
				//清除消息数量
				DataShare.save(DataShare.Data.pro_message_count.name()+id, "0");
				TaskMessageCenter.send(TaskMessage.UPDATA_MESSAGE_COUNT);

				SQLHelper_Message.sendUnReadByServiceID(Integer.parseInt(data.content.service_id));
				SQLHelper_Message.getAllUnReadList();
			}
			else{
				// Fallback for pushes that no flag matched. It opens the company's message page
				// and clears the count, and any failure here is caught so the link step below
				// still runs.
				try {
					Intent int_msg = new Intent(context,Activity_Message_Page.class);
					int_msg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					int_msg.putExtra("title", data.content.company_name);
					int_msg.putExtra("id", data.content.company_id);
					context.startActivity(int_msg);

					//清除消息数量
					DataShare.save(DataShare.Data.pro_message_count.name()+id, "0");
					TaskMessageCenter.send(TaskMessage.UPDATA_MESSAGE_COUNT);
					SQLHelper_Message.sendUnReadByServiceID(Integer.parseInt(data.content.service_id));
					SQLHelper_Message.getAllUnReadList();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try
				{
					// 按推送中的 link 跳转
					String extraStr = bundle.getString("cn.jpush.android.EXTRA");
					JSONObject jsonObj = new JSONObject(extraStr);
					String url = jsonObj.getString("link");
					// A receiver's context starts a screen only in a task of its own.
					SimpleUrlGoTo.changUrlGoto(new ContextWrapper(context) {
						@Override
						public void startActivity(Intent intent) {
							// Every intent that SimpleUrlGoTo starts through this wrapper gets the
							// flag, whatever screen the url resolves to.
							super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						}
					}, url);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Records the notification id, parses the extra JSON, and updates badge counters or stores the
	 * message. The whole parse and update sits in one try block, so a malformed payload or a
	 * non-numeric stored counter stops the rest quietly.
	 */
	private void runMessage(Context context, Bundle bundle) {
		Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
		// Bundle.getInt returns 0 when the key is absent, so a custom message records id 0.
		int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		String notifactionIds = DataShare.get(DataShare.Data.pro_notifactionId, "");
		// Appends to a comma-separated list that always starts with a comma, e.g. "" then 5 gives
		// ",5", then 7 gives ",5,7".
		notifactionIds = notifactionIds + "," + notifactionId;
		DataShare.save(DataShare.Data.pro_notifactionId, notifactionIds);
		Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		HashMap<String, String> map = getKeyValue(bundle);
		String json= map.get("cn.jpush.android.EXTRA");
		json = (json == null ? "{}" : json).replaceAll("\"content\":\\[]", "\"content\":{}");

		// 消息内容
		Log.d(TAG, ": " + json);

		try {
			Data_Message data = new Gson().fromJson(json, Data_Message.class);
			 int id = 0;
			 try{
				id = MemoryCache.getInstance().getCurrentMember().getUser_id();
			 }catch (Exception e){
				 e.printStackTrace();
			 }

			//消息收到+1
			int count = Integer.valueOf(DataShare.get(DataShare.Data.pro_message_count.name()+id,"0"));
			//："red_dot_message":1
	    	if(data.red_dot_message==ONE){
	    		// This check sits outside the chain below, so a push with both red_dot_message and
	    		// red_dot_evaluate raises the same per-user count by 2.
	    		count++;
	    		DataShare.save(DataShare.Data.pro_message_count.name()+id, String.valueOf(count));
				TaskMessageCenter.send(TaskMessage.UPDATA_MESSAGE_COUNT);
				TaskMessageCenter.send(TaskMessage.RECEIVE_USER);
	    	}
	    	//是否是公告  ："red_dot_radio":1
	    	if(data.red_dot_radio == ONE){
	    		Integer gonggaoCount = Integer.valueOf(DataShare.get(DataShare.Data.pro_redPoint_gonggao_count,"0")) ;
	    		// Adds ONE to the stored announcement count and saves it back as a string.
	    		DataShare.save(DataShare.Data.pro_redPoint_gonggao_count, ""+(Integer.valueOf(gonggaoCount+ONE)));
	    		TaskMessageCenter.send(TaskMessage.UPDATA_NOTIFICATION);
	    	}else if(data.red_dot_topic == ONE){//心声
				int i = Integer.valueOf(DataShare.get(DataShare.Data.pro_square_info,"0"));
				DataShare.save(DataShare.Data.pro_square_info,String.valueOf(i+1));
				TaskMessageCenter.send(TaskMessage.SQUARE_INFOR);
			}else if(data.red_dot_express == ONE){//快递
				int i = Integer.valueOf(DataShare.get(DataShare.Data.pro_express_message,"0"));
				DataShare.save(DataShare.Data.pro_express_message,String.valueOf(i+1));
				DebugToast.show("快递");
				TaskMessageCenter.send(TaskMessage.UPDATA_EXPRESS_COUNT);
			}else if(data.red_dot_evaluate == ONE){//评价
				count++;
				DataShare.save(DataShare.Data.pro_message_count.name()+id, String.valueOf(count));
				TaskMessageCenter.send(TaskMessage.UPDATA_MESSAGE_COUNT);
			}else if(data.red_dot_complaint == ONE){//投诉进度
				int i = Integer.valueOf(DataShare.get(DataShare.Data.pro_complaint_info,"0"));
				DataShare.save(DataShare.Data.pro_complaint_info,String.valueOf(i+1));
				TaskMessageCenter.send(TaskMessage.UPDATA_COMPLAINT_COUNT);
			}
	    	else {

	    		Log.d(TAG, "json：解析成功");
	    		//是否显示弹框
	    		if(!"0".equals(data.is_alert)){
	    			createDialog(context,bundle);
	    		}
	    		//消息处理
	    		if(data.content!=null && 0 != data.content.message_id){
	    			SQLHelper_Message.saveDataMessage(data);//保存数据
	    			TaskMessageCenter.send(TaskMessage.RECEIVE_MESSAGE_UPDATA);
	    		}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 接收自定义消息
	private void processCustomMessage(Context context, Bundle bundle) {
	}

	/**
	 * 对用户可见的创建弹框
	 * @param context 上下文
	 * @param bundle  推送过来的消息
	 */
	private void createDialog(Context context, Bundle bundle){
		// The pop-up only appears when getIsHome finds this app on top.
		if(getIsHome(context)) {
			Intent startIntent = new Intent(context, Dialog_PopUpBox.class);
			startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Passes only the alert text; printValue yields "" if the push has none.
			startIntent.putExtra("data", printValue(bundle));
			context.startActivity(startIntent);
		}
	}

	/**
	 * 判断自己的应用程序是否在栈顶
	 */
	public boolean getIsHome(Context mContext) {
		boolean ret = false;
		String packageName = mContext.getPackageName();
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Asks only for the most recent task and checks its top activity.
		List<ActivityManager.RunningTaskInfo> appTask = activityManager.getRunningTasks(1);
		//获取栈顶Activity
		if (null != appTask && appTask.size() > 0 && appTask.get(0).topActivity.toString().contains(packageName)) {
			ret = true;
		}
		return ret;
	}

	/**
	 * whether the top activity belongs to a home launcher
	 */
	private boolean isHome(Context mContext) {
		ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
		// Compares the package of the top activity with the launcher packages that getHomes lists.
		return getHomes(mContext).contains(rti.get(0).topActivity.getPackageName());
	}

	/**
	 * get the package names of the home launchers
	 */
	private List<String> getHomes(Context mContext) {
		List<String> names = new ArrayList<String>();
		PackageManager packageManager = mContext.getPackageManager();
		// Matches activities that handle MAIN with category HOME, which are the launchers;
		// MATCH_DEFAULT_ONLY limits them to those that accept default-category intents.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo ri : resolveInfo) {
			names.add(ri.activityInfo.packageName);
		}
		return names;
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// The notification id is read as an int and connection change as a boolean; every other
		// key is read as a string.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// get info by key
	private static HashMap<String, String> getKeyValue(Bundle bundle) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				// The "" + prefix turns a null value into the text "null" instead of a null map
				// entry.
				map.put(key, "" + bundle.getInt(key));
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				map.put(key, "" + bundle.getBoolean(key));
			} else {
				map.put(key, "" + bundle.getString(key));
				Log.e("push", "==>" + key + "  " + bundle.getString(key));
			}
		}
		return map;
	}

	/**
	 * 获取推送的过来的alert字段内容
	 */
	private static String printValue(Bundle bundle){
		for(String key : bundle.keySet()){
			// Returns the first matching key's value, or "" below if the bundle has no alert key.
			if("cn.jpush.android.ALERT".equals(key)){
				return bundle.getString(key);
			}
		}
		return "";
	}

}
