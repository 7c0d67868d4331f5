/*
 * Gathers device facts for logging and for device-specific behaviour: CPU core count, maximum
 * clock and NEON support read from Linux sysfs and /proc files, USB host support and permissions
 * through PackageManager, and model checks on android.os.Build fields. The methods are static and
 * independent and share only the log tag. The file-reading methods catch failures and return 0 or
 * false instead of throwing.
 */
package com.britevan.eyetv.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.List;
import java.util.regex.Pattern;

public class SystemUtils {
	
	private static final String TAG = "SystemUtils";

	public static int getNumCPUCores() {
		class CpuFilter implements FileFilter {
			@Override
			public boolean accept(File pathname) {
				// The pattern matches cpu followed by digits only, so cpu10 and above are counted
				// and entries such as cpufreq are not.
				if(Pattern.matches("cpu[0-9]+", pathname.getName())) {
		            return true;
		        }
		        return false;
			}      
		}
	    // If the directory cannot be listed, listFiles returns null and reading its length throws,
	    // so the catch returns 0.
	    try {
	        //Get directory containing CPU info
	        File dir = new File("/sys/devices/system/cpu/");
	        //Filter to only list the devices we care about
	        File[] files = dir.listFiles(new CpuFilter());
	        Log.d(TAG, "CPU Count: "+files.length);
	        return files.length;
	    } catch(Exception e) {
	    	Log.e(TAG, "CPU Count: Failed.");
			Log.exception(TAG, e);
	        return 0;
	    }
	}
	
	public static int getCPUSpeedMHz() {
		int result = 0;
		try{
			// cpuinfo_max_freq holds the first core's top frequency in kHz, so dividing by 1000
			// gives MHz: 1512000 becomes 1512. A missing file or a non-numeric value leaves the
			// result at 0.
			BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			String value = reader.readLine();
			if(value != null && value.length() > 0)
				result = Integer.parseInt(value) / 1000;
			reader.close();
		} catch (Exception exception) {
			Log.exception(TAG, exception);
		}
		return result;
	}
	
	public static boolean isNeonSupported() {
		boolean result = false;
		try{
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			// The first matching Features line decides. The word is matched as a substring
			// anywhere on that line, so any feature name containing neon also counts.
			while ((line = reader.readLine()) != null) {
				// Features       : swp half thumb fastmult vfp edsp neon vfpv3
				if(line.startsWith("Features") && line.contains("neon")) {
					result= true;
					break;
				}
			}
			reader.close();
		} catch (Exception exception) {
			Log.exception(TAG, exception);
		}
		return result;
	}

	/** Check if USB OTG is supported on the Device */
	public static boolean isUsbOtgSupported() {
		// Answers from the FEATURE_USB_HOST flag that PackageManager reports, without probing any
		// hardware.
		return EyeTVApp.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
	}
	
	/** Check if Device is a Kindle Fire */
	public static boolean isKindleFire() {
		// The manufacturer comparison is exact and case-sensitive. The model matches one exact
		// name or any name starting with KF.
		return android.os.Build.MANUFACTURER.equals("Amazon")
				&& (android.os.Build.MODEL.equals("Kindle Fire") || android.os.Build.MODEL.startsWith("KF"));
	}
	
	/** Check if Motorola Defy (MB525/MB526) running API level 15 or above, i.e. a CyanogenMod ROM */
	public static boolean isCyanogenModMotorolaDefy() {
		boolean result = false;

		// Manufacturer and model are compared case-insensitively, and NoNullString guards against
		// null Build fields. Only matching devices go on to the API level check.
		if (TextUtils.NoNullString(android.os.Build.MANUFACTURER).equalsIgnoreCase("motorola") 
					&& (TextUtils.NoNullString(android.os.Build.MODEL).equalsIgnoreCase("mb525")
							|| TextUtils.NoNullString(android.os.Build.MODEL).equalsIgnoreCase("mb526"))) {
			
			result = ApiLevel.isEqualOrAbove(android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1);
		}

		return result;
	}

	public static boolean isEvmeroMXEnjoyTVBOX() {
		// Both the manufacturer and the model must match, ignoring case.
		boolean result = TextUtils.NoNullString(android.os.Build.MANUFACTURER).equalsIgnoreCase("evmero")
 					  && TextUtils.NoNullString(android.os.Build.MODEL).equalsIgnoreCase("mx enjoy tv box");
		return result;
	}
	
	/** Check USB bug on Samsung Galaxy S4 running v4.2.2 */
	public static boolean isSamsungGalaxyS4WithUsbBug() {
		boolean result = false;
		
		// check for model type (GT-I9505, SGH-I337, SGH-M919, SCH-I545, SPH-L720, SCH-R970)
		String model = TextUtils.NoNullString(android.os.Build.MODEL).toUpperCase();
		// Model codes are matched as substrings of the upper-cased model, so suffixed variants
		// also count. On a match the answer is true only when the release string is exactly 4.2.2;
		// otherwise result stays false.
		boolean bugDevice = (model.contains("GT-I9505") || model.contains("SGH-I337")
				|| model.contains("SGH-M919") || model.contains("SCH-I545")
				|| model.contains("SPH-L720") || model.contains("SCH-R970")) ? true : false;
		
		// check for android 4.2.2
		if (bugDevice)
			return (android.os.Build.VERSION.RELEASE.equals("4.2.2") ? true : false);
		
		return result;
	}
	

	/** Print System information to monitor for debug purpose */
	public static void printSystemInfo() {
		// Writes identifying android.os.Build fields, including the serial, to the debug log.
		Log.d(TAG, "android.os.Build");
		Log.d(TAG, "  ID             : " + android.os.Build.ID);
		Log.d(TAG, "  DISPLAY        : " + android.os.Build.DISPLAY);
		Log.d(TAG, "  PRODUCT        : " + android.os.Build.PRODUCT);
		Log.d(TAG, "  DEVICE         : " + android.os.Build.DEVICE);
		Log.d(TAG, "  BOARD          : " + android.os.Build.BOARD);
		Log.d(TAG, "  CPU_ABI        : " + android.os.Build.CPU_ABI);
		Log.d(TAG, "  CPU_ABI2       : " + android.os.Build.CPU_ABI2);
		Log.d(TAG, "  MANUFACTURER   : " + android.os.Build.MANUFACTURER);
		Log.d(TAG, "  BRAND          : " + android.os.Build.BRAND);
		Log.d(TAG, "  MODEL          : " + android.os.Build.MODEL);
		Log.d(TAG, "  BOOTLOADER     : " + android.os.Build.BOOTLOADER);
		Log.d(TAG, "  HARDWARE       : " + android.os.Build.HARDWARE);
		Log.d(TAG, "  SERIAL         : " + android.os.Build.SERIAL);
		Log.d(TAG, "  VERSION.RELEASE: " + android.os.Build.VERSION.RELEASE);
		Log.d(TAG, "  VERSION.SDK_INT: "+ String.format("%d", android.os.Build.VERSION.SDK_INT));
	}

	public static String getDeviceString(Boolean addModels) {
		// With addModels true the text is the manufacturer, then a dash only when both
		// manufacturer and model are non-empty, then the model, then the brand in parentheses only
		// when it differs from the manufacturer: manufacturer acme, model X1 and brand zed give
		// "acme - X1 (zed)". With false it is just the model.
		return (addModels ? String.format("%s%s%s%s", android.os.Build.MANUFACTURER, 
				(android.os.Build.MANUFACTURER.equals("") || android.os.Build.MODEL.equals("")) ? "" : " - ",
				android.os.Build.MODEL,
				android.os.Build.MANUFACTURER.equals(android.os.Build.BRAND) ? "" : String.format(" (%s)", android.os.Build.BRAND))
				: android.os.Build.MODEL);
	}

	@SuppressLint("NewApi")
	public static void printSupportedCodecs() {
		// MediaCodecList's static enumeration exists from API 16, so older devices log nothing.
		if (ApiLevel.isEqualOrAbove(android.os.Build.VERSION_CODES.JELLY_BEAN)) {
			for(int i=0; i < android.media.MediaCodecList.getCodecCount(); i++) {
				android.media.MediaCodecInfo codecInfo = android.media.MediaCodecList.getCodecInfoAt(i);
				String mediaName = codecInfo.getName();
				Log.d(TAG, "codecInfo -> name: " + mediaName + ", isEncoder: " + (codecInfo.isEncoder() ? "yes" : "no"));

				String[] types = codecInfo.getSupportedTypes();
				if(types != null) {
					for(int j=0; j < types.length; j++) {
						Log.d(TAG, "codecInfo ->   supported types: " + types[j]);
					}
				}
			}
		}
	}

	/** Check for required system permissions. */
	public static boolean isPermissionGranted(String permission) { 
		Context context = EyeTVApp.getAppContext();
		if (context != null) {
			PackageManager pm = context.getPackageManager();
			if (pm != null) {
				// checkPermission is asked about this app's own package. A missing context or
				// PackageManager counts as not granted.
				if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED)
					return true;
			}
		}
		return false;
	}
	
	public static String getDefaultBrowserName() {
		String defaultBrowser = "Browser";
		try { 
			PackageManager pm = EyeTVApp.getAppContext().getPackageManager();
			
			// Resolves a plain web URL intent and takes the app label of the first matching
			// activity. An empty list makes get(0) throw, and the empty catch then returns the
			// fallback name Browser.
			Intent defaultIntent = new Intent(Intent.ACTION_VIEW);
			defaultIntent.setData(Uri.parse("http://www.google.com/"));

			List<ResolveInfo> resolveActivityList = pm.queryIntentActivities(defaultIntent, PackageManager.MATCH_DEFAULT_ONLY);
			if (resolveActivityList != null && resolveActivityList.get(0) != null) {
				ResolveInfo resolveActivity = resolveActivityList.get(0); 
				defaultBrowser = pm.getApplicationLabel(resolveActivity.activityInfo.applicationInfo).toString(); 
			}
		} catch (Exception e) {
		}
		return defaultBrowser;
	}	
}
