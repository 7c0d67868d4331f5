package com.britevan.eyetv;

import android.os.Build;

import com.britevan.eyetv.settings.Settings;

/**
 * App-wide logging: passes through to android.util.Log and adds exception logging. The two
 * tracking reports only log what they would send; nothing leaves the device.
 */
public class Log {

	private static final String TAG = "Log";

	public static void v(String tag, String msg) {
		android.util.Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	/**
	 * Logs the exception with its stack trace.
	 */
	public static void exception(String tag, Exception e) {
		// Passing e as the third argument makes android.util.Log print the stack trace.
		android.util.Log.e(tag, "Exception: " + e, e);
	}

	/**
	 * Tracking report of the known Meron device MACs and the app id, when Feature.Tracking.Meron
	 * is on. The tracking server is not available, so the report is only logged and the transmit
	 * times stay unchanged.
	 */
	public static void sendMeronLogs() {
		if (Feature.Tracking.Meron) {
			StringBuilder macs = new StringBuilder();
			// The MACs are joined with commas and no trailing separator. With no stored MACs the
			// log shows "macs=[]".
			for (int i = 0; i < Settings.Meron.Macs.getCount(); i++) {
				if (i > 0) {
					macs.append(',');
				}
				macs.append(Settings.Meron.Macs.getValue(i));
			}
			i(TAG, "Meron tracking (not sent): app_id=" + Settings.Meron.AppUuid.getValue()
					+ ", macs=[" + macs + "]"
					+ ", last transmit macs=" + Settings.Meron.LastTransmitTimeMacs.getValue()
					+ ", last transmit app_id=" + Settings.Meron.LastTransmitTimeAppUuid.getValue());
		}
	}

	/**
	 * Tracking report of the app id and the device model, when Feature.Tracking.SPI is on. Only
	 * logged, like sendMeronLogs.
	 */
	public static void sendSpiLogs() {
		if (Feature.Tracking.SPI) {
			i(TAG, "SPI tracking (not sent): app_id=" + Settings.Meron.AppUuid.getValue()
					+ ", device=" + Build.MANUFACTURER + " " + Build.MODEL);
		}
	}
}
