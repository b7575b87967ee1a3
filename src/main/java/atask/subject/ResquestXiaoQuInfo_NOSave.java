/*
 * Same request as ResquestXiaoQuInfo, but it always fetches. It skips the DataShare read, sends a
 * GET to the URL built in the constructor, then saves the response and returns it.
 */
package atask.subject;

import android.content.Context;

import app.project.android.share.DataShare;

import com.community.custom.android.request.baojie.Http_OtherXiaoQuInfo;
import com.community.custom.android.utils.MemoryCache;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskImp;
import org.jaltafen.utils.myjava.http.HttpRequest;

public class ResquestXiaoQuInfo_NOSave extends TaskImp {

    private Context context;
    private String json;

    public ResquestXiaoQuInfo_NOSave(Context context) {
        this.context = context;
        Http_OtherXiaoQuInfo info = new Http_OtherXiaoQuInfo();
        info.xiaoqu_id = MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id();
        setParameter(info.getFullUrlToString());
    }

    @Override
    public Object execute(Task task) throws Exception {
        HttpRequest request = new HttpRequest();
        json = request.sendGet((String) task.getParameter());
        // Overwrites the shared pro_xiaoquinfo entry, so later ResquestXiaoQuInfo runs return this
        // response instead of fetching.
        DataShare.save(DataShare.Data.pro_xiaoquinfo, json);
        return json;
    }

}
