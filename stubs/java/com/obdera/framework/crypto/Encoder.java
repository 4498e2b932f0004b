// Stand-in for the maker's framework library: the pkey signature of startup/update/feedback requests (MD5).
package com.obdera.framework.crypto;

public final class Encoder {
	/** MD5, lower-case hex. */
	public static String encode(String text) {
		return HashUtils.md5(text);
	}
}
