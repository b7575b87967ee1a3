/*
 * Hands md5 encoding of a string to the jaltafen library's Md5.
 */
package com.community.custom.android.utils;

/**
 * 同 org.jaltafen.utils.myjava.algorithm.Md5
 */
public class Md5 {
	public static String encode(String text) {
		return org.jaltafen.utils.myjava.algorithm.Md5.encode(text);
	}
}
