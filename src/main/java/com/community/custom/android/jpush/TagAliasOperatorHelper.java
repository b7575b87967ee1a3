/*
 * Passes alias and tag operations to JPush through one shared instance. Each operation is
 * described by a TagAliasBean, and the caller's sequence number goes along with it. Aliases can be
 * set or deleted, but tags can only be set; any other combination only logs a warning.
 */
package com.community.custom.android.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

/**
 * 别名和标签的操作，交给 JPush 执行；sequence 标识每次操作。
 */
public class TagAliasOperatorHelper {

	private static final String TAG = "JIGUANG-TagAliasHelper";

	public static final int ACTION_SET = 2;
	public static final int ACTION_DELETE = 3;

	private static TagAliasOperatorHelper instance;

	public static synchronized TagAliasOperatorHelper getInstance() {
		if (instance == null) {
			instance = new TagAliasOperatorHelper();
		}
		return instance;
	}

	public void handleAction(Context context, int sequence, TagAliasBean bean) {
		// A null context or bean is ignored without any call or log.
		if (context == null || bean == null) {
			return;
		}
		if (bean.isAliasAction) {
			if (bean.action == ACTION_SET) {
				JPushInterface.setAlias(context, sequence, bean.alias);
			} else if (bean.action == ACTION_DELETE) {
				// Deleting an alias ignores bean.alias.
				JPushInterface.deleteAlias(context, sequence);
			} else {
				Logger.w(TAG, "unsupport alias action type");
			}
		} else {
			if (bean.action == ACTION_SET) {
				JPushInterface.setTags(context, sequence, bean.tags);
			} else {
				Logger.w(TAG, "unsupport tag action type");
			}
		}
	}

	public static class TagAliasBean {
		public int action;
		public Set<String> tags;
		public String alias;
		/**
		 * Chooses between the alias branch and the tag branch; action is then read as ACTION_SET
		 * or ACTION_DELETE.
		 */
		public boolean isAliasAction;
	}
}
