/*
 * Shows a loading dialog while a task runs and dismisses it when the task finishes. execute asks
 * for showDialog to be posted by method name, then delegates to TaskImp.execute. The finish
 * listener set in the constructor dismisses whatever dialog showDialog stored in the shared dialog
 * field.
 */
package atask.proxy;

import android.app.Dialog;
import android.content.Context;

import com.community.custom.android.views.dialog.LoadingDialog;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskImp;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;

public class ProxyNetWorkDialog extends TaskImp {

    private Context context;
    private Dialog dialog;

    public ProxyNetWorkDialog(Context context) {
        this.context = context;
        setOnFinishListen(new TaskOnFinishListen() {
            @Override
            public void onFinish(final Task task) {
                try {
                    // Still null when finish fires before showDialog has run, or when creating the
                    // dialog threw.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void showDialog() {
        try {
            dialog = LoadingDialog.createLoadingDialog(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object execute(Task task) throws Exception {
        // The string must match the public showDialog method's name.
        this.postByMethod("showDialog");
        return super.execute(task);
    }
}
