/*
 * Wraps a five-thread TaskPoolExecutor and swaps in supervisors that post listener calls through a
 * Handler instead of calling them on the worker thread. The constructor calls init, and init
 * builds the Handler with no Looper argument, so the executor must be created on a thread that has
 * a Looper. Otherwise Android throws a RuntimeException.
 */
package org.jaltafen.utils.android.task.async;

import android.os.Handler;
import android.util.Log;

import java.util.LinkedList;

/**Android 任务执行器
 *  完成回调与进度回调通过 Handler 投递到创建本执行器的线程上执行；
 *  任务ID大于0时，完成后通过 TaskMessageCenter 分发。
 */
public class TaskServiceExecutor {
	private LinkedList<Task> taskList = new LinkedList<Task>();
	private Handler handler;
	private TaskPoolExecutor ts;
	private TaskOnSupervisor finshListen;

	private TaskOnSupervisor progresslistetn;
	public void init(){
		handler = new Handler();
		finshListen = new TaskOnSupervisor() {
			@Override
			public void commit(Task task) {
	 
				Log.d("test", "task is finish");
				if (task.getOnFinishListen() != null) {
					// The listener is checked again inside PostHandler because it runs later, on
					// the handler thread.
					handler.post(new PostHandler(task));  
				} 
				// Sent from the worker thread (the center delivers on the main thread); IDs of zero or below skip it.
				if(task.getTaskID()>0){   
					TaskMessageCenter.send(task);
				}
			}
		};
		progresslistetn = new TaskOnSupervisor() {
			@Override
			public void commit(Task task) {
				   
				if (task.getOnProgressListen() != null) {
				 	 handler.post(new ProgressHandler(task));
				}
			}
		};
		// Setters must run after construction because the TaskPoolExecutor constructor installs
		// its own direct-call supervisors.
		ts = new TaskPoolExecutor(5);
		ts.setProgressListen(progresslistetn);
		ts.setFinshListen(finshListen);
	}
	private class PostHandler implements Runnable{
		private Task task;
		public PostHandler(Task task) {
		  this.task = task ;

		}
		@Override
		public void run() {
			  // Both runnables lock PostHandler.class, so a finish callback and a progress
			  // callback never run at the same time.
			  synchronized(PostHandler.class){
			  	if(task.getOnFinishListen()!=null){
					task.getOnFinishListen().onFinish(task);
			  	}
			  }
		}
		
	}
	private class ProgressHandler implements Runnable{
		private Task task;
		public ProgressHandler(Task task) {
		  this.task = task  ;

		}
		@Override
		public void run() {
			  synchronized(PostHandler.class){
			  	if(task.getOnProgressListen()!=null){
					// Progress is read when the runnable runs, not when it was posted. Several
					// quick updates may therefore all report the latest value.
					task.getOnProgressListen().getProgress(task.getProgress()  ,task.getMaxProgress() );
			  	}
			  }
		}
		
	}
	public TaskServiceExecutor() {
		init();
	}
    public void submit(Task task) {
		// A null task is ignored without any log or error.
		if (task != null) {
			Log.d("test", "task begin");
			ts.submit(task);
			Log.d("test", "task is end");
		}
	}
}
