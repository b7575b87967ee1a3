/*
 * Shrinks a list of local images, uploads the shrunken copies, and once the upload response
 * reports a success status, sends a GET to a stored URL through the HttpTask machinery. Callers
 * set files and url, then call upFile. optimize fills upload, UpLoadTask sends it, post queues the
 * task, and execute performs the request and returns the response body as the task result.
 */
package com.community.custom.android.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.project.data.constant.HttpValue;

import com.community.custom.android.request.Data_UpLoad;
import com.community.custom.android.utils.pickimage.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.http.HttpTask;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.myjava.http.HttpRequest;

import utils.android.http.UpLoadTask;
import utils.android.tools.debug.DebugToast;

public class Http extends HttpTask {
	private List<File> files;
	/**
	 * Downsampled copies built by optimize from files. It is created lazily and only appended to,
	 * so repeated upFile calls keep earlier entries.
	 */
	private List<File> upload;
	private String url; // 接口
	
	public List<File> getFiles() {
		return files;
	}
	public Http setFiles(List<File> files) {
		this.files = files;
		return this;
	}
	public String getUrl() {
		return url;
	}
	public Http setUrl(String url) {
		this.url = url;
		return this;
	}
	/**
	 * Nothing is sent when no image could be shrunk, for example when files is null or empty or
	 * every decode failed.
	 */
	public void upFile() throws FileNotFoundException {
		optimize();
		if (upload != null && !upload.isEmpty()) {
			new UpLoadTask(upload,HttpValue.getInstatce().getHttp_UpLoad() ,new UpLoadTask.OnSuccess() {
				@Override
				public void onSuccess(String data) {
					Data_UpLoad data2 = Data_UpLoad.parseString(data);
					// Only an exact "success" status moves on to the GET. Any other status shows a
					// toast, and nothing more happens.
					if ("success".equals(data2.status)) {
						post(data2);
					} else {
						DebugToast.mustShow("\u4e0a\u4f20\u56fe\u7247\u5931\u8d25");
					}
				}
				@Override
				public void onFailure(String msg) {
				}
			});
		}
	}
	/**
	 * The argument is not read. The request goes to the url set through setUrl, and execute
	 * receives it as the task parameter.
	 */
	public void post(Data_UpLoad data){
		setParameter(url);
		startTask(TaskServiceFactory.Service.Android);
	}
	
	private String getImg_Md5(Data_UpLoad data,String img_md5){
		return "";
	}
	
	
	private void optimize(){
		if(files!=null && !files.isEmpty()){
			for(File file:files){
				try {
					Bitmap bitmap = revitionImageSize(file.getPath());
					String path = file.getPath();
					// Takes the text between the last slash and the last dot, so "/a/b/photo.jpg"
					// gives "photo". The path must contain a dot after its last slash.
					String fileName=path.substring(path.lastIndexOf("/")+1,path.lastIndexOf("."));
					if(upload==null) upload=new ArrayList<File>();
					upload.add(new File(FileUtils.saveBitmap(bitmap,""+fileName)));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Picks the smallest power-of-two sample size that brings both sides to 1000 pixels or less,
	 * then decodes at that size.
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
        BufferedInputStream in = new BufferedInputStream(
                new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image bounds without allocating pixels, which is why the
        // stream is reopened for the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int i = 0;
        Bitmap bitmap = null;
        while (true) {
            // For a 3000x2000 image, i=0 gives 3000 and i=1 gives 1500, both too wide. i=2 gives
            // 750 and 500, so the decode uses inSampleSize 4.
            if ((options.outWidth >> i <= 1000)
                    && (options.outHeight >> i <= 1000)) {
                in = new BufferedInputStream(
                        new FileInputStream(new File(path)));
                options.inSampleSize = (int) Math.pow(2.0D, i);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
                break;
            }
            i += 1;
        }
        return bitmap;
    }

	/**
	 * Runs the queued task: sends a GET to the URL string stored by setParameter and returns the
	 * raw body as the task result.
	 */
	@Override
	public Object execute(Task task) throws Exception {
		DebugLog.d("lxz", task.getParameter().toString());
		String result = new HttpRequest().sendGet((String)task.getParameter());
		DebugLog.d("lxz", result);
		return result;
	}
}
