/*
 * TaskImp stores the return value as the result and a thrown exception on the task.
 */
package org.jaltafen.utils.android.task.async;

/**
 * 任务的执行体
 */
public interface TaskExecutor {
	Object execute(Task task) throws Exception;
}
