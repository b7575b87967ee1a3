/*
 * Records 16-bit mono PCM at 8000 Hz from the microphone and streams it through a JNIMp3Encode
 * encoder into record.mp3 in the app cache directory. start() opens the file, sets up the recorder
 * and encoder, then runs a thread that reads buffers and writes encoded bytes while the volatile
 * recording flag is set. stop() clears the flag, waits for that thread, then stops and releases
 * the recorder.
 */
package com.community.custom.android.utils.mp3Encode;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.community.custom.android.utils.GlobalUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音：麦克风的 PCM 由 JNIMp3Encode 编成 MP3 文件。
 * 没有录音时 getFilePath() 为 ""。
 */
public class Mp3EncodeClient {

	private static final int SAMPLE_RATE = 8000;
	private AudioRecord record;
	private Thread thread;
	private volatile boolean recording;
	private File file;

	public void start() throws IOException {
		file = new File(GlobalUtils.getCacheDirectory(), "record.mp3");
		final FileOutputStream out = new FileOutputStream(file);
		final int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		final JNIMp3Encode encode = new JNIMp3Encode();
		encode.init(SAMPLE_RATE, SAMPLE_RATE, 7);
		try {
			record.startRecording();
		} catch (RuntimeException e) {
			// The stream is closed here because the thread that would close it is never started.
			out.close();
			throw e;
		}
		recording = true;
		thread = new Thread() {
			@Override
			public void run() {
				short[] buffer = new short[size];
				try {
					while (recording) {
						int n = record.read(buffer, 0, buffer.length);
						if (n > 0) {
							out.write(encode.encode(buffer, n));
						}
					}
					// 0 个采样：取出编码器里剩下的帧
					out.write(encode.encode(buffer, 0));
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					encode.destroy();
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		};
		thread.start();
	}

	public void stop() {
		if (record == null) {
			return;
		}
		recording = false;
		try {
			// Waiting here lets the thread finish its last read and the final flush before the
			// recorder is stopped and released.
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		record.stop();
		record.release();
		// Clearing the recorder makes a second stop() return at once.
		record = null;
	}

	public String getFilePath() {
		return file == null ? "" : file.getAbsolutePath();
	}

	public void setPath(File file) {
		this.file = file;
	}

	/**
	 * 删掉录音文件
	 */
	public void removeFile() {
		if (file != null) {
			file.delete();
			file = null;
		}
	}
}
