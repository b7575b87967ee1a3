/*
 * Builds Task instances. The DefaultHTTP constant yields an HttpTask, and create(TaskExecutor)
 * wraps a caller-supplied executor in a plain TaskImp.
 */
package org.jaltafen.utils.android.task.async.http;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskExecutor;
import org.jaltafen.utils.android.task.async.TaskImp;

public enum TaskFactory {
    DefaultHTTP;

    public Task getInStance() {
        TaskImp proxy = null;
        switch (this) {
            case DefaultHTTP:
                proxy = new HttpTask();
                break;
        }
        // Fallback for any constant that the switch does not handle.
        if (proxy == null)
            proxy = new TaskImp();
        return proxy;
    }

    public static Task create(TaskFactory factory) {
        // A null factory throws NullPointerException.
        return factory.getInStance();
    }

    public static Task create(TaskExecutor classic) {
        return new TaskImp(classic);
    }
}
