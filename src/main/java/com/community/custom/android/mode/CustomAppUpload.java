/*
 * Upload result that holds md5 strings for up to four images and one audio, but only the audio
 * value has a getter.
 */
package com.community.custom.android.mode;

/**
 * 上传结果：每张图片（image1..image4）和音频的 md5
 */
public class CustomAppUpload extends CustomAppBean {

	private static final long serialVersionUID = 1L;

	private String image1;
	private String image2;
	private String image3;
	private String image4;
	private String aduio;

	public String getAduio() {
		return aduio;
	}
}
