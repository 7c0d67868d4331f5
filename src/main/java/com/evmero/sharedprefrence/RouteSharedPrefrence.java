package com.evmero.sharedprefrence;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.evmero.util.Globals;

/**
 * Where the device is and which kind of unit it is.
 * <p>
 * HOST ("host[:port]") is the device's HTTP address. In setup mode the device is the phone's Wi-Fi
 * access point, so by default it is the gateway of the phone's current Wi-Fi network; the system
 * property standin.netstreamair.host replaces it (runs and tests point it at 127.0.0.1:port).
 * Empty until an address is known, which makes every request fail as "not connected".
 */
public class RouteSharedPrefrence {
	public static final String HOST_PROPERTY = "standin.netstreamair.host";
	/**
	 * Read once at class load; updateHost keeps it current, and a set property always wins over
	 * the gateway.
	 */
	public static String HOST = System.getProperty(HOST_PROPERTY, "");

	private static final String PREFS_NAME = "netstreamair_route";
	private static final String KEY_WIFI_VERSION = "wifiVersion";
	private final SharedPreferences mPrefs;

	private RouteSharedPrefrence(Context context) {
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** The settings of context's application; also refreshes HOST. */
	public static RouteSharedPrefrence getRouteSharedPrefrence(Context context) {
		updateHost(context);
		// The application context keeps the instance from holding on to a screen.
		return new RouteSharedPrefrence(context.getApplicationContext());
	}

	/**
	 * Sets HOST from the system property, or else from the Wi-Fi gateway when there is one; called
	 * before each device search, since the phone may have joined the device's network meanwhile.
	 */
	public static void updateHost(Context context) {
		String host = System.getProperty(HOST_PROPERTY);
		if (host == null) {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			DhcpInfo dhcpInfo = wifiManager == null ? null : wifiManager.getDhcpInfo();
			// A gateway of 0 means none is known (no Wi-Fi or no lease); HOST then keeps its
			// previous value.
			if (dhcpInfo != null && dhcpInfo.gateway != 0) {
				int g = dhcpInfo.gateway;
				host = (g & 0xff) + "." + ((g >> 8) & 0xff) + "." + ((g >> 16) & 0xff) + "." + ((g >> 24) & 0xff);
			}
		}
		// Only a change is stored and logged; a null host never clears a known address.
		if (host != null && !host.equals(HOST)) {
			Globals.debug(Globals.TAG, "RouteSharedPrefrence--updateHost HOST=" + host);
			HOST = host;
		}
	}

	/** True for a Wi-Fi unit, false for an Ethernet unit; a Wi-Fi unit unless set otherwise. */
	public boolean isWifiVersion() {
		return mPrefs.getBoolean(KEY_WIFI_VERSION, true);
	}

	public void setWifiVersion(boolean wifiVersion) {
		mPrefs.edit().putBoolean(KEY_WIFI_VERSION, wifiVersion).apply();
	}
}
