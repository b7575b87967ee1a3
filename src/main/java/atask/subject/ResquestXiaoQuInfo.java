/*
 * Task that returns info JSON for the current member's handled xiaoqu. It reads from DataShare
 * when a value is stored there; otherwise it fetches the JSON by HTTP GET and caches it under the
 * same key. The constructor builds the URL once, so it uses the member current at construction
 * time.
 */
package atask.subject;

import android.content.Context;
import android.util.Log;

import app.project.android.share.DataShare;

import com.community.custom.android.request.baojie.Http_OtherXiaoQuInfo;
import com.community.custom.android.utils.MemoryCache;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskImp;
import org.jaltafen.utils.myjava.http.HttpRequest;

public class ResquestXiaoQuInfo extends TaskImp {

    private Context context;
    private String json;

    public ResquestXiaoQuInfo(Context context) {
        this.context = context;
        Http_OtherXiaoQuInfo info = new Http_OtherXiaoQuInfo();
        info.xiaoqu_id = MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id();
        setParameter(info.getFullUrlToString());
    }

    @Override
    public Object execute(Task task) throws Exception {
        Log.d("lxz", "启动小区信息");
        json = DataShare.get(DataShare.Data.pro_xiaoquinfo);
        // Both null and empty count as missing. Any other stored string is returned without a
        // network call.
        if (json == null || "".equals(json)) {//没有数据
            Log.d("lxz", "没有数据");
            HttpRequest request = new HttpRequest();
            json = request.sendGet((String) task.getParameter());
            // Whatever the GET returns is stored, so later runs reuse it until the key is
            // overwritten.
            DataShare.save(DataShare.Data.pro_xiaoquinfo, json);
        }
        return json;
    }

}
