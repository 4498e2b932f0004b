// Stand-in for the maker's framework library: log output through android.util.Log.
package com.obdera.framework.log;

import android.util.Log;

public final class Logger {
	private static String safe(String s) {
		return s == null ? "null" : s;
	}

	public static void debug(String tag, String msg) {
		Log.d(safe(tag), safe(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(safe(tag), safe(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(safe(tag), safe(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(safe(tag), safe(msg));
	}

	public static void log(String tag, String msg) {
		Log.v(safe(tag), safe(msg));
	}
}
