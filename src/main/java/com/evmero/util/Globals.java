package com.evmero.util;

import android.util.Log;

/**
 * Shared tag, log helpers and the local file path that the Wi-Fi configuration is written to before
 * it is uploaded to the device.
 */
public class Globals {
	public static final String TAG = "NetStreamAir";

	/**
	 * Local file for the Wi-Fi configuration upload; RalinkClient sets it from its context's files
	 * directory when it is still null.
	 */
	public static String opModeSaveFilePath = null;

	/**
	 * Goes to logcat at debug level under tag.
	 */
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * Logs at error level with e's stack trace.
	 */
	public static void LogExec(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}
}
