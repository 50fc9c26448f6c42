/*
 * Reads a stream to its end in 1 KB chunks and decodes all bytes at once as UTF-8, so characters
 * split across chunks stay whole; an empty stream gives "" and the stream is left open.
 */
package com.example.airdetector.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringUtils {

	/**
	 * 把整个输入流读成UTF-8字符串
	 */
	public static String IO2String(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toString("UTF-8");
	}
}
