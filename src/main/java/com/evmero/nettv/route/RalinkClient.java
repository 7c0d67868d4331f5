package com.evmero.nettv.route;

import android.content.Context;

import com.evmero.util.Globals;

import java.io.File;
import java.util.ArrayList;

/**
 * Requests the setup wizard makes to the device, with the constants they share: the line separator
 * of the device's text replies, the keys of the upgrade description passed between screens, the
 * upload credentials and form name, and the names of the bundled upgrade assets.
 */
public abstract class RalinkClient {
	public static final String TAG = "RalinkClient";
	/** Line separator of the device's replies and of the uploaded configuration file. */
	public static final String enterSplit = "\n";
	/** Keys of the upgrade description JSON: type 1 firmware, 2 data, 3 both; method 1 = data in two parts. */
	public static final String routeUpgradeType = "routeUpgradeType";
	public static final String routeUpgradeMethod = "routeUpgradeMethod";
	public static final String USER_NAME = "admin";
	public static final String USER_PWD = "admin";
	/** Form field name of the Wi-Fi configuration upload. */
	public static final String wifiConfigFileName = "wifiConfigFile";

	/**
	 * All bundled upgrade asset names below are paths under this asset folder.
	 */
	private static final String ASSET_DIR = "netstreamair/";

	protected Context mContext;
	protected RalinkClientListener mListener;
	protected ArrayList<WiFi> mWifiList;

	public RalinkClient(Context context, RalinkClientListener listener) {
		mContext = context;
		mListener = listener;
		// The path is set only once, by the first client created, in the app's private files dir.
		// Later clients keep that path.
		if (Globals.opModeSaveFilePath == null) {
			Globals.opModeSaveFilePath = new File(context.getFilesDir(), "wifi_config.txt").getPath();
		}
	}

	public void setRalinkClientListener(RalinkClientListener listener) {
		mListener = listener;
	}

	/** Asset with the versions bundled in the app: curDataVersion, curFirewareVersion, isSepa. */
	public static String getRouteUpdateFileName() {
		return ASSET_DIR + "route_update.json";
	}

	/** Data package uploaded in one piece. */
	public static String getUpgradeDataFileName() {
		return ASSET_DIR + "data.pkg";
	}

	/** First part of the data package when it is uploaded in two parts. */
	public static String getOneUpgradeDataFileName() {
		return ASSET_DIR + "data_part1.pkg";
	}

	public static String getTwoUpgradeDataFileName() {
		return ASSET_DIR + "data_part2.pkg";
	}

	public static String getFirewareUpgradeFileName() {
		return ASSET_DIR + "firmware.img";
	}

	public abstract void wifiSetting(int index, boolean isSecurity, String pwd, boolean containsWEP,
			String wifi_item_keyValues);

	public abstract void getSsidList();

	public abstract void erase();

	public abstract void getDeviceInfo();

	public abstract void getVersion();

	/** Runs on the calling thread. */
	public abstract void upgradeData(String putAppFileName, Context context, String userName, String pwd);

	/**
	 * RalinkClientWrap passes null for both userName and pwd.
	 */
	public abstract void upgradeFirmware(Context context, String userName, String pwd);

	public abstract void reboot();

	public abstract void getAirMode();
}
