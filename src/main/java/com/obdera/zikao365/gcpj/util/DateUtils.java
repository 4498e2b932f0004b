package com.obdera.zikao365.gcpj.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date checks of the app on date strings.
 */
public class DateUtils {

	/** format of the times the app stores (framework DateUtils.format) */
	public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Whether the date, read with the pattern, is after now. A date that cannot be read is not
	 * in the future.
	 */
	public static boolean isFuture(String date, String pattern) {
		if (date == null) {
			return false;
		}
		try {
			// Parsing uses Locale.CHINA; an unreadable date gives false rather than an exception.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}

	/** Whole minutes from start to end, both in PATTERN. */
	public static long minutesBetween(String start, String end) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
		// Integer division truncates: 10:00:00 to 10:01:59 gives 1. An end before the start gives
		// a negative count.
		return (format.parse(end).getTime() - format.parse(start).getTime()) / 60000L;
	}
}
