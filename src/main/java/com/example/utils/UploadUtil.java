/*
 * Sends one file as a multipart/form-data POST, in a single part named "file", and returns the
 * response body as a UTF-8 string. The call blocks, so it belongs off the main thread.
 */
package com.example.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 以multipart/form-data方式上传文件
 */
public class UploadUtil {

	private static final int TIME_OUT = 10 * 1000; // 超时时间
	private static final String CHARSET = "utf-8"; // 设置编码
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";

	/**
	 * 把文件作为表单字段"file"POST到url，返回服务器的回复内容；上传失败返回""
	 */
	public static String uploadFile(File file, String RequestURL) {
		String result = "";
		// A random UUID boundary makes it unlikely that the same byte sequence appears inside the
		// file content.
		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(RequestURL).openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true);
			// setDoOutput is required before getOutputStream can write the request body.
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			StringBuffer sb = new StringBuffer();
			// Part header: "--boundary", the disposition with field name and file name, the
			// content type, then a blank line that ends the headers.
			sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END);
			sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
			sb.append(LINE_END);
			dos.write(sb.toString().getBytes(CHARSET));
			InputStream is = new FileInputStream(file);
			byte[] bytes = new byte[1024];
			int len = 0;
			// The file is copied in 1 KB chunks, so it is never held in memory whole.
			while ((len = is.read(bytes)) != -1) {
				dos.write(bytes, 0, len);
			}
			is.close();
			// CRLF ends the file data, and "--boundary--" closes the multipart body.
			dos.write(LINE_END.getBytes(CHARSET));
			dos.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes(CHARSET));
			dos.flush();
			dos.close();

			// 读取服务器的回复
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream input = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				while ((len = input.read(bytes)) != -1) {
					out.write(bytes, 0, len);
				}
				input.close();
				result = new String(out.toByteArray(), CHARSET);
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
