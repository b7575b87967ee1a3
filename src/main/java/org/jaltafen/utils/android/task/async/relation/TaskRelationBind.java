/*
 * Runs a task and its proxy at the same time, the proxy on a new thread, and returns only after
 * both have ended. A two-party CyclicBarrier is the join point. notifyProxyTask does nothing, and
 * progress reports go to the main task.
 */
package org.jaltafen.utils.android.task.async.relation;

import java.util.concurrent.CyclicBarrier;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskRelation;

public class TaskRelationBind implements TaskRelation {
	private CyclicBarrier cyclicBarrier = new CyclicBarrier(2);
	private Task task, proxyTask;

	@Override
	public void relation(final Task task, Task proxyTask) throws Exception {
		this.task = task;
		this.proxyTask = proxyTask;
		// A proxy failure is printed and swallowed. The finally still reaches the barrier, so the
		// calling thread is not left waiting.
		new Thread() {
			@Override
			public void run() {
				try {
					TaskRelationBind.this.proxyTask.run();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						cyclicBarrier.await();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();

		try {
			task.setResult(task.execute(task));
		} finally {
			// Runs even when execute throws, so the caller waits for the proxy before the
			// exception propagates.
			cyclicBarrier.await();
		}
	}
	@Override
	public void notifyProxyTask(int state) {
	}
	@Override
	public void prgressListen(Task task, Task proxyTask, double progress,
			double maxProgress) {
		// Progress is recorded on the main task, not on the proxy.
		task.upProgress(progress, maxProgress);
	}
	 
}
