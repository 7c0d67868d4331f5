package com.britevan.eyetv.utils;

import android.os.Build;

/**
 * Compares the running Android API level.
 */
public class ApiLevel {

	public static boolean isEqualOrAbove(int apiLevel) {
		// For any given level exactly one of isEqualOrAbove and isBelow is true.
		return Build.VERSION.SDK_INT >= apiLevel;
	}

	public static boolean isBelow(int apiLevel) {
		return Build.VERSION.SDK_INT < apiLevel;
	}
}
