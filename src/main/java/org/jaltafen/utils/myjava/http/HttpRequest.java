/*
 * Sends blocking GET and POST requests through URLConnection, with 8-second connect and read
 * timeouts. Each method reads the response line by line into one string and drops the line breaks,
 * so "a\nb" comes back as "ab". GET passes on every failure, including failures on close. POST
 * wraps failures as unchecked exceptions and only prints failures on close.
 */
package org.jaltafen.utils.myjava.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

public class HttpRequest {
	/**
	 * 向指定URL发送GET方法的请求
	 */
	public String sendGet(String url, String param) throws Exception {
		String urlNameString = url + "?" + param;
		return sendGet(urlNameString);
	}

	/**
	 * 向指定URL发送GET方法的请求
	 */
	public String sendGet(String url) throws Exception {
		String result = "";
		BufferedReader in = null;
		try {
			URL realUrl = new URL(url);
			java.net.URLConnection connection = realUrl.openConnection();
			connection.setConnectTimeout(8 * 1000);
			connection.setReadTimeout(8 * 1000);
			connection.connect();
			in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The failure is printed and then rethrown unchanged to the caller.
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
				// A failure on close is also rethrown. When one is thrown here, it replaces any
				// exception already leaving the try block.
				throw e2;
			}
		}
		return result;
	}

	/**
	 * @title 向指定URL发送post请求
	 * @return 请求结果
	 */
	public String sendPost(String url, String param) {
		String result = "";
		PrintWriter out = null;//输出流
		BufferedReader in = null;//输入流
		try {
			URL realurl = new URL(url);
			//打开和url之间连接
			URLConnection conn = realurl.openConnection();
			//设置连接超时
			conn.setConnectTimeout(8 * 1000);
			conn.setReadTimeout(8 * 1000);
			//设置请求通用属性
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			// These headers are set before the output stream is opened, since they have to go out
			// with the request.
			conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			//发送POST请求必须设置
			conn.setDoOutput(true);
			conn.setDoInput(true);
			//获取URL联结的输出流
			out = new PrintWriter(conn.getOutputStream());
			//发送请求参数
			out.print(param);
			//flush输出流缓冲
			out.flush();
			//获取url请求输入流
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			// Like sendGet, errors are logged and passed on to the caller, wrapped unchecked since
			// this method declares no checked exceptions.
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				// Both streams are closed, output first. A failure on either is only printed and
				// does not reach the caller.
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
