/*
 * Base record type: the constructor tags each instance with the simple name of its runtime class,
 * and writeToFile stores the whole object, subclass fields included, through Java serialization.
 */
package com.community.custom.android.mode;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.StringTokenizer;

public class CustomAppBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String classType = null;

	public CustomAppBean() {
		// For com.community.custom.android.mode.CustomAppOrder the last token, CustomAppOrder, is
		// the one kept.
		String mClassName = getClass().getName();
		StringTokenizer stringTokenizer = new StringTokenizer(mClassName, ".");

		// 取类名的最后一段（简单类名）
		while (stringTokenizer.hasMoreElements()) {
			classType = (String) stringTokenizer.nextElement();

			if (stringTokenizer.countTokens() == 0) {
				break;
			}
		}
	}

	public String getClassType() {
		return classType;
	}

	public void setClassType(String classType) {
		this.classType = classType;
	}

	/**
	 * Overwrites the file at path and returns true only when writing and closing succeed;
	 * otherwise it prints the exception and returns false, and a partly written file may remain.
	 */
	public boolean writeToFile(String path) {
		boolean result = false;
		FileOutputStream fostream = null;

		try {
			fostream = new FileOutputStream(path);
			ObjectOutputStream object = new ObjectOutputStream(fostream);

			object.writeObject(this);
			object.close();
			fostream.close();

			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the file stream when the object stream failed before its own close; closing
			// an already closed FileOutputStream does nothing.
			if (fostream != null) {
				try {
					fostream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
