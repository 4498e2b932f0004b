// Stand-in for the maker's framework library: durations as clock text.
package com.obdera.framework.util;

import java.util.Locale;

public final class TimeUtil {
	/** Seconds as "HH:mm:ss" (e.g. 3725 -> "01:02:05"). */
	public static String formatSeconds(long seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
	}
}
