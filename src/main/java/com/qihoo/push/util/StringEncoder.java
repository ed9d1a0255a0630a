package com.qihoo.push.util;

import java.security.MessageDigest;

/**
 * The handshake sign: the MD5 of a string as lower-case hex.
 */
public class StringEncoder {
	public static String encode(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
