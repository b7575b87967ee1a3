/*
 * Runs a chain of steps before a main request. It uploads an optional audio file, then compresses
 * and uploads each image, collects the identifiers the server returns, writes them into the
 * MYHttpUrl, and finally sends a GET or a form POST. progress is a state machine. Each state calls
 * the next one directly or from an upload callback, and image compression runs on a worker thread
 * that hands control back through TaskImp.handler. A dialog and an optional view are disabled
 * while the chain runs and restored on error or after the final request. Any failed upload jumps
 * to the error state, which reports a SocketTimeoutException to the finish listener.
 */
package com.community.custom.android.http;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.community.custom.android.request.Data_Aduio;
import com.community.custom.android.request.Data_UpLoad;
import com.community.custom.android.request.Http_UpLoad;
import com.community.custom.android.request.MYHttpUrl;
import com.community.custom.android.views.dialog.LoadingDialog;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.file.PictureUtil;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskImp;
import org.jaltafen.utils.android.task.async.http.HttpTask;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.myjava.http.HttpRequest;

import utils.android.http.UpLoadTask;
import utils.android.tools.debug.DebugToast;

/**
 * 用来实现图片先上传再数据的工具
 * 
 */
public class HttpSweets extends HttpTask {


	/**
	 * These counters are reset on each upFiles call. The success count is compared with the total
	 * to detect when the last image has been accepted.
	 */
	int upFileLoadCount;// 上传文件总数
	int upFileLoadSuccessCount;// 上传成功数
	int upFileLoadErrorCount;// 上传失败数

	private static int i;
	private View unCheckView;
	private Dialog dialog;
	private File audioFile;
	private String post_parma;// post参数
	private List<File> imageFiles;// 图片文件
	private Data_UpLoad data_upload;
	private List<File> upload;
	private MYHttpUrl url; // 接口
	private Context context;
	private String img_md5 = "";
	private String audio_md5 = "";
	private OnImageUpload onImageUpload;

	private final int STATUS_BEGIN = 0;
	private final int STATUS_IS_AUDIO_UPLOAD_FILE = 1;// 是否有音频文件
	private final int STATUS_IS_IMAGE_UPLOAD_FILE = 2; // 是否有图片文件
	private final int STATUS_UPLOAD_IMAGE_FILE_ACTION = 3;// 上传图片
	private final int STATUS_UPLOAD_IMAGE_FILE_FINSH = 4;
	private final int STATUS_UPLOADFILEERROR = 13;
	private final int STATUS_HTTPREQUEST = 200;
	private boolean isMethodGetOrPost = false;// 是否是GET或POST
	/**
	 * Once cleared it stays cleared for this instance, and the upload callbacks return early. As a
	 * result, replies that arrive after the first failure cannot trigger the error state a second
	 * time or advance the chain.
	 */
	private boolean isUploadSuccess = true;// 是否上传成功
	@Override
	public void start() {
		progress(STATUS_BEGIN);
	}

	public View getUnCheckView() {
		return unCheckView;
	}

	/**
	 * Disables the view as soon as it is attached, not only when start runs. A null argument
	 * leaves any earlier view in place.
	 */
	public HttpSweets setUnCheckView(View unCheckView) {
		if (unCheckView != null) {
			this.unCheckView = unCheckView;
			unCheckView.setEnabled(false);
			unCheckView.setClickable(false);
		}
		return this;
	}

	public boolean isMethodGetOrPost() {
		return isMethodGetOrPost;
	}

	/*
	 * @param isMethodGetOrPost 当true 就是post 方式， 反之是get
	 */
	public HttpSweets setIsMethodGetOrPost(boolean isMethodGetOrPost) {
		this.isMethodGetOrPost = isMethodGetOrPost;
		return this;
	}

	public static Dialog getNetProgressDialog(Context context) {
		return LoadingDialog.createLoadingDialog(context);
	}


	private List<String> list_img_md5 = new ArrayList<String>();

	/**
	 * Each state either recurses into the next state synchronously or leaves the next step to a
	 * callback. Calling start is the entry point, and the call order is BEGIN, then the audio
	 * state, then the image state, then the upload action, then FINSH, then HTTPREQUEST.
	 */
	public void progress(int state) {
		switch (state) {
			case STATUS_BEGIN:
				if (unCheckView != null){
					unCheckView.setEnabled(false);
					unCheckView.setClickable(false);
				}
				DebugLog.d("http", "STATUS_BEGIN");
				if (dialog != null)
				dialog.show();
				progress(STATUS_IS_AUDIO_UPLOAD_FILE);
				break;
			case STATUS_IS_AUDIO_UPLOAD_FILE:
				DebugLog.d("http", "STATUS_IS_AUDIO_UPLOAD_FILE");
				// The audio file is uploaded only when it exists and is non-empty. Otherwise the
				// chain moves straight to the image check.
				if (audioFile != null && audioFile.exists() && audioFile.length() > 0) {
					try {
						new UpLoadTask(audioFile,
								new Http_UpLoad().getFullUrlToString(),
								new UpLoadTask.OnSuccess() {

									@Override
									public void onSuccess(String data) {
										if(!isUploadSuccess) return;
										Log.d("http", data);
										final Data_Aduio data2 = Data_Aduio
												.parseString(data);
										if ("success".equals(data2.status)) {
											try {
												// If the parsed result lacks the field, the
												// exception is swallowed and audio_md5 keeps its
												// previous value, but the chain still proceeds.
												audio_md5 = data2.result.aduio;
											} catch (Exception e) {
												e.printStackTrace();
											}
											progress(STATUS_IS_IMAGE_UPLOAD_FILE);
										} else {
											isUploadSuccess = false;
											progress(STATUS_UPLOADFILEERROR);
										}
									}

									@Override
									public void onFailure(String msg) {
										isUploadSuccess = false;
										progress(STATUS_UPLOADFILEERROR);
									}
								});
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						isUploadSuccess = false;
						progress(STATUS_UPLOADFILEERROR);
					}
				} else {
					progress(STATUS_IS_IMAGE_UPLOAD_FILE);
				}
				break;
			case STATUS_IS_IMAGE_UPLOAD_FILE:
				DebugLog.d("http", "STATUS_IS_IMAGE_UPLOAD_FILE");
				if (imageFiles != null && !imageFiles.isEmpty()) {
					// Compression decodes and re-encodes bitmaps, so it runs off the calling
					// thread. progress is then re-entered on TaskImp.handler, so the uploads start
					// from that handler's thread.
					new Thread() {
						public void run() {
							optimize();
							TaskImp.handler.post(new Runnable() {
								@Override
								public void run() {
									progress(STATUS_UPLOAD_IMAGE_FILE_ACTION);
								}
							});
						}
					}.start();
				} else {
					// With no images, the image identifiers stay at their current values (empty
					// unless set earlier) and the main request is sent directly.
					progress(STATUS_HTTPREQUEST);
				}
				break;
			case STATUS_UPLOAD_IMAGE_FILE_ACTION:
				DebugLog.d("http", "STATUS_UPLOAD_IMAGE_FILE_ACTION");
				try {
					upFiles();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					isUploadSuccess = false;
					progress(STATUS_UPLOADFILEERROR);
				}
				break;
			case STATUS_UPLOAD_IMAGE_FILE_FINSH:
				DebugLog.d("http", "STATUS_UPLOAD_IMAGE_FILE_FINSH");
				DebugLog.d("http", img_md5);
				// These values are written again in HTTPREQUEST. Setting them here as well keeps
				// url consistent for anything that reads it before that state runs.
				url.setImg_md5(img_md5);
				url.setAudio_md5(audio_md5);
				progress(STATUS_HTTPREQUEST);
				break;
			case STATUS_HTTPREQUEST:
				DebugLog.d("http", "STATUS_HTTPREQUEST");
				url.setImg_md5(img_md5);
				url.setAudio_md5(audio_md5);
				DebugLog.d("lxz->", url.getFullUrlToString());
				// The full URL, including both identifiers, becomes the task parameter that
				// execute reads.
				setParameter(url.getFullUrlToString());
				startTask(TaskServiceFactory.Service.Android);
				break;

			case STATUS_UPLOADFILEERROR:
				DebugLog.d("http", "STATUS_UPLOADFILEERROR");
				// The exception is attached only when a finish listener exists. Without one, the
				// error is signalled only by restoring the UI.
				if (getOnFinishListen() != null) {
					setException(new SocketTimeoutException("\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25"));
					getOnFinishListen().onFinish(this);
				}
				// The dialog is dismissed and the view re-enabled after 500 ms, whether or not a
				// listener was notified.
				TaskImp.handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (dialog != null)
							dialog.dismiss();
						if (unCheckView != null){
							unCheckView.setEnabled(true);
							unCheckView.setClickable(true);
						}
					}
				}, 500);
				break;
		}
	}

	public void upFiles() throws FileNotFoundException {
		// If optimize produced no files, this returns without calling progress, so no later state
		// runs.
		if (upload == null || upload.isEmpty())
			return;
		upFileLoadCount = upload.size();// 记录上传文件的总数
		upFileLoadSuccessCount = 0;
		upFileLoadErrorCount = 0;
		int size = upload.size();
		for (int i = 0; i < size; i++) {
			// One UpLoadTask is started per file. Replies may arrive in any order, so list_img_md5
			// follows reply order rather than file order.
			new UpLoadTask(upload.get(i), new Http_UpLoad()
					.getFullUrlToString(), new UpLoadTask.OnSuccess() {
				@Override
				public void onSuccess(String data) {
					if(!isUploadSuccess) return;
					data_upload = Data_UpLoad.parseString(data);
					if ("success".equals(data_upload.status)) {
						synchronized (HttpSweets.class) {
							upFileLoadSuccessCount++;
						}
						synchronized (HttpSweets.class) {
							list_img_md5.add(getImg_Md5(data_upload));
						}
						DebugToast.show("1");
						// Reached only when every file has succeeded. A single failure clears
						// isUploadSuccess, and any later successes are then ignored.
						if (upFileLoadCount == upFileLoadSuccessCount) {
							DebugToast.show("2");
							// Gson writes the list as a JSON array, and the brackets, quotes and
							// commas are then stripped. For example, ["a|b","c"] becomes a|b|c.
							img_md5 = new Gson().toJson(list_img_md5).replace(
									"[", "").replace("]", "").replaceAll("\"",
									"").replaceAll(",", "|");
							DebugToast.show("" + img_md5);
							if (onImageUpload != null)
								onImageUpload.onSure(url, img_md5);
							progress(STATUS_UPLOAD_IMAGE_FILE_FINSH);
						}
					} else {
						isUploadSuccess = false;
						progress(STATUS_UPLOADFILEERROR);
						synchronized (HttpSweets.class) {
							upFileLoadErrorCount++;
						}
					}
				}

				@Override
				public void onFailure(String msg) {
					if(!isUploadSuccess) return;
					isUploadSuccess = false;
					upFileLoadErrorCount++;
					progress(STATUS_UPLOADFILEERROR);
				}
			}, null);
		}
	}

	/**
	 * 获取md5值
	 */
	private String getImg_Md5(Data_UpLoad data) {
		// Joins the non-null image1 to image4 values with "|", skipping any equal to "error". If
		// image1 is skipped but image2 is kept, the result starts with "|". Any exception, such as
		// a null result, returns whatever was built so far.
		String img_md5 = "";
		try {
			if (data.result.image1 != null
					&& !"error".equals(data.result.image1))
				img_md5 += data.result.image1;
			if (data.result.image2 != null
					&& !"error".equals(data.result.image2))
				img_md5 = img_md5 + "|" + data.result.image2;
			if (data.result.image3 != null
					&& !"error".equals(data.result.image3))
				img_md5 = img_md5 + "|" + data.result.image3;
			if (data.result.image4 != null
					&& !"error".equals(data.result.image4))
				img_md5 = img_md5 + "|" + data.result.image4;
		} catch (Exception e) {
		}
		return img_md5;
	}

	/**
	 * Fills upload with re-encoded copies. A file that fails to decode or write is skipped, so
	 * upload can be shorter than imageFiles. The list is never cleared here, so entries from an
	 * earlier call remain.
	 */
	private void optimize() {
		Bitmap bitmap = null;
		if (upload == null)
			upload = new ArrayList<File>();
		for (File file : imageFiles) {
			FileOutputStream fos = null;
			try {
				File file2 = getFile();
				bitmap = PictureUtil.getSmallBitmap(file.getAbsolutePath());
				fos = new FileOutputStream(file2);
				// Writes a JPEG at quality 80 into a new uniquely named file under the external
				// storage /img/ directory.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				upload.add(file2);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fos != null)
					try { fos.close(); } catch (Exception e) { e.printStackTrace(); }
			}
		}
	}

	public Bitmap bitmapFromFile(String path) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		// A sample size of 2 halves each side, so the decoded bitmap has a quarter of the original
		// pixels.
		option.inSampleSize = 2;
		return BitmapFactory.decodeFile(path, option);
	}

	private String getPhotoFileName() {
		return UUID.randomUUID() + ".jpg";
	}

	// 取图片保存文件
	private File getFile() {
		// Creates the /img/ directory on external storage if needed. Each call returns a new path
		// whose name comes from a random UUID, so no two calls reuse a file.
		File imgFile = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/img/");
		if (!imgFile.exists())
			imgFile.mkdirs();
		imgFile = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/img/", getPhotoFileName());
		Log.d("debug", "==>" + imgFile.getAbsolutePath().toString());
		return imgFile;
	}

	/**
	 * Same as the compression in optimize, but at quality 100. The returned file may be empty or
	 * incomplete if writing failed, since the exception is only printed.
	 */
	public File returnBitmap2File(Bitmap bitmap) {
		FileOutputStream fos = null;
		File imgFile = getFile();
		try {
			fos = new FileOutputStream(imgFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null)
				try { fos.close(); } catch (Exception e) { e.printStackTrace(); }
		}
		return imgFile;
	}

	@Override
	public Object execute(Task task) throws Exception {
		String result = null;
		try {
			HttpRequest request = new HttpRequest();
			// When isMethodGetOrPost is false the URL is fetched with GET. When it is true,
			// post_parma is sent as the form body.
			if (!isMethodGetOrPost)
				result = request.sendGet((String)task.getParameter());
			else {
				DebugLog.d("sql", post_parma);
				result = post((String) task.getParameter(), post_parma);
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		// The dialog is dismissed at once on the handler. It is dismissed again in the delayed
		// block, which also re-enables the view after 2000 ms.
		if (dialog != null) {
			TaskImp.handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		TaskImp.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dialog != null)
				dialog.dismiss();
				if (unCheckView != null){
					unCheckView.setEnabled(true);
					unCheckView.setClickable(true);
				}
			}
		}, 2000);
		DebugLog.d("lxz", "<==" + result);
		return result;

	}

	public MYHttpUrl getUrl() {
		return url;
	}

	public HttpSweets setUrl(MYHttpUrl url) {
		this.url = url;
		return this;
	}

	public Context getContext() {
		return context;
	}

	public HttpSweets setContext(Context context) {
		this.context = context;
		return this;
	}

	public Dialog getDialog() {
		return dialog;
	}

	public HttpSweets setDialog(Dialog dialog) {
		this.dialog = dialog;
		return this;
	}

	public List<File> getImageFiles() {
		return imageFiles;
	}

	public HttpSweets setImageFiles(List<File> imageFiles) {
		this.imageFiles = imageFiles;
		return this;
	}

	public File getAudioFile() {
		return audioFile;
	}

	public HttpSweets setAudioFile(File audioFile) {
		this.audioFile = audioFile;
		return this;
	}

	public String getAudio_md5() {
		return audio_md5;
	}

	public HttpSweets setAudio_md5(String audio_md5) {
		this.audio_md5 = audio_md5;
		return this;
	}

	public interface OnImageUpload {
		void onSure(MYHttpUrl url, String img_md5);
	}

	public OnImageUpload getOnImageUpload() {
		return onImageUpload;
	}

	public HttpSweets setOnImageUpload(OnImageUpload onImageUpload) {
		this.onImageUpload = onImageUpload;
		return this;
	}

	public String getPost_parma() {
		return post_parma;
	}

	public HttpSweets setPost_parma(String post_parma) {
		this.post_parma = post_parma;
		return this;
	}

	/**
	 * Sends parma as a single UTF-8 form field named content. It returns the body decoded as UTF-8
	 * only for status 200, and null for any other status or any exception.
	 */
	public String post(String url, String parma) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		try {
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			nameValuePairList
					.add(new BasicNameValuePair("content", parma));
			UrlEncodedFormEntity urlencodFormEntity = new UrlEncodedFormEntity(
					nameValuePairList, "UTF-8");
			post.setEntity(urlencodFormEntity);
			HttpResponse httpResponse = httpClient.execute(post);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			if (responseCode != 200)
				return null;
			InputStream inputStream = httpResponse.getEntity().getContent();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] result = new byte[1024];
			int len = 0;
			while ((len = inputStream.read(result)) != -1) {
				bos.write(result, 0, len);
			}
			return new String(bos.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The client is created per call, so its connection manager is shut down on every
			// path, including the early null return.
			httpClient.getConnectionManager().shutdown();
		}
	}

}
