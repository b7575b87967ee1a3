/*
 * Tries the main task and, if it throws, runs the proxy instead, storing the proxy's result as the
 * main task's result.
 */
package org.jaltafen.utils.android.task.async.relation;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskRelation;

public class TaskRelattionPriority implements TaskRelation {

    @Override
    public void relation(final Task task, final Task proxyTask) throws Exception {
        try {
            // The proxy takes the task's finish listener only if it has none, and always takes its
            // task ID and tag, before the main task runs.
            if(proxyTask.getOnFinishListen() == null)
                proxyTask.setOnFinishListen(task.getOnFinishListen());
            proxyTask.setTaskID(task.getTaskID());
            proxyTask.setTag(task.getTag());
            task.setResult(task.execute(task));
        } catch (Exception e) {
            e.printStackTrace();
            // An exception from any step in the try block, including the copying, sends control
            // here. If the proxy also throws, that exception propagates.
            task.setResult(proxyTask.execute(proxyTask));
        }
    }

    @Override
    public void notifyProxyTask(int state) {
    }

    @Override
    public void prgressListen(Task task, Task proxyTask, double progress,
                              double maxProgress) {
    }


}
