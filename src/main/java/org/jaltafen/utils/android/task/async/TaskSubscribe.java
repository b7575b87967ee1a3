/*
 * Observable whose setChanged is made public so that outside code can mark it changed.
 */
package org.jaltafen.utils.android.task.async;

import java.util.Observable;

public class TaskSubscribe extends Observable {
	@Override
	public   synchronized void setChanged(){
		super.setChanged();
	}
}
