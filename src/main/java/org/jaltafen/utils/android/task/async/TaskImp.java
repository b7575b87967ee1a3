/*
 * Default Task: execute delegates to an optional TaskExecutor, and work either runs that body or,
 * when a proxy relation is set, lets TaskRelation drive this task and its inner one. run works on
 * the calling thread and posts the finish listener to the main thread; startTask with a pool works
 * there and hands the task to a supervisor; start goes through TaskServiceFactory. Results and
 * exceptions are stored on the task rather than thrown.
 */
package org.jaltafen.utils.android.task.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

/**
 * 任务的默认实现：execute 交给构造时传入的执行体，没有则返回 null
 */
public class TaskImp<P, R> implements Task<P, R> {
	/**
	 * 主线程 Handler
	 */
	public static Handler handler = new Handler(Looper.getMainLooper());

	private TaskExecutor executor;
	private Object parameter;
	private Object result;
	private Object tag;
	private Exception exception;
	private int taskID;
	/**
	 * volatile so a stop set on one thread is seen by the thread running the body.
	 */
	private volatile boolean stop;
	private double progress;
	private double maxProgress;
	private TaskOnFinishListen onFinishListen;
	// 被代理的内部任务及两者的关系
	private Task inner;
	private TaskRelation relation;

	public TaskImp() {
	}

	public TaskImp(TaskExecutor executor) {
		this.executor = executor;
	}

	@Override
	public Object execute(Task task) throws Exception {
		return executor == null ? null : executor.execute(task);
	}

	/**
	 * 有代理关系时由关系推动两个任务，否则执行自身；异常记入任务
	 */
	private void work() {
		try {
			if (relation != null && inner != null) {
				// The relation decides how the two tasks run; this task's own execute is not
				// called here.
				relation.relation(this, inner);
			} else {
				setResult(execute(this));
			}
		} catch (Exception e) {
			// Exceptions are recorded, not rethrown, so run and startTask go on to their callbacks
			// either way.
			setException(e);
		}
	}

	@Override
	public void run() {
		work();
		if (onFinishListen != null) {
			// The listener runs on the main thread even when run was called on a worker thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					onFinishListen.onFinish(TaskImp.this);
				}
			});
		}
	}

	@Override
	public void startTask(ExecutorService pool, TaskOnSupervisor progress, final TaskOnSupervisor finish) throws TaskErrorRegedit {
		try {
			pool.execute(new Runnable() {
				@Override
				public void run() {
					work();
					// finish is called on the pool thread, not the main thread, and also after a
					// failure.
					finish.commit(TaskImp.this);
				}
			});
		} catch (RejectedExecutionException e) {
			// A pool that refuses the job surfaces as the checked TaskErrorRegedit; the task does
			// not run.
			throw new TaskErrorRegedit(e);
		}
	}

	@Override
	public void startTask(TaskServiceFactory.Service service) {
		TaskServiceFactory.startTask(this, service);
	}

	@Override
	public void start() {
		startTask(TaskServiceFactory.Service.Android);
	}

	/**
	 * 在主线程以反射调用本对象的 public 无参方法
	 */
	public void postByMethod(final String methodName) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// getMethod finds only public no-argument methods, subclass ones included;
					// errors are printed and swallowed.
					TaskImp.this.getClass().getMethod(methodName).invoke(TaskImp.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * proxy must be a TaskImp or the cast throws; this task becomes its inner task and the proxy
	 * is returned, so chained setters configure the proxy.
	 */
	@Override
	public Task requestProxy(Task proxy) {
		((TaskImp) proxy).inner = this;
		return proxy;
	}

	@Override
	public Task setTaskRelation(TaskRelation relation) {
		// Takes effect only together with inner, that is on a task passed to requestProxy.
		this.relation = relation;
		return this;
	}

	@Override
	public Task setParameter(Object parameter) {
		this.parameter = parameter;
		return this;
	}

	@Override
	public Object getParameter() {
		return parameter;
	}

	@Override
	public Task setOnFinishListen(TaskOnFinishListen listen) {
		this.onFinishListen = listen;
		return this;
	}

	@Override
	public TaskOnFinishListen getOnFinishListen() {
		return onFinishListen;
	}

	@Override
	public TaskProgressListen getOnProgressListen() {
		// 没有调用方设置进度监听
		return null;
	}

	@Override
	public void stop() {
		stop = true;
	}

	@Override
	public boolean isStop() {
		return stop;
	}

	@Override
	public void setResult(Object result) {
		this.result = result;
	}

	@Override
	public Object getResult() {
		return result;
	}

	@Override
	public Exception getException() {
		return exception;
	}

	@Override
	public void setException(Exception exception) {
		this.exception = exception;
	}

	@Override
	public int getTaskID() {
		return taskID;
	}

	@Override
	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}

	@Override
	public Object getTag() {
		return tag;
	}

	@Override
	public void setTag(Object tag) {
		this.tag = tag;
	}

	@Override
	public double getProgress() {
		return progress;
	}

	@Override
	public double getMaxProgress() {
		return maxProgress;
	}

	@Override
	public void upProgress(double progress, double maxProgress) {
		// Stores values only; no listener is notified.
		this.progress = progress;
		this.maxProgress = maxProgress;
	}
}
