/*
 * Turns an object graph into one line of Base64 using Java serialization, and back; both methods
 * use NO_WRAP, so the text has no line breaks.
 */
package org.jaltafen.utils.myjava.reflection;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化为 Base64 字符串及还原
 */
public class SerialbleTools {

	public static String writeObjectByBase64(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		// Closing flushes the object stream's buffered bytes into the byte array before
		// toByteArray reads it.
		out.close();
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	public static Object readObjectByBase64(String base64) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(base64, Base64.NO_WRAP)));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
