package com.britevan.eyetv.utils;

import com.britevan.eyetv.Log;
import com.britevan.eyetv.portablelib.genericdevice.properties.GenericDevicePropertyInUseInformation;
import com.britevan.eyetv.portablelib.swig.eCEGenericDeviceResult;
import com.britevan.eyetv.portablelib.swig.tCEGenericDeviceCommand;

/**
 * Names of device commands and results for logs and messages.
 */
public class DeviceUtils {

	private static final String TAG = "DeviceUtils";

	/** e.g. "TuneToChannel", or "Command(<n>)" for an unknown value */
	public static String getDeviceCommandAsString(int type) {
		try {
			// swigToEnum throws IllegalArgumentException for a value without a constant. The
			// prefix is then stripped, so kCEGenericDeviceCommandTuneToChannel becomes
			// TuneToChannel.
			return tCEGenericDeviceCommand.swigToEnum(type).toString().replaceFirst("^kCEGenericDeviceCommand", "");
		} catch (IllegalArgumentException e) {
			return "Command(" + type + ")";
		}
	}

	/** e.g. "NoSignal", or "Result(<n>)" for an unknown value */
	public static String getResultAsString(int result) {
		try {
			return eCEGenericDeviceResult.swigToEnum(result).toString().replaceFirst("^kCEGenericDeviceResult", "");
		} catch (IllegalArgumentException e) {
			return "Result(" + result + ")";
		}
	}

	/**
	 * Logs who uses the tuner.
	 */
	public static void printUsageInformation(GenericDevicePropertyInUseInformation.InUseInformation info, boolean isNew) {
		int count = info.getClientsCount();
		// isNew only picks the "new" or "old" label.
		Log.d(TAG, String.format("%s usage: %d clients, in use by us=%b", isNew ? "new" : "old", count, info.isDeviceInUseByUs()));
		for (int i = 0; i < count; i++) {
			Log.d(TAG, String.format("  client %d: in use=%b, by us=%b", i, info.getClient(i).getInUse(), info.getClient(i).getInUseByUs()));
		}
	}
}
