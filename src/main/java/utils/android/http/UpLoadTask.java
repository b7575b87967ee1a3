/*
 * Uploads files, plus optional text fields, as a multipart/form-data POST on a thread the
 * constructor starts, then gives OnSuccess the response body or an error message on the main
 * thread. Every public constructor ends in the private one, which checks the files and starts the
 * thread; run writes the body part by part and posts the outcome.
 */
package utils.android.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * 文件上传：创建即在新线程上以 multipart POST 发出，结果回到主线程。
 * 音频的表单名为 aduio，图片依次为 image1、image2...
 */
public class UpLoadTask implements Runnable {
	/**
	 * Written as --BOUNDARY before each part and --BOUNDARY-- after the last, matching the
	 * boundary named in the Content-Type header.
	 */
	private static final String BOUNDARY = "----UpLoadTaskBoundary";
	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread finishes the
	 * upload.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private final List<File> files;
	private final String url;
	private final OnSuccess onSuccess;
	private final Map<String, String> params;

	public UpLoadTask(File file, String url, OnSuccess onSuccess) throws FileNotFoundException {
		this(Collections.singletonList(file), url, onSuccess, null);
	}

	/** params: 随文件一起提交的表单字段，可为 null */
	public UpLoadTask(File file, String url, OnSuccess onSuccess, Map<String, String> params) throws FileNotFoundException {
		this(Collections.singletonList(file), url, onSuccess, params);
	}

	public UpLoadTask(List<File> files, String url, OnSuccess onSuccess) throws FileNotFoundException {
		this(files, url, onSuccess, null);
	}

	private UpLoadTask(List<File> files, String url, OnSuccess onSuccess, Map<String, String> params) throws FileNotFoundException {
		// Each entry must be an existing regular file before the thread starts; a directory or
		// missing path throws here.
		for (File file : files) {
			if (!file.isFile())
				throw new FileNotFoundException(file.getPath());
		}
		this.files = new ArrayList<File>(files);
		this.url = url;
		this.onSuccess = onSuccess;
		this.params = params;
		// Started last, so every field is assigned before run can read it.
		new Thread(this, "UpLoadTask").start();
	}

	@Override
	public void run() {
		String result = null;
		String error = null;
		HttpURLConnection conn = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			out = conn.getOutputStream();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet())
					write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n");
			}
			int image = 0;
			for (File file : files) {
				String type = URLConnection.guessContentTypeFromName(file.getName());
				// Audio takes the fixed name aduio; any other file, unknown types included, takes
				// the next image number, so photo, recording, photo give image1, aduio, image2.
				String name = type != null && type.startsWith("audio") ? "aduio" : "image" + (++image);
				write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName()
						+ "\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
				FileUtils.copyFile(file, out);
				write(out, "\r\n");
			}
			write(out, "--" + BOUNDARY + "--\r\n");
			out.close();
			// Only 200 counts as success; any other status becomes "HTTP " plus the code, e.g.
			// "HTTP 500".
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK)
				result = IOUtils.toString(conn.getInputStream(), "UTF-8");
			else
				error = "HTTP " + code;
			conn.disconnect();
		} catch (IOException e) {
			error = e.toString();
		} finally {
			// closeQuietly ignores errors and null, so a stream already closed above or never
			// opened causes nothing.
			IOUtils.closeQuietly(out);
			if (conn != null)
				conn.disconnect();
		}
		// Copied into finals for the posted Runnable; a null msg means success, so onSuccess gets
		// the body, otherwise onFailure gets the message.
		final String data = result;
		final String msg = error;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (msg == null)
					onSuccess.onSuccess(data);
				else
					onSuccess.onFailure(msg);
			}
		});
	}

	private static void write(OutputStream out, String s) throws IOException {
		out.write(s.getBytes("UTF-8"));
	}

	public interface OnSuccess {
		void onSuccess(String data);

		void onFailure(String msg);
	}
}
