package com.britevan.eyetv.utils;

import android.content.res.Resources;

import com.britevan.eyetv.EyeTVApp;

import java.util.Locale;

/**
 * String helpers (not android.text.TextUtils).
 */
public class TextUtils {

	/** null becomes "" */
	public static String NoNullString(String s) {
		return (s != null) ? s : "";
	}

	public static boolean isEmptyString(String s) {
		return (s == null) || (s.length() == 0);
	}

	/**
	 * @return the resource string, or fallback when the app resources are not there yet or the
	 *         id is unknown
	 */
	public static String getStringFromResourceId(int resId, String fallback) {
		Resources res = EyeTVApp.getAppResources();
		if (res != null) {
			try {
				return res.getString(resId);
			} catch (Resources.NotFoundException e) {
			}
		}
		return fallback;
	}

	/**
	 * Cleans broadcast EPG text for display: the DVB control code for a line break (0x8A) becomes
	 * a newline, the other control codes (e.g. emphasis on/off 0x86/0x87) are dropped, and
	 * surrounding white space is trimmed.
	 */
	public static String getFormattedEpgString(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// '\n' is an ISO control too, so it is kept here explicitly.
			if (c == '\u008A' || c == '\n') {
				sb.append('\n');
			} else if (!Character.isISOControl(c) || c == '\t') {
				sb.append(c);
			}
		}
		// trim also strips leading and trailing newlines, including ones that came from 0x8A.
		return sb.toString().trim();
	}

	/** "\"" + s + "\"" as Wi-Fi configurations want SSIDs and keys */
	public static String getQuotedString(String s) {
		return "\"" + s + "\"";
	}

	/** first letter in upper case */
	public static String capitalizeString(String s) {
		if (isEmptyString(s)) {
			return s;
		}
		// Only the first UTF-16 unit is upper-cased, so a leading surrogate pair is left
		// unchanged.
		return s.substring(0, 1).toUpperCase(Locale.getDefault()) + s.substring(1);
	}

	/** "h:mm:ss", or "m:ss" below one hour */
	public static String getFormattedStringFromSeconds(int seconds) {
		// For example, 3725 s gives 1:02:05 and 125 s gives 2:05. Negative input gives negative
		// parts.
		int hours = seconds / 3600;
		int minutes = (seconds / 60) % 60;
		int secs = seconds % 60;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
		}
		return String.format(Locale.US, "%d:%02d", minutes, secs);
	}
}
