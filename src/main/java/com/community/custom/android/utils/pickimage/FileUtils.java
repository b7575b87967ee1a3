/*
 * Saves a Bitmap as a JPEG at quality 90, named name.jpg, in the app cache directory, and returns
 * its absolute path. An existing file with that name is overwritten.
 */
package com.community.custom.android.utils.pickimage;

import android.graphics.Bitmap;

import com.community.custom.android.utils.GlobalUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件
 */
public class FileUtils {

	/**
	 * 把图片存成缓存目录下的 name.jpg，返回文件路径
	 */
	public static String saveBitmap(Bitmap bitmap, String name) throws IOException {
		File file = new File(GlobalUtils.getCacheDirectory(), name + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			// The close is in finally so the stream is released even when compress throws.
			out.close();
		}
		return file.getAbsolutePath();
	}
}
