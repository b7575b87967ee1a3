/*
 * Computes a file's MD5 digest by streaming it in blocks and returns it as lowercase hexadecimal
 * text.
 */
package com.community.custom.android.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件的 MD5
 */
public class FileMD5 {

	/**
	 * 32 位小写十六进制
	 */
	public static String getMd5ByFile(File file) throws IOException, NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// The stream is closed in the finally block even if a read throws.
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				md5.update(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		// Signum 1 makes the digest read as a positive number, and %032x pads with leading zeros,
		// so the result is always 32 characters.
		return String.format("%032x", new BigInteger(1, md5.digest()));
	}
}
