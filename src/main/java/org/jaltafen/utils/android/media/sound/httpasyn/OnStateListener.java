package org.jaltafen.utils.android.media.sound.httpasyn;

/**
 * 状态回调，state 为 -1 表示出错，message 为说明
 */
public interface OnStateListener {
	void onState(int state, String message);
}
