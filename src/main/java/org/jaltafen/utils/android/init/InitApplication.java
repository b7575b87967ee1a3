/*
 * Application base that starts AndroidService and then SimulationEvent on each process start,
 * before any activity is created.
 */
package org.jaltafen.utils.android.init;

import android.app.Application;

import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.task.async.AndroidService;

/**
 * 应用基类：启动异步任务服务
 */
public class InitApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		AndroidService.init(this);
		SimulationEvent.init(this);
	}
}
