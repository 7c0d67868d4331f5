package com.evmero.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the system Wi-Fi settings for a result, so the calling screen retries when the user comes
 * back (request code 501 for the connection-failure hint).
 */
public class ActivityUtils {

	public static void startWIFISettingsMboxActivity(Activity act, int requestCode) {
		Intent intent = new Intent("android.settings.WIFI_SETTINGS");
		// act is told of the user's return in onActivityResult under requestCode.
		act.startActivityForResult(intent, requestCode);
	}
}
