/*
 * Disables a View while a TaskImp task runs: execute posts setEnabled(false) to the view before
 * the parent's execute, and the finish listener posts setEnabled(true). Both changes go through
 * view.post, so they run on the view's thread in the order posted.
 */
package app.project.atask.proxy;

import android.view.View;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskImp;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;

/**
 * view不可点击
 */
public class ProxyViewUnCheck extends TaskImp{

    /**
     * Public and read again at finish time, so reassigning it mid-task re-enables a different view
     * than the one disabled.
     */
    public View view;

    public ProxyViewUnCheck(View view){
        this.view = view;
        setOnFinishListen(new TaskOnFinishListen() {
            @Override
            public void onFinish(Task task) {
                ProxyViewUnCheck.this.view.post(new Runnable() {
                    @Override
                    public void run() {
                        ProxyViewUnCheck.this.view.setEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * execute方法为父类方法
     */
    @Override
    public Object execute(Task task) throws Exception {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(false);
            }
        });
        return super.execute(task);
    }


}
