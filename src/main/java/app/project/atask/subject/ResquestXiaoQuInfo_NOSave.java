/*
 * Task that, on every execute, requests community-info JSON for the current member's handled
 * community using the URL built in the constructor. It stores the reply under the DataShare key
 * that the cached reader checks, then returns it.
 */
package app.project.atask.subject;

import android.content.Context;

import app.project.android.share.DataShare;

import com.community.custom.android.request.baojie.Http_OtherXiaoQuInfo;
import com.community.custom.android.utils.MemoryCache;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskImp;
import org.jaltafen.utils.myjava.http.HttpRequest;

public class ResquestXiaoQuInfo_NOSave extends TaskImp{
	private Context context;
	private String json;
	public ResquestXiaoQuInfo_NOSave(Context context){
		this.context = context;
		Http_OtherXiaoQuInfo http = new Http_OtherXiaoQuInfo();
		http.xiaoqu_id = MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id();
		setParameter(http.getFullUrlToString());
	}
	@Override
	public Object execute(Task task) throws Exception {
			json = new HttpRequest().sendGet((String)task.getParameter());
			// A later cached read of pro_xiaoquinfo then returns this reply instead of going to
			// the network.
			DataShare.save(DataShare.Data.pro_xiaoquinfo, json);
		return json;
	}

}
