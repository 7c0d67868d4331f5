package com.britevan.eyetv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.ui.FragContainer;

/**
 * Starting screens, window flags and the app's package facts.
 */
public class ActivityUtils {

	private static final String TAG = "ActivityUtils";

	/**
	 * Opens a screen (a FragContainer subclass) as a new activity.
	 *
	 * @param args extras for the new activity, may be null
	 * @param intentFlags extra Intent flags, 0 for none
	 * @param transition transition style of the caller; the screens set their own animations
	 */
	public static void startFragment(FragContainer from, Class<?> target, Bundle args, int intentFlags, int transition) {
		Intent intent = new Intent(from, target);
		if (args != null) {
			intent.putExtras(args);
		}
		// addFlags(0) changes nothing.
		intent.addFlags(intentFlags);
		from.startActivity(intent);
	}

	/**
	 * Leaves the Wi-Fi setup flow: returns to the running target screen (or starts it) and closes
	 * the flow's activity.
	 */
	public static void startEvmeroFragment(FragContainer from, Class<?> target, Bundle args, int intentFlags, int transition) {
		Intent intent = new Intent(from, target);
		if (args != null) {
			intent.putExtras(args);
		}
		// CLEAR_TOP finishes the activities above a running target. SINGLE_TOP hands the intent to
		// that running instance instead of creating a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | intentFlags);
		from.startActivity(intent);
		// Finished after the start so the flow's activity leaves the back stack.
		from.finish();
	}

	public static void startActivity(Activity from, Class<?> target) {
		from.startActivity(new Intent(from, target));
	}

	/**
	 * Starts target as the only activity of a new task and finishes from.
	 */
	public static void startActivityAndClearBackstack(Activity from, Class<?> target) {
		Intent intent = new Intent(from, target);
		// CLEAR_TASK only takes effect together with NEW_TASK, and the pair drops every activity
		// of the task before target starts.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		from.startActivity(intent);
		from.finish();
	}

	/**
	 * Dims the system bars while on.
	 */
	public static void lightsOutMode(Activity activity, boolean on, View rootView) {
		if (rootView != null) {
			// A null rootView leaves the system bars unchanged.
			rootView.setSystemUiVisibility(on ? View.SYSTEM_UI_FLAG_LOW_PROFILE : View.SYSTEM_UI_FLAG_VISIBLE);
		}
	}

	public static void keepScreenOn(Window window, boolean keepScreenOn) {
		if (keepScreenOn) {
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * @return " (Beta)" for beta builds, "" otherwise; appended to screen captions
	 */
	public static String getBuildTypeString() {
		return Feature.TimeLimit.IsBetaVersion ? " (Beta)" : "";
	}

	private static PackageInfo getPackageInfo() {
		PackageInfo info = null;
		Context context = EyeTVApp.getAppContext();
		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing own package is only logged and yields null, and the callers then return
			// their defaults.
			Log.exception(TAG, e);
		}
		return info;
	}

	/** versionName of the app, "" if unknown */
	public static String getAppVersion() {
		PackageInfo info = getPackageInfo();
		return (info != null) ? TextUtils.NoNullString(info.versionName) : "";
	}

	public static String getAppPackageName() {
		return EyeTVApp.getAppContext().getPackageName();
	}

	/** versionCode of the app, 0 if unknown */
	@SuppressWarnings("deprecation")
	public static int getAppBuildNumber() {
		PackageInfo info = getPackageInfo();
		return (info != null) ? info.versionCode : 0;
	}
}
