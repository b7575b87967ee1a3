/*
 * Contract for an asynchronous unit of work with a parameter, result, exception, id, tag, progress
 * and stop flag. Its body comes from TaskExecutor; start, run or startTask drive it, and
 * requestProxy with setTaskRelation lets one task wrap another.
 */
package org.jaltafen.utils.android.task.async;

import java.util.concurrent.ExecutorService;

import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

/**
 * 异步任务
 */
public interface Task<P, R> extends TaskExecutor {

	Task setParameter(Object parameter);

	Object getParameter();

	Task setOnFinishListen(TaskOnFinishListen listen);

	TaskOnFinishListen getOnFinishListen();

	TaskProgressListen getOnProgressListen();

	/**
	 * 设置代理任务：返回代理，本任务成为代理的内部任务，之后的链式调用作用于代理
	 */
	Task requestProxy(Task proxy);

	/**
	 * 代理与内部任务的执行关系
	 */
	Task setTaskRelation(TaskRelation relation);

	/**
	 * 提交到任务服务
	 */
	void startTask(TaskServiceFactory.Service service);

	/**
	 * 在线程池中执行，结束后交给 finish
	 */
	void startTask(ExecutorService pool, TaskOnSupervisor progress, TaskOnSupervisor finish) throws TaskErrorRegedit;

	/**
	 * 异步执行
	 */
	void start();

	/**
	 * 在当前线程执行，监听在主线程回调
	 */
	void run();

	/**
	 * Running work halts only if the body checks isStop.
	 */
	void stop();

	boolean isStop();

	void setResult(Object result);

	Object getResult();

	Exception getException();

	void setException(Exception exception);

	int getTaskID();

	void setTaskID(int taskID);

	Object getTag();

	void setTag(Object tag);

	double getProgress();

	double getMaxProgress();

	void upProgress(double progress, double maxProgress);
}
