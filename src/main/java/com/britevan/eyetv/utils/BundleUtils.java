package com.britevan.eyetv.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Reads a start value from the saved instance state, else from the activity's intent extras or
 * the fragment's arguments, else the default.
 */
public class BundleUtils {

	public static boolean getBoolean(Bundle savedInstanceState, Activity activity, String key, boolean defaultValue) {
		// getExtras may be null; pick handles a null bundle.
		Bundle bundle = pick(savedInstanceState, activity.getIntent().getExtras(), key);
		// If the key holds a value of another type, Bundle.getBoolean returns defaultValue.
		return (bundle != null) ? bundle.getBoolean(key, defaultValue) : defaultValue;
	}

	public static int getInt(Bundle savedInstanceState, Activity activity, String key, int defaultValue) {
		Bundle bundle = pick(savedInstanceState, activity.getIntent().getExtras(), key);
		return (bundle != null) ? bundle.getInt(key, defaultValue) : defaultValue;
	}

	public static int getInt(Bundle savedInstanceState, Fragment fragment, String key, int defaultValue) {
		Bundle bundle = pick(savedInstanceState, fragment.getArguments(), key);
		return (bundle != null) ? bundle.getInt(key, defaultValue) : defaultValue;
	}

	/** the first bundle that holds key, or null */
	private static Bundle pick(Bundle savedInstanceState, Bundle startBundle, String key) {
		// Saved state wins over the start bundle, so a value changed before a restart survives
		// instead of reverting to the start value.
		if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
			return savedInstanceState;
		}
		if (startBundle != null && startBundle.containsKey(key)) {
			return startBundle;
		}
		return null;
	}
}
