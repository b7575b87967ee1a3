/*
 * Hook that an executor calls with a task to report an event.
 */
package org.jaltafen.utils.android.task.async;

public interface TaskOnSupervisor {
	void commit(Task task);
}
