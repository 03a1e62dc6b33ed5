/*
 * Hashes text with MD5 over its UTF-8 bytes and returns 32 lowercase hex digits.
 */
package com.callerex.stusys.utils;

import java.security.MessageDigest;

/**
 * 加密工具
 */
public class SecurityUtil {

	/** MD5，小写十六进制 */
	public static String encodeByMD5(String str) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// The mask turns the signed byte -1 into 255, written "ff"; two digits keep 0x05
				// as "05".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			ExceptionUtil.handle(e);
			// Any failure gives an empty string, never null.
			return "";
		}
	}
}
