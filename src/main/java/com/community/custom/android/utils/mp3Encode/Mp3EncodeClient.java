package com.community.custom.android.utils.mp3Encode;

import android.media.MediaRecorder;

import com.community.custom.android.utils.GlobalUtils;

import java.io.File;
import java.io.IOException;

/**
 * 录音：用系统的 MediaRecorder 录成 AAC 文件（不用 JNIMp3Encode 的本地库）。
 * 没有录音时 getFilePath() 为 ""。
 */
public class Mp3EncodeClient {

	private MediaRecorder recorder;
	private File file;

	public void start() throws IOException {
		file = new File(GlobalUtils.getCacheDirectory(), "record.aac");
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setOutputFile(file.getAbsolutePath());
		recorder.prepare();
		recorder.start();
	}

	public void stop() {
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} finally {
			recorder.release();
			recorder = null;
		}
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
