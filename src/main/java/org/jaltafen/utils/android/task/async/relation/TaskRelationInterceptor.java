/*
 * Runs the task, then blocks on a two-party barrier until another thread calls notifyProxyTask.
 * With GO, the proxy then runs on this same thread. With any other state, the proxy is stopped
 * first and so is skipped. The thread that calls relation waits with no timeout until it is
 * notified.
 */
package org.jaltafen.utils.android.task.async.relation;

import android.util.Log;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskRelation;

public class TaskRelationInterceptor implements TaskRelation {
	private CyclicBarrier cyclicBarrier = new CyclicBarrier(2);
	private Task task, proxyTask;

	@Override
	public void relation(final Task task, Task proxyTask) throws Exception {
		this.task = task;
		// Stored before execute so that a notifyProxyTask call on another thread can reach
		// proxyTask.
		this.proxyTask = proxyTask;

		try {
			task.setResult(task.execute(task));
		} catch (Exception e) {
			// Release or break the barrier so a notifying thread does not wait forever.
			try {
				cyclicBarrier.await(0, TimeUnit.NANOSECONDS);
			} catch (Exception ignored) {
			}
			throw e;
		}

		cyclicBarrier.await();
		Log.d("lxz", task.isStop() + " " + proxyTask.isStop());
		// Checked after the barrier because notifyProxyTask calls stop before it awaits. A STOP is
		// therefore already visible here.
		if (!proxyTask.isStop())
			proxyTask.run();
	}

	@Override
	public void notifyProxyTask(int state) {
		if (state == RelationValue.GO) {
			goRun();
		} else {
			proxyTask.stop();
			goRun();
		}
	}

	private void goRun() {
		try {
			// Interruption and a broken barrier are printed and swallowed, so notifyProxyTask
			// returns normally.
			cyclicBarrier.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (BrokenBarrierException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void prgressListen(Task task, Task proxyTask, double progress,
			double maxProgress) {

	}

}
