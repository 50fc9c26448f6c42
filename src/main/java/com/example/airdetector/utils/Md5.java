/*
 * Computes the MD5 digest of a string as 32 lowercase hex characters; doubleToMd5 feeds that hex
 * text back in for a second digest.
 */
package com.example.airdetector.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要工具，结果为32位小写十六进制字符串。
 */
public final class Md5 {

	/**
	 * 对字符串做两次MD5
	 * @param tempString
	 * @return
	 */
	public static String doubleToMd5(String tempString){
		// The second pass hashes the 32 hex characters, not the raw digest bytes.
		return toMd5(toMd5(tempString));
	}
	/**
	 * 对字符串做MD5，算法不可用时返回null
	 * @param s
	 * @return
	 */
	public static String toMd5(String s) {
		String returnStr = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input is hashed in that
			// encoding.
			md.update(s.getBytes());
			byte data[] = md.digest();
			for (int i = 0; i < data.length; i++) {
				// The mask turns a signed byte into 0–255; for example, byte -1 becomes ff, and
				// 0x0a gives "a", which the branch pads to 0a.
				String byt = Integer.toHexString(data[i]&0xFF);
				if(byt.length() == 1){
					returnStr+="0"+byt;
				}else {
					returnStr+=byt;
				}
			}
			return returnStr;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
}
