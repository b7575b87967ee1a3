/*
 * Lazily created shared TaskSubscribe instance; setChanged is overridden only to make it
 * synchronized.
 */
package atask.subject;

import org.jaltafen.utils.android.task.async.TaskSubscribe;

/**
 * 单例处理
 */
public class TaskSubscribe_RedPoint extends TaskSubscribe {

    private TaskSubscribe_RedPoint() {}
    private static TaskSubscribe_RedPoint obj;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static TaskSubscribe_RedPoint getInstance() {
        if (obj == null) {
            obj = new TaskSubscribe_RedPoint();
        }
        return obj;
    }

    @Override
    public synchronized void setChanged() {
        super.setChanged();
    }
}
