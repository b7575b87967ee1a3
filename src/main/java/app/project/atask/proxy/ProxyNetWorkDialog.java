/*
 * Wraps a TaskImp task so that a loading dialog shows while it runs. execute posts showDialog by
 * name before running the parent's work, and the finish listener set in the constructor waits on a
 * new thread, then posts closeDialog. The dialog field is shared by those two calls; each
 * showDialog replaces it, so only the newest dialog can be closed here.
 */
package app.project.atask.proxy;

import android.app.Dialog;
import android.content.Context;

import com.community.custom.android.views.dialog.LoadingDialog;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskImp;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;

/**
 * 对话框请求服务器时
 */
public class ProxyNetWorkDialog extends TaskImp {


    private Dialog dialog;
    private Context context;

    public ProxyNetWorkDialog(Context context) {
        this.context = context;

        setOnFinishListen(new TaskOnFinishListen() {
            @Override
            public void onFinish(Task task) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // The pause keeps the dialog up for about half a second after the task
                            // finishes; an interrupt only cuts the wait short.
                            sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        postByMethod("closeDialog");
                    }
                }.start();
            }
        });
    }

    public void closeDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog() {
        try {
            // A new dialog is made from the constructor's context on each call; any error while
            // creating or showing it is printed and ignored.
            dialog = LoadingDialog.createLoadingDialog(context);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object execute(Task task) throws Exception {
        postByMethod("showDialog");
        return super.execute(task);
    }

}
