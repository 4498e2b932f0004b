// Stand-in for the maker's framework library: string helpers.
package com.obdera.framework.util;

import java.util.Map;

public final class StringUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** url + "?" + the URL-encoded params. */
	public static String buildUrl(String url, Map<String, String> params) {
		return PathUtils.buildUrl(url, params);
	}
}
