/*
 * Starts one new thread per task and calls task.run on it.
 */
package org.jaltafen.utils.android.task.async;

/**
 * 每个任务一个普通线程
 */
public class AThreadService {
	public static void submit(final Task task) {
		new Thread() {
			@Override
			public void run() {
				task.run();
			}
		}.start();
	}
}
