/*
 * Routes a task to one of two static submitters, chosen by the Service value, through a switch.
 */
package org.jaltafen.utils.android.task.async.http;

import org.jaltafen.utils.android.task.async.AndroidService;
import org.jaltafen.utils.android.task.async.AThreadService;
import org.jaltafen.utils.android.task.async.Task;

public class TaskServiceFactory {
    public enum Service {
        Android, Executor, Thread
    }

    /**
     * Android and Executor both go to AndroidService; a null service throws.
     */
    public static void startTask(Task task, Service service) {
        switch (service) {
            case Android:
                AndroidService.submit(task);
                break;
            case Executor:
                AndroidService.submit(task);
                break;
            // Only Thread reaches AThreadService; no other value uses it.
            case Thread:
                AThreadService.submit(task);
                break;
        }
    }

}
