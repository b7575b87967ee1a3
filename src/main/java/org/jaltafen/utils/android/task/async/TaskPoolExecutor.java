/*
 * Runs tasks on a fixed-size thread pool, giving each task the pool plus two supervisors, one for
 * progress and one for completion. The default supervisors call the task's own listeners directly
 * on whichever thread commits them. Replacing them through the setters, as TaskServiceExecutor
 * does, changes where and how those callbacks run.
 */
package org.jaltafen.utils.android.task.async;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class TaskPoolExecutor {
	 
	private ExecutorService threadPool;
	
	/**
	 * Default completion supervisor: calls onFinish on the committing thread, and does nothing
	 * when the task has no finish listener.
	 */
	private TaskOnSupervisor finshListen =new TaskOnSupervisor() {
		@Override
		public void commit(Task task) {
			if(task.getOnFinishListen()!=null){
				task.getOnFinishListen().onFinish(task) ;
			}	
		}
	} ;
	private TaskOnSupervisor progressListen =new TaskOnSupervisor() {
		@Override
		public void commit(Task task) {
			if(task.getOnProgressListen()!=null){
				// Reads the current progress and maximum from the task at commit time.
				task.getOnProgressListen().getProgress(task.getProgress() ,task.getMaxProgress() )  ;
			}	
		}
	} ;
	public TaskPoolExecutor(int size) {
		// Executors.newFixedThreadPool throws IllegalArgumentException when size is zero or
		// negative.
		threadPool = Executors.newFixedThreadPool(size);
	} 
	public void close(){
		if(threadPool!=null){
			// shutdown lets queued tasks finish but rejects any later submit.
			threadPool.shutdown()  ;
		}
	}
	 
	 
	public void submit(Task task)  {
		Log.d("test", "task begin submit");
		try {
			// A TaskErrorRegedit is only printed and logged, so the caller of submit never sees
			// the failure.
			task.startTask(threadPool,progressListen,finshListen );
		} catch (TaskErrorRegedit e) {
			e.printStackTrace();
			Log.d("test", e.toString());
		}
	}
	public ExecutorService getThreadPool() {
		return threadPool;
	}
	public void setThreadPool(ScheduledThreadPoolExecutor threadPool) {
		this.threadPool = threadPool;
	}
	public TaskOnSupervisor getFinshListen() {
		return finshListen;
	}
	public void setFinshListen(TaskOnSupervisor finshListen) {
		this.finshListen = finshListen;
	}
	public TaskOnSupervisor getProgressListen() {
		return progressListen;
	}
	public void setProgressListen(TaskOnSupervisor progressListen) {
		this.progressListen = progressListen;
	} 
	
}
