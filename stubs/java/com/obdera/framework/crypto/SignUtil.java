// Stand-in for the maker's framework library: the pkey signature of the ad request (MD5).
package com.obdera.framework.crypto;

public final class SignUtil {
	/** MD5, lower-case hex. */
	public static String sign(String text) {
		return HashUtils.md5(text);
	}
}
