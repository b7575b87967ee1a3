/*
 * Hook that is called with a task to commit an event about it.
 */
package org.jaltafen.utils.android.task.async;

public interface TaskSupervisor {
	void commit(Task task);
}
