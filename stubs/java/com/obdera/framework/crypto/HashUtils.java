// Stand-in for the maker's framework library: hex digests (JDK MessageDigest).
package com.obdera.framework.crypto;

import java.security.MessageDigest;

public final class HashUtils {
	/** Lower-case hex of the algorithm's digest of the UTF-8 text. */
	static String hex(String algorithm, String text) {
		try {
			byte[] d = MessageDigest.getInstance(algorithm).digest((text == null ? "" : text).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(d.length * 2);
			for (byte b : d) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** MD5, lower-case hex. */
	public static String md5(String text) {
		return hex("MD5", text);
	}

	/** SHA-1, lower-case hex (the Pkey signature of the old paper and question-bank requests). */
	public static String digest(String text) {
		return hex("SHA-1", text);
	}

	/** MD5, lower-case hex (cache file names). */
	public static String hash(String text) {
		return md5(text);
	}
}
