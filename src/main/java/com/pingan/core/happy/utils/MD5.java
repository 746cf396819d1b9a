/*
 * Hashes bytes with MD5 and formats the digest as lower-case hex.
 */
package com.pingan.core.happy.utils;

import java.security.MessageDigest;

/**
 * MD5 of bytes as 32 lower-case hex digits.
 */
public class MD5 {
	public static String GetMD5Code(byte[] content) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(content);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask makes a byte like -1 print as "ff" rather than a sign-extended int.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Gives null if the digest cannot be made.
			return null;
		}
	}
}
