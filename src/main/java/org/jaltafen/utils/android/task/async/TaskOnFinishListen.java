/*
 * Callback that receives a task once it has finished.
 */
package org.jaltafen.utils.android.task.async;

public  interface TaskOnFinishListen<P,R> {
	void onFinish(Task<P, R> task);
	 
}
