/*
 * Reports screen facts from the app's Resources: a tablet check based on the physical diagonal,
 * the configured size class and density, a readable summary for logging, and pixel rectangles of
 * the display. Every method is static and reads EyeTVApp.getAppResources() again on each call, so
 * results follow the current configuration, for example after a rotation.
 */
package com.britevan.eyetv.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Log;

public class ScreenUtils {

	private static final String TAG = "ScreenUtils";
	/**
	 * Threshold in inches that isTablet compares the computed screen diagonal against.
	 */
	private static final int MINIMUM_SIZE_FOR_TABLET = 6;
	
	public static boolean isTablet() {
		boolean result = false;
		Resources res = EyeTVApp.getAppResources();
		if (res != null) {
			try {
				DisplayMetrics dm = res.getDisplayMetrics();
				// Physical size is the pixel count divided by pixels per inch on each axis:
				// 1280x800 at 160 dpi gives 8 by 5 inches and a diagonal near 9.43, so the device
				// counts as a tablet.
				float xInches = dm.widthPixels / dm.xdpi;
				float yInches = dm.heightPixels / dm.ydpi;

				double diagonalInches = Math.sqrt(Math.pow(xInches, 2)
						+ Math.pow(yInches, 2));

				if (diagonalInches >= MINIMUM_SIZE_FOR_TABLET) {
					result = true;
				}
			} catch (Throwable e) {
				// Any error while measuring leaves the result false, so a failed measurement is
				// treated as not a tablet.
				Log.e(TAG, "Failed to compute screen size");
			}
		}
		return result;

	}

	public static int getScreenSize() {
		// Keeps only the size-class bits of screenLayout, which getDisplaySizeString then matches
		// against the SCREENLAYOUT_SIZE constants.
		return EyeTVApp.getAppResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	public static int getScreenDensity() {
		DisplayMetrics metrics = EyeTVApp.getAppResources().getDisplayMetrics();
	    return metrics.densityDpi;
	}

	public static String getDisplaySizeString() {
		String screeSize;
		String screenDensity;
		
		int size = getScreenSize();
		switch (size) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			screeSize = "SMALL";
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			screeSize = "NORMAL";
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			screeSize = "LARGE";
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			screeSize = "XLARGE";
			break;
		// A size class outside the four named ones is shown with its raw number.
		default:
			screeSize = String.format("Unknown (%d)", size);
			break;
		}

		DisplayMetrics metrics = EyeTVApp.getAppResources().getDisplayMetrics();
		int density = metrics.densityDpi;
		switch (density) {
		case DisplayMetrics.DENSITY_LOW:
			screenDensity = "LOW";
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			screenDensity = "MEDIUM";
			break;
		case DisplayMetrics.DENSITY_HIGH:
			screenDensity = "HIGH";
			break;
		case DisplayMetrics.DENSITY_TV:
			screenDensity = "TV";
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			screenDensity = "XHIGH";
			break;
		case DisplayMetrics.DENSITY_400:
			screenDensity = "'400'";
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			screenDensity = "XXHIGH";
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			screenDensity = "XXXHIGH";
			break;
		default:
			screenDensity = "Unknown";
			break;
		}

		String result = String.format("Screen: Size=%s (%dx%d), Density=%s (%d dpi)", screeSize,
				metrics.widthPixels, metrics.heightPixels, screenDensity, metrics.densityDpi);
		return result;
	}
	
	public static void printDisplaySize() {
		Log.d(TAG, ScreenUtils.getDisplaySizeString());
	}
	
	/**
	 * Returns the whole display in pixels as reported by DisplayMetrics. Without Resources it logs
	 * and returns a 100 by 100 rectangle.
	 */
	public static Rect getVisibleScreenSize() {
		Resources res = EyeTVApp.getAppResources();
		if (res == null) {
			Log.e(TAG, String.format(
					"ERROR: getVisibleScreenSize() activity is null"));
			return new Rect(0, 0, 100, 100);
		}
		DisplayMetrics displaymetrics = res.getDisplayMetrics();
		return new Rect(0, 0, displaymetrics.widthPixels, displaymetrics.heightPixels);
	}

	public static Rect getAdjustedDisplaySize() {
		Rect activityRect = getVisibleScreenSize();

		int maxHeightOfSystemBar = 100;
		// Puts the longer side first so the result is always landscape, then adds
		// maxHeightOfSystemBar to both sides: a 720x1280 display yields 1380x820.
		int width = (activityRect.width() > activityRect.height() ? activityRect.width() : activityRect.height());
		int height = (activityRect.width() < activityRect.height() ? activityRect.width() : activityRect.height());

		return new Rect(0, 0, width + maxHeightOfSystemBar, height + maxHeightOfSystemBar);
	}
	
}
