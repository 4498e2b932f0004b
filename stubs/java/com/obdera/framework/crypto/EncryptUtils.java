// Stand-in for the maker's framework library: request-signature digests (JDK MessageDigest).
package com.obdera.framework.crypto;

public final class EncryptUtils {
	/** MD5, lower-case hex (the key of the new-format paper request). */
	public static String digest(String text) {
		return HashUtils.md5(text);
	}

	/** SHA-1, lower-case hex (the Pkey of the old-format paper requests). */
	public static String personalDigest(String text) {
		return HashUtils.digest(text);
	}
}
