/*
 * Runs queued tasks in the background of an Android app on one high-priority worker thread. Static
 * submit adds a task to a shared list under a static lock, signals the condition and starts the
 * service, and onStartCommand signals again. The worker drains the list, handing each task to a
 * TaskServiceExecutor, then waits on the condition while the list is empty and the running flag
 * holds. init(Application) must run before submit, which uses the stored application to start the
 * service. onDestroy clears the flag and wakes all waiters so the loop ends.
 */
package org.jaltafen.utils.android.task.async;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 * 异步任务服务
 */
public class AndroidService extends Service {

	/**
	 * FIFO queue of pending tasks, read and written only while holding lock.
	 */
	private final static LinkedList<Task> commandList = new LinkedList<Task>();

	private static Application app;

	private static Lock lock;

	private static Condition condition;

	private Thread workThread;

	private static AndroidService taskService;
	
	/**
	 * Worker loop flag: set true in onCreate, false in onDestroy.
	 */
	private static Boolean isRunning = true;
	
	private static ExecutorService threadPool;
	
	private int pollInit = 5;
	

	private TaskServiceExecutor taskServiceExecutor;

	private static AndroidService androidService;
	
	static{
		// Creates the lock and condition at class load, so the static methods can use them before
		// any instance exists.
		init();
	}

	/**
	 * 获取 androidService
	 * @return androidService
	 */
	public static AndroidService getAndroidService() {
		return androidService;
	}
	

	public static void setAndroidService(AndroidService androidService) {
		AndroidService.androidService = androidService;
	}
	
	
	private static  void init() {
		lock = new ReentrantLock();
		condition = lock.newCondition();
	}
	
	/**
	 * 初始化线程池
	 * @param type
	 */
	public  void pollInit(int type) {
		// For example, -1 gives a cached pool, 5 a fixed pool of five threads, and 0 or any other
		// negative leaves the pool null.
		if (threadPool == null) {
			switch (type) {

			case -1:
				threadPool = Executors.newCachedThreadPool();
				break;
			default:
				if (type > 0) {
					threadPool = Executors.newFixedThreadPool(type);
				}
				break;
			}
		}else {
			threadPool.shutdown();
		}
	}

	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 注册上下文
	 * @param context
	 */
	public static void init(Application context) {
		app = context;
		lock.lock();
		// The empty task is queued before the service starts, so the worker's first drain finds
		// it.
		commandList.add(new TaskImp() {

		});
		lock.unlock();
		Intent intent = new Intent(context, AndroidService.class);
		context.startService(intent);
	}

	/**
	 * 线程提交的任务
	 * @param cmd
	 */
	public static void submit(Task cmd) {
		if (cmd != null) {
			lock.lock();
			commandList.add(cmd);
			condition.signal();
			lock.unlock();
			Log.d("test", "task is runing：" + cmd.toString());
			// The work thread is woken here; starting the service keeps it alive.
			Intent intent = new Intent(app, AndroidService.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			app.startService(intent);

		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("test", "task service is on Create");
		isRunning = true;

		taskServiceExecutor = new TaskServiceExecutor();

		androidService = this;
		
		taskServiceExecutor.submit(null);
		taskService = this;
		
		// Passes 5, so a first creation gives a fixed pool of five threads.
		pollInit(pollInit);
		workThread = new Thread(new Runnable() {

			@Override
			public void run() {
				while (isRunning) {

					// Each task is taken under the lock but submitted after unlocking, so
					// submitters are not blocked while it is handed on.
					while (!Thread.currentThread().isInterrupted()) {
						lock.lock();

						Task cmd = commandList.poll();
						if (cmd == null) {
							lock.unlock();
							// Unlocks first because break skips the unlock below.
							break;
						}

						lock.unlock();
						taskServiceExecutor.submit(cmd);
					}
					 
					try {
						lock.lock();
						// await releases the lock while waiting and holds it again on waking. A task
						// queued since the drain is run without waiting.
						if (commandList.isEmpty() && isRunning)
							condition.await();
						lock.unlock();
					} catch (Exception ex) {
						Log.e("test", ex.toString());
					}
				}

				Log.d("test", "退出"+String.valueOf(isRunning));
 
				taskService = null;
			}

		});
		workThread.setPriority(Thread.MAX_PRIORITY);
		workThread.start();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		lock.lock();
		// Set under the lock so the worker cannot test the flag and then miss this signal before
		// awaiting.
		isRunning = false;
		condition.signalAll();
		lock.unlock();
		threadPool.shutdown();

		androidService = null;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Wakes a worker waiting on the condition.
		lock.lock();
		condition.signal();
		lock.unlock();

		Log.d("test", "task is signal：");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
