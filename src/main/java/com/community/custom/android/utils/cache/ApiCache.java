/*
 * Stores API response text in files and reads it back through one shared instance from
 * getInstance(). putOnDisk writes a string to a path as UTF-8, and getFromDisk reads that path
 * into a CacheItem.
 */
package com.community.custom.android.utils.cache;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 接口返回的文本缓存在文件里
 */
public class ApiCache {

	private static ApiCache instance;

	/**
	 * Synchronized so that two first calls made at the same moment cannot create two instances.
	 */
	public static synchronized ApiCache getInstance() {
		if (instance == null) {
			instance = new ApiCache();
		}
		return instance;
	}

	public void putOnDisk(String path, String data) {
		try {
			// A write failure is only printed, so the caller cannot tell whether the cache was
			// written.
			FileUtils.writeStringToFile(new File(path), data, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 没有缓存或读不出时 getData() 为 null
	 */
	public CacheItem getFromDisk(String path) {
		File file = new File(path);
		try {
			return new CacheItem(file.exists() ? FileUtils.readFileToString(file, "UTF-8") : null);
		} catch (IOException e) {
			e.printStackTrace();
			return new CacheItem(null);
		}
	}

	public static class CacheItem {
		private final Object data;

		public CacheItem(Object data) {
			this.data = data;
		}

		public Object getData() {
			return data;
		}
	}
}
