/*
 * Hashes a string's UTF-8 bytes with MD5 and returns lowercase hex.
 */
package com.bc.xcdx.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Encrypt {

	/**
	 * UTF-8 字节的 MD5，32 位小写十六进制
	 */
	public static String stringMD5(String input) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes the byte unsigned and %02x pads it, e.g. -1 gives ff and
				// 5 gives 05, so the result has 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
