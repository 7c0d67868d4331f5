package com.britevan.eyetv.utils;

import com.britevan.eyetv.R;
import com.britevan.eyetv.portablelib.swig.EPGEntry;
import com.britevan.eyetv.portablelib.swig.ParentalControl;
import com.britevan.eyetv.portablelib.swig.pglue;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * EPG time, date and category helpers. EPG times are UTC seconds since 1970.
 */
public class EPGUtils {

	public static long getCurrentTimeSec() {
		// Truncated to whole seconds.
		return System.currentTimeMillis() / 1000;
	}

	/** local time "HH:mm" */
	public static String getTime(double utcSec) {
		// A fresh SimpleDateFormat on each call, since instances are not thread-safe. The default
		// time zone gives local time, and sub-millisecond parts are dropped.
		return new SimpleDateFormat("HH:mm").format(new Date((long) (utcSec * 1000)));
	}

	/**
	 * @param style a java.text.DateFormat style (e.g. DateFormat.SHORT = 3)
	 */
	public static String getDateString(double utcSec, int style) {
		return DateFormat.getDateInstance(style).format(new Date((long) (utcSec * 1000)));
	}

	/** the name of an EPG category (pglue.kEpgStoreEntryColor_*) as a string resource */
	public static int getCategoryStringResource(int category) {
		// Any category not listed below, including unknown values, maps to the default name.
		int resId = R.string.epg_category_default;
		if (category == pglue.kEpgStoreEntryColor_Sport) {
			resId = R.string.epg_category_sport;
		} else if (category == pglue.kEpgStoreEntryColor_News) {
			resId = R.string.epg_category_news;
		} else if (category == pglue.kEpgStoreEntryColor_Documentary) {
			resId = R.string.epg_category_documentary;
		} else if (category == pglue.kEpgStoreEntryColor_Children) {
			resId = R.string.epg_category_children;
		} else if (category == pglue.kEpgStoreEntryColor_Movie) {
			resId = R.string.epg_category_movie;
		} else if (category == pglue.kEpgStoreEntryColor_Series) {
			resId = R.string.epg_category_series;
		} else if (category == pglue.kEpgStoreEntryColor_Music) {
			resId = R.string.epg_category_music;
		} else if (category == pglue.kEpgStoreEntryColor_Show) {
			resId = R.string.epg_category_show;
		}
		return resId;
	}

	/** " [age]" of the event's rating, "" without one */
	public static String getEpgRatingDebugString(EPGEntry entry) {
		ParentalControl pc = entry.getParentalControl();
		// A negative age means the event has no rating.
		if (pc != null && pc.getRatingAge() >= 0) {
			return " [" + pc.getRatingAge() + "]";
		}
		return "";
	}
}
