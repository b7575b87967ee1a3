/*
 * Fetches a voice clip once per URL into the cache directory, named by Md5.encode of the URL, and
 * plays it from there. A plain thread does the network and file work; callbacks and playback go to
 * the main thread through TaskImp.handler. Download success reports the file path, then playback
 * reports finish or error through its own listener.
 */
package org.jaltafen.utils.android.media.sound.httpasyn;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.jaltafen.utils.android.task.async.TaskImp;
import org.jaltafen.utils.myjava.algorithm.Md5;

/**
 * 下载网络语音到缓存目录并播放；状态在主线程回调：1 完成，-1 出错
 */
public class TalkNetManager {
	private static final int STATE_FINISH = 1;
	private static final int STATE_ERROR = -1;

	private Context context;
	private OnStateListener downloadListener;
	private OnStateListener playListener;

	public TalkNetManager(Context context) {
		this.context = context;
	}

	public void setDownloadFileFileStateListener(OnStateListener listener) {
		this.downloadListener = listener;
	}

	public void setPlayStateListen(OnStateListener listener) {
		this.playListener = listener;
	}

	public void downloadFileAndPlay(final String url) {
		new Thread() {
			@Override
			public void run() {
				// The same URL gives the same name, so a cached file skips the download.
				final File file = new File(context.getCacheDir(), Md5.encode(url));
				try {
					if (!file.exists()) {
						download(url, file);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Removing the target makes the next call try the download again.
					file.delete();
					post(downloadListener, STATE_ERROR, "语音下载失败");
					return;
				}
				post(downloadListener, STATE_FINISH, file.getPath());
				// Queued after the download callback, so the listener sees the path before
				// playback starts on the main thread.
				TaskImp.handler.post(new Runnable() {
					@Override
					public void run() {
						play(file);
					}
				});
			}
		}.start();
	}

	private void download(String url, File file) throws Exception {
		URLConnection connection = new URL(url).openConnection();
		connection.setConnectTimeout(8000);
		connection.setReadTimeout(8000);
		InputStream in = connection.getInputStream();
		// Writing to a temp file in the same directory and renaming it means the final name only
		// appears when complete, so the exists check never sees a partial file.
		File temp = File.createTempFile(file.getName(), ".tmp", file.getParentFile());
		OutputStream out = new FileOutputStream(temp);
		try {
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
		} catch (Exception e) {
			temp.delete();
			throw e;
		} finally {
			// Closes both streams whether the copy succeeded or not.
			out.close();
			in.close();
		}
		if (!temp.renameTo(file)) {
			temp.delete();
			throw new IOException("rename failed: " + temp.getPath());
		}
	}

	private void play(File file) {
		final MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(file.getPath());
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// The player releases itself on completion; the listener then gets an empty
					// message.
					mp.release();
					post(playListener, STATE_FINISH, "");
				}
			});
			// prepare is synchronous and runs on the main thread.
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
			// Releases the player on any setup failure before reporting the error.
			player.release();
			post(playListener, STATE_ERROR, "语音播放失败");
		}
	}

	private void post(final OnStateListener listener, final int state, final String message) {
		// A missing listener just drops the report.
		if (listener == null) {
			return;
		}
		TaskImp.handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onState(state, message);
			}
		});
	}
}
