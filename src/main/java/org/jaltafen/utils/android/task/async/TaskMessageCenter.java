/*
 * Broadcasts tasks to every registered observer through one shared Observable instance. Each send
 * overload builds or takes a Task and ends in send(Task), which notifies at once on the main
 * looper and otherwise posts the notification to TaskImp's handler.
 */
package org.jaltafen.utils.android.task.async;

import android.os.Looper;

import java.util.Observable;

/**
 * 消息中心：按任务ID广播，接收者（TaskMessageSink）总在主线程收到
 */
public class TaskMessageCenter extends Observable {
	private static final TaskMessageCenter center = new TaskMessageCenter();

	public static TaskMessageCenter getInstance() {
		return center;
	}

	public static void send(int taskID) {
		send(taskID, null);
	}

	/**
	 * obj 作为任务的 result 发出
	 */
	public static void send(int taskID, Object obj) {
		Task task = new TaskImp();
		task.setTaskID(taskID);
		task.setResult(obj);
		send(task);
	}

	public static void send(final Task task) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			center.notifyTask(task);
		} else {
			TaskImp.handler.post(new Runnable() {
				@Override
				public void run() {
					center.notifyTask(task);
				}
			});
		}
	}

	/**
	 * setChanged must come first, because notifyObservers skips all observers unless the flag is
	 * set and then clears it.
	 */
	private void notifyTask(Task task) {
		setChanged();
		notifyObservers(task);
	}
}
