/*
 * Receives push broadcasts and acts on each by its action. Registration and connection-change
 * broadcasts are only logged. Message and notification arrivals go to runMessage, which records
 * the notification id, bumps red-dot counters in DataShare, announces changes through
 * TaskMessageCenter, and may show a dialog or store the message. A tapped notification is parsed
 * into Data_Message and opens a screen chosen first by keywords in the printed extras, then by
 * content.service_type, otherwise the message page plus any link. printBundle and getKeyValue turn
 * the bundle into text for both paths.
 */
package com.community.custom.android.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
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
	 * Overwritten on every broadcast with the printed extras; here it is only read for the log
	 * line in onReceive.
	 */
	private String extrasContent;

	/**
	 * How many running tasks to ask ActivityManager for; only the topmost one is examined.
	 */
	private static final int ONE = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		extrasContent = printBundle(bundle);
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + extrasContent);
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
		}

		else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			runMessage(context, bundle);
		}
		else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			runMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			String str = printBundle(bundle);
			HashMap<String, String> map = getKeyValue(bundle);
			// getKeyValue stores a null string value as the text "null", and this lookup yields
			// null when the key is absent.
			String json = map.get("cn.jpush.android.EXTRA");
			// 空数组形式的 content 替换为空对象，以便 Gson 解析
			json = json.replaceAll("\"content\":\\[]", "\"content\":{}");
			Data_Message data = new Gson().fromJson(json, Data_Message.class);
			// Stays 0 when no member is cached or the lookup throws, so the per-user counters
			// below then use the suffix 0.
			int user_id = 0;
			try {
				user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Matches a substring anywhere in the printed keys and values, and the order decides
			// the outcome. Complaint, announcement, express and topic keywords are checked before
			// service_type, so extras containing both "is_topic" and service_type "1" open the
			// topic screen.
			if (str.indexOf("flush_complaint_finish") != -1) {
				// 投诉
				Intent i = new Intent(context, Activity_Complaint.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtras(bundle);
				context.startActivity(i);
			}

			else if (str.indexOf("is_announcement") != -1) {
				// 公告
				Intent intent2 = new Intent(context, Activity_Announcement_Detail.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String url = "";
				try {
					// Takes the text after the first '?' in link, then the text after its first
					// '='. For example, "x?id=42" yields "42", followed by "&appellation=1". A
					// link without a query throws on the index; the exception is caught, so the
					// activity still starts, just without a url extra.
					url = HttpValue.getInstatce().getHttp_Radio_info()
							+ JsonPathGeneric.getGeneric(json, "$.link", String.class).split("\\?")[1].split("=")[1]
							+ "&appellation=1";
					intent2.putExtra("url", url);
					DebugToast.show(url + "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				TaskMessageCenter.send(TaskMessage.UPDATA_NOTIFICATION);
				context.startActivity(intent2);
				// Reads the stored count as a string with a default of "0" and writes it back one
				// higher under the same per-user key.
				int red_count = Integer.valueOf(DataShare
						.get(DataShare.Data.pro_redPoint_gonggao_count.name() + user_id, "0"));
				DataShare.save(DataShare.Data.pro_redPoint_gonggao_count.name() + user_id, String.valueOf(red_count + 1));
				if (data != null && data.content != null) {
					// service_id arrives as a string and is parsed to int, so it must hold digits.
					SQLHelper_Message.sendUnReadByServiceID(Integer.parseInt(data.content.service_id));
				}
				SQLHelper_Message.getAllUnReadList();
			}

			else if (str.indexOf("flush_express") != -1) {
				// 快递
				Intent intent2 = new Intent(context, Activity_Express_List.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent2.putExtras(bundle);
				context.startActivity(intent2);
				TaskMessageCenter.send(TaskMessage.UPDATA_EXPRESS_COUNT);
				
			} else if (str.indexOf("is_topic") != -1) {
				// 朋友圈
				Intent intent2 = new Intent(context, Square_bell_topic.class);
				intent2.putExtra("type", 2);
				intent2.putExtra("id", user_id);
				intent2.putExtra("c_user_id", user_id);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent2.putExtras(bundle);
				context.startActivity(intent2);
			} else if (data != null && data.content != null && "1".equals(data.content.service_type)) {
				// 洗车
				Intent intent2 = new Intent(context, Activity_WashCar_Details.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent2.putExtra("car_wash_id", Integer.valueOf(data.content.service_id));
				context.startActivity(intent2);
				DataShare.save(DataShare.Data.pro_message_count.name() + user_id, "0");
				TaskMessageCenter.send(TaskMessage.UPDATA_MESSAGE_COUNT);
				SQLHelper_Message.sendUnReadByServiceID(Integer.parseInt(data.content.service_id));
				SQLHelper_Message.getAllUnReadList();

			} else if (data != null && data.content != null && "3".equals(data.content.service_type)) {
				// 保洁
				Intent intent2 = new Intent(context, Activity_Clean_Details.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent2.putExtra("id", data.content.service_id);
				context.startActivity(intent2);
				DataShare.save(DataShare.Data.pro_message_count.name() + user_id, "0");
				TaskMessageCenter.send(TaskMessage.UPDATA_MESSAGE_COUNT);
				SQLHelper_Message.sendUnReadByServiceID(Integer.parseInt(data.content.service_id));
				SQLHelper_Message.getAllUnReadList();
			} else if (data != null && data.content != null && "2".equals(data.content.service_type)) {
				// 维修
				Intent intent2 = new Intent(context, Activity_Repairs_Detail.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent2.putExtra("id", data.content.service_id);
				context.startActivity(intent2);
				DataShare.save(DataShare.Data.pro_message_count.name() + user_id, "0");
				TaskMessageCenter.send(TaskMessage.UPDATA_MESSAGE_COUNT);
				SQLHelper_Message.sendUnReadByServiceID(Integer.parseInt(data.content.service_id));
				SQLHelper_Message.getAllUnReadList();
			} else {
				// Any exception here, including a null data or content, skips the rest of this
				// block, but the link handling below still runs.
				try {
					// 打开消息记录页面
					Intent intent2 = new Intent(context, Activity_Message_Page.class);
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent2.putExtra("title", data.content.company_name);
					intent2.putExtra("id", data.content.company_id);
					context.startActivity(intent2);
					DataShare.save(DataShare.Data.pro_message_count.name() + user_id, "0");
					TaskMessageCenter.send(TaskMessage.UPDATA_MESSAGE_COUNT);
					SQLHelper_Message.sendUnReadByServiceID(Integer.parseInt(data.content.service_id));
					SQLHelper_Message.getAllUnReadList();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 打开跳转网页
				String content = "";
				try {
					// Reads the raw extras string straight from the intent instead of the map. A
					// missing or unparsable "link" raises JSONException, which is caught, so
					// nothing opens.
					Bundle bundle1 = intent.getExtras();
					content = bundle1.getString("cn.jpush.android.EXTRA");
					JSONObject jsonContent = new JSONObject(content);
					String url = jsonContent.getString("link");
					SimpleUrlGoTo.changUrlGoto(context, url);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/** 处理接收的数据 **/
	private void runMessage(Context context, Bundle bundle) {
		Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
		// Bundle.getInt returns 0 when the id is missing. Each id is appended after a comma: ""
		// becomes ",5", then ",5,7".
		int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		String ids = DataShare.get(DataShare.Data.pro_notifactionId, "");
		ids += ("," + notifactionId);
		DataShare.save(DataShare.Data.pro_notifactionId, ids);
		Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
		HashMap<String, String> map = getKeyValue(bundle);
		String json = map.get("cn.jpush.android.EXTRA");
		json = json.replaceAll("\"content\":\\[]", "\"content\":{}");
		Log.d(TAG, ": " + json);
		try {
			Data_Message data = new Gson().fromJson(json, Data_Message.class);

			int user_id = 0;
			try {
				user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Read once before the flag checks. If both red_dot_message and red_dot_evaluate are 1
			// with a stored 3, the first branch saves 4 and the evaluate branch saves 5.
			int red_count = Integer
					.valueOf(DataShare.get(DataShare.Data.pro_message_count.name() + user_id, "0"));
			// Checked on its own, independent of the chain below.
			if (data.red_dot_message == 1) {
				red_count++;
				DataShare.save(DataShare.Data.pro_message_count.name() + user_id, String.valueOf(red_count));
				TaskMessageCenter.send(TaskMessage.UPDATA_MESSAGE_COUNT);
				TaskMessageCenter.send(TaskMessage.RECEIVE_USER);
			}

			// Only the first flag equal to 1, in the order radio, topic, express, evaluate,
			// complaint, is counted. The dialog and save branch runs only when none of them is 1.
			if (data.red_dot_radio == 1) {
				//公告红点
				int red_count1 = Integer.valueOf(DataShare.get(DataShare.Data.pro_redPoint_gonggao_count, "0"));
				DataShare.save(DataShare.Data.pro_redPoint_gonggao_count, "" + Integer.valueOf(red_count1+1));
				TaskMessageCenter.send(TaskMessage.UPDATA_NOTIFICATION);
				
			} else if (data.red_dot_topic == 1) {
				// 朋友圈
				int redPointSublime = Integer.valueOf(DataShare.get(DataShare.Data.pro_square_info, "0"));
				DataShare.save(DataShare.Data.pro_square_info, String.valueOf(redPointSublime + 1));
				TaskMessageCenter.send(TaskMessage.SQUARE_INFOR);
			} else if (data.red_dot_express == 1) {
				// 快递
				int redPointSublime = Integer.valueOf(DataShare.get(DataShare.Data.pro_express_message, "0"));
				DataShare.save(DataShare.Data.pro_express_message, String.valueOf(redPointSublime + 1));
				DebugToast.show("快递");
				TaskMessageCenter.send(TaskMessage.UPDATA_EXPRESS_COUNT);
			} else if (data.red_dot_evaluate == 1) {
				// 评价
				DataShare.save(DataShare.Data.pro_message_count.name() + user_id, String.valueOf(red_count + 1));
				TaskMessageCenter.send(TaskMessage.UPDATA_MESSAGE_COUNT);
			} else if (data.red_dot_complaint == 1) {
				// 投诉
				int redPointComplaint = Integer.valueOf(DataShare.get(DataShare.Data.pro_complaint_info, "0"));
				DataShare.save(DataShare.Data.pro_complaint_info, String.valueOf(redPointComplaint + 1));
				TaskMessageCenter.send(TaskMessage.UPDATA_COMPLAINT_COUNT);
			}
			
			else {
				Log.d(TAG, "json：解析成功");
				// Any value other than "0", including null, shows the dialog.
				if (!"0".equals(data.is_alert)) {
					createDialog(context, bundle);
				}

				// A message_id of 0 counts as no message, so nothing is stored.
				if (data.content != null && data.content.message_id != 0) {
					SQLHelper_Message.saveDataMessage(data);
					TaskMessageCenter.send(TaskMessage.RECEIVE_MESSAGE_UPDATA);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the popup only when getIsHome reports this app on top, passing it the alert text from
	 * printValue.
	 */
	private void createDialog(Context context, Bundle bundle) {
		if (getIsHome(context)) {
			Intent intent = new Intent(context, Dialog_PopUpBox.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("data", printValue(bundle));
			context.startActivity(intent);
		}
	}

	/**
	 * Returns true when the component string of the top task's top activity contains this package
	 * name. A null or empty task list gives false.
	 */
	public boolean getIsHome(Context ctx) {
		String packageName = ctx.getPackageName();
		ActivityManager am = (ActivityManager) ctx.getSystemService("activity");
		List ar = am.getRunningTasks(ONE);
		if (ar == null || ar.size() <= 0) {
			return false;
		} else {
			String fpn = ((ActivityManager.RunningTaskInfo) ar.get(0)).topActivity.toString();
			return fpn.contains(packageName);
		}
	}

	/**
	 * Returns true when the top task belongs to one of the packages getHomes finds.
	 */
	private boolean isHome(Context context) {
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService("activity");
		List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(ONE);
		return getHomes(context).contains(rti.get(0).topActivity.getPackageName());
	}

	/**
	 * Collects the package of every activity that answers MAIN with the HOME category. A package
	 * with several such activities appears more than once.
	 */
	private List<String> getHomes(Context context) {
		List<String> names = new ArrayList();
		PackageManager packageManager = context.getPackageManager();

		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");

		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, 65536);

		for (ResolveInfo ri : resolveInfo) {
			names.add(ri.activityInfo.packageName);
		}
		return names;
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Uses the same typing as printBundle but returns the values as strings. It also logs each
	 * string entry at error level under the tag "push".
	 */
	private static HashMap<String, String> getKeyValue(Bundle bundle) {
		HashMap<String, String> keyValue = new HashMap();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				keyValue.put(key, bundle.getInt(key) + "");
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				keyValue.put(key, bundle.getBoolean(key) + "");
			} else {
				keyValue.put(key, bundle.getString(key) + "");
				Log.e("push", "==>" + key + "  " + bundle.getString(key));
			}
		}
		return keyValue;
	}

	/**
	 * Returns the alert text, or "" when the bundle has no alert key.
	 */
	private static String printValue(Bundle bundle) {
		for (String key : bundle.keySet()) {
			if (JPushInterface.EXTRA_ALERT.equals(key)) {
				return bundle.getString(key);
			}
		}
		return "";
	}

	private void processCustomMessage(Context context, Bundle bundle) {
	}
}
