/*
 * Runs the dependence first on the calling thread, passes its result to the task as its parameter,
 * then runs the task. An exception from either step stops the chain and propagates.
 */
package org.jaltafen.utils.android.task.async.relation;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskRelation;

public class TaskRelationDependence implements TaskRelation {
    @Override
    public void relation(Task task, Task dependence) throws Exception {
        dependence.setResult(dependence.execute(dependence));
        // For example, if the dependence returns a String, that String becomes the task's
        // parameter, so the task's execute must accept that type.
        task.setParameter(dependence.getResult());
        task.setResult(task.execute(task));
    }

    @Override
    public void notifyProxyTask(int state) {
    }

    @Override
    public void prgressListen(Task task, Task proxyTask, double progress,
                              double maxProgress) {
    }
}
