/*
 * Holds two push-notification switches as public flags, both false until set.
 */
package com.community.custom.android.mode;

import java.io.Serializable;

public class CustomAppActionStatus implements Serializable {

	public boolean isPushServiceClose;//消息推送开关
	public boolean isPushClose;//消息推送时间开关
}
