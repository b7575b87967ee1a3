/*
 * Base for receivers of TaskMessageCenter broadcasts: register() adds it to the shared center,
 * each update casts the data to Task for receiver, and destroy() removes it.
 */
package org.jaltafen.utils.android.task.async;

import java.util.Observable;
import java.util.Observer;

/**
 * 消息接收者：register() 后在主线程收到 TaskMessageCenter 发出的任务，destroy() 取消
 */
public abstract class TaskMessageSink implements Observer {

	public abstract void receiver(Task task);

	@Override
	public void update(Observable observable, Object data) {
		receiver((Task) data);
	}

	public void register() {
		TaskMessageCenter.getInstance().addObserver(this);
	}

	public void destroy() {
		TaskMessageCenter.getInstance().deleteObserver(this);
	}

	public void send(int taskID) {
		TaskMessageCenter.send(taskID);
	}
}
