package org.jaltafen.utils.android.task.async;

/**
 * Each implementation decides how task and proxyTask run, and in what order.
 */
public interface TaskRelation {
	/**
	 * 由classic器内部推动任务执行
	 * @param task
	 * @param proxyTask
	 * @throws Exception
	 */
	void relation(Task task,Task proxyTask) throws Exception ;
	/**
	 * 由外部推动任务执行
	 * @param state
	 */
	void notifyProxyTask(int state);
	/**返回执行进度
	 * @param task
	 * @param proxyTask
	 * @param progress
	 * @param maxProgress
	 */
	void prgressListen(Task task,Task proxyTask,double progress,double maxProgress);
}
