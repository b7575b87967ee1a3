/*
 * Callback that receives a task's current progress and its maximum.
 */
package org.jaltafen.utils.android.task.async;

public interface TaskProgressListen {
	 void getProgress(double process ,double maxProcess) ;
}
