/*
 * Checked exception wrapping its cause, such as a pool's RejectedExecutionException in TaskImp.
 */
package org.jaltafen.utils.android.task.async;

/**
 * 任务无法提交到线程池时抛出
 */
public class TaskErrorRegedit extends Exception {
	public TaskErrorRegedit(Throwable cause) {
		super(cause);
	}
}
