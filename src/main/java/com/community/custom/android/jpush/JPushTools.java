/*
 * Registers or clears this device's push alias and tags. Alias and tag requests fill a
 * TagAliasOperatorHelper.TagAliasBean and pass it to the helper singleton, while clearing tags
 * calls JPushInterface.cleanTags directly. Every request first bumps the shared sequence counter,
 * so each call carries a fresh number. setTageAndAlias sends the alias first and sends the tags
 * only after a three-second background wait. All methods do nothing on a null context.
 */
package com.community.custom.android.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskExecutor;
import org.jaltafen.utils.android.task.async.TaskImp;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;

public class JPushTools {

	/**
	 * Incremented before each use and never reset. It starts at 1, so the first request of a
	 * process sends 2.
	 */
	static int sequence = 1;

	// 设置别名
	public static void setAlias(Context context, String homeId) {
		if (context == null) return;
		sequence++;
		TagAliasOperatorHelper.TagAliasBean tag = new TagAliasOperatorHelper.TagAliasBean();
		// setTags uses the same action code; isAliasAction is what tells the helper that this bean
		// carries an alias rather than tags.
		tag.action = 2;
		tag.isAliasAction = true;
		tag.alias = homeId;
		TagAliasOperatorHelper.getInstance().handleAction(context, sequence, tag);
	}

	// 删除别名
	public static void deleterAlias(Context context) {
		if (context == null) return;
		sequence++;
		TagAliasOperatorHelper.TagAliasBean tag = new TagAliasOperatorHelper.TagAliasBean();
	    tag.action = 3;
	    tag.isAliasAction = true;
		// No alias value is set on the bean; only the action code and the alias flag go to the
		// helper.
		TagAliasOperatorHelper.getInstance().handleAction(context, sequence, tag);
	}

	// 删除所有设置的标签
	public static void deleterTags(Context context) {
		if (context == null) return;
		sequence++;
        JPushInterface.cleanTags(context, sequence);
	}

	/***
	 * 设置标签
	 * 
	 * @param context
	 * @param tags
	 */
	public static void setTags(Context context, Set<String> tags) {
		if (context == null) return;
		sequence++;
		TagAliasOperatorHelper.TagAliasBean tag = new TagAliasOperatorHelper.TagAliasBean();
		tag.action = 2;
		tag.tags = tags;
		tag.isAliasAction = false;
		TagAliasOperatorHelper.getInstance().handleAction(context, sequence,
				tag);
	}
	
	
	/***
	 * 先设置别名，等待3秒后再设置标签
	 * 
	 * @param context
	 * @param alias
	 * @param tags
	 */
	public static void setTageAndAlias(final Context context,String alias,final Set<String> tags){
		if (context == null) return;
		// Together with the increment inside setAlias, the counter moves by two before the alias
		// request goes out, for example from 5 to 7.
		sequence++;
		setAlias(context, alias);
		// The "1->" and "2->" timestamps let the gap between the alias and tag requests be read
		// from the log.
		Log.d("jpush","1->"+System.currentTimeMillis());
		new TaskImp<>(new TaskExecutor() {
			
			@Override
			public Object execute(Task task) throws Exception {
				// setTags runs from the finish listener below, so the tag request follows the
				// alias request by at least this sleep.
				Thread.sleep(3000);
				return null;
			}
		}).setOnFinishListen(new TaskOnFinishListen() {
			
			@Override
			public void onFinish(Task task) {
				JPushTools.setTags(context, tags);
				Log.d("jpush","2->"+System.currentTimeMillis());
			}
		}).start();
		
	}
}
