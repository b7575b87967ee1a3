/*
 * Task that yields community-info JSON for the current member's handled community. The constructor
 * turns that community id into a request URL and stores it as the task parameter, and execute
 * reads the URL back from the task.
 */
package app.project.atask.subject;

import android.content.Context;
import android.util.Log;

import app.project.android.share.DataShare;

import com.community.custom.android.request.baojie.Http_OtherXiaoQuInfo;
import com.community.custom.android.utils.MemoryCache;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskImp;
import org.jaltafen.utils.myjava.http.HttpRequest;

public class ResquestXiaoQuInfo extends TaskImp{
	private Context context;
	private String json;
	public ResquestXiaoQuInfo(Context context){
		this.context = context;
		Http_OtherXiaoQuInfo http = new Http_OtherXiaoQuInfo();
		http.xiaoqu_id = MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id();
		setParameter(http.getFullUrlToString());
	}
	@Override
	public Object execute(Task task) throws Exception {
		Log.d("lxz", "启动小区信息");
		json = DataShare.get(DataShare.Data.pro_xiaoquinfo);
		// An empty cached string counts as missing, so the request runs and its reply replaces the
		// cache entry.
		boolean isNeedNet = null == json || "".equals(json);
		if(isNeedNet){
			Log.d("lxz", "没有数据");
			json = new HttpRequest().sendGet((String)task.getParameter());
			DataShare.save(DataShare.Data.pro_xiaoquinfo, json);
		}
		return json;
	}

}
