/*
 * Lazily created shared TaskSubscribe instance whose setChanged override is public and
 * synchronized and delegates to the superclass.
 */
package app.project.atask.subject;

import org.jaltafen.utils.android.task.async.TaskSubscribe;

public class TaskSubscribe_RedPoint extends TaskSubscribe{
	private static TaskSubscribe_RedPoint obj;
	public static TaskSubscribe_RedPoint getInstance(){
		return obj == null ? (obj = new TaskSubscribe_RedPoint()) :obj;
	}
	private  TaskSubscribe_RedPoint(){
		super();
	}
	
	  @Override
	  public synchronized void setChanged() {
		  super.setChanged();
	   }


}
