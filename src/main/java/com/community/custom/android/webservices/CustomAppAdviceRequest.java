/*
 * Holds the parameters for submitting advice: the user, the text, and md5 values for an attached
 * image and an attached audio. It is sent with the common fields of CustomAppApiRequest.
 */
package com.community.custom.android.webservices;

/**
 * 提交意见建议
 */
public class CustomAppAdviceRequest extends CustomAppApiRequest {

	private static final long serialVersionUID = 1L;
	private int user_id;
	private String content;
	private String img_md5;
	private String audio_md5;

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImg_md5(String img_md5) {
		this.img_md5 = img_md5;
	}

	public void setAudio_md5(String audio_md5) {
		this.audio_md5 = audio_md5;
	}
}
