/*
 * Reads an InputStream to its end into one byte array, copying through a 1 KB buffer.
 */
package com.zenriria.ghr.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTool {

	/**
	 * Reads the stream to its end and returns all its bytes. The stream is closed afterwards.
	 */
	public static byte[] getBytes(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// read may fill less than the buffer and gives -1 only at end of stream, so each pass
		// writes just the len bytes it got.
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		is.close();
		return out.toByteArray();
	}
}
