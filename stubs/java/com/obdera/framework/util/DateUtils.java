// Stand-in for the maker's framework library: date formatting ("yyyy-MM-dd HH:mm:ss").
package com.obdera.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
	public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final String[] PARSE_PATTERNS = { PATTERN, "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd" };
	private static final String DISPLAY_PATTERN = "yyyy-MM-dd HH:mm";

	/** The date as "yyyy-MM-dd HH:mm:ss" (the time string sent and signed in requests). */
	public static String format(Date date) {
		return new SimpleDateFormat(PATTERN, Locale.CHINA).format(date);
	}

	/** Same as format. */
	public static String formatDate(Date date) {
		return format(date);
	}

	/** Parses "yyyy-MM-dd HH:mm:ss" (or a shorter form); null when the text is no date. */
	public static Date parseDate(String text) {
		if (text == null) {
			return null;
		}
		for (String p : PARSE_PATTERNS) {
			try {
				return new SimpleDateFormat(p, Locale.CHINA).parse(text.trim());
			} catch (ParseException ignored) {
			}
		}
		return null;
	}

	/** The date as shown on screen, "yyyy-MM-dd HH:mm"; "" for null. */
	public static String toDisplayString(Date date) {
		return date == null ? "" : new SimpleDateFormat(DISPLAY_PATTERN, Locale.CHINA).format(date);
	}
}
