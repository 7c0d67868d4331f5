package com.evmero.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date strings for the device firmware time. Both use UTC, so the firmware version string compared
 * with the bundled route-update file does not depend on the phone's time zone.
 */
public class MyDayUtils {

	/** e.g. 2017-07-14 02:40:00; sorts as text in time order. */
	public static String getTimeString(long ms) {
		return format("yyyy-MM-dd HH:mm:ss", ms);
	}

	/** e.g. 20170714. */
	public static String getStringDateShortNoline(long ms) {
		return format("yyyyMMdd", ms);
	}

	private static String format(String pattern, long ms) {
		// A new formatter per call, since SimpleDateFormat is not thread-safe; Locale.US keeps
		// ASCII digits.
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		// The same ms gives the same string in every time zone.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(ms));
	}
}
