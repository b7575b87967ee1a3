/*
 * Parses an XML stream with dom4j's SAXReader and returns the root element; parse failures are
 * wrapped in IOException, and the stream is closed in every case.
 */
package org.jaltafen.utils.myjava.xml;

import java.io.IOException;
import java.io.InputStream;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 解析 xml，返回根节点
 */
public class XmlElementFactory {
	public static Element decodeRoot(InputStream in) throws IOException {
		try {
			return new SAXReader().read(in).getRootElement();
		} catch (DocumentException e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
	}
}
