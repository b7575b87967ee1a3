/*
 * Opens a classpath resource through this class's loader; a missing resource, reported as null,
 * becomes FileNotFoundException naming the path. The caller must close the stream.
 */
package org.jaltafen.utils.myjava.string;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 读取 classpath 中的资源
 */
public class StringFactory {
	public static InputStream readResourceAsStream(String path) throws FileNotFoundException {
		InputStream in = StringFactory.class.getClassLoader().getResourceAsStream(path);
		if (in == null) {
			throw new FileNotFoundException(path);
		}
		return in;
	}
}
