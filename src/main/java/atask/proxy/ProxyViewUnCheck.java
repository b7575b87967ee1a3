/*
 * Disables a view while the task runs and re-enables it when the task finishes. Both changes go
 * through view.post, so they run on the view's UI thread whichever thread calls execute or the
 * finish listener.
 */
package atask.proxy;

import android.view.View;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskImp;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;

public class ProxyViewUnCheck extends TaskImp {

    public View view;

    public ProxyViewUnCheck(View view) {
        this.view = view;
        setOnFinishListen(new TaskOnFinishListen() {
            @Override
            public void onFinish(final Task task) {
                // Re-enabling is also posted, so it is queued after the disabling step posted in
                // execute.
                ProxyViewUnCheck.this.view.post(new Runnable() {
                    @Override
                    public void run() {
                        ProxyViewUnCheck.this.view.setEnabled(true);
                    }
                });
            }
        });
    }

    @Override
    public Object execute(Task task) throws Exception {
        // Posting queues the change instead of touching the view directly from the calling thread.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(false);
            }
        });
        return super.execute(task);
    }
}
