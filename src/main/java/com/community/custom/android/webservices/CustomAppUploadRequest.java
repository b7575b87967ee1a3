/*
 * Adds nothing to the shared API request except its own serialVersionUID.
 */
package com.community.custom.android.webservices;

/**
 * 上传图片和音频（文件以表单参数提交）
 */
public class CustomAppUploadRequest extends CustomAppApiRequest {

	private static final long serialVersionUID = 1L;
}
