package com.evmero.nettv.route.searchdevice;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.evmero.sharedprefrence.RouteSharedPrefrence;
import com.evmero.util.Globals;
import com.evmero.util.ThreadManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Looks for the device: with the phone's Wi-Fi off the search fails at once (type
 * FAIL_WIFI_OFF); otherwise it tries to connect to the device's HTTP port at
 * RouteSharedPrefrence.HOST. Each search runs on a worker thread and reports once to the
 * ScanResult set when it started; stopServerScan drops the results of searches still running.
 */
public class ScanDevice {
	private static final String TAG = "ScanDevice";
	public static final int FAIL_NOT_FOUND = 0;
	public static final int FAIL_WIFI_OFF = 1;
	/**
	 * Milliseconds the connect attempt may wait.
	 */
	private static final int CONNECT_TIMEOUT = 3000;

	public interface ScanResult {
		void onConnSuccess();

		void onConnFail(int type);
	}

	private static ScanDevice scanDevice;
	/**
	 * Written by the caller's thread and read by the worker thread.
	 */
	private volatile Context mContext;
	private volatile ScanResult mScanResult;
	/** Bumped by stopServerScan; a search reports only if it is unchanged. */
	private volatile int mGeneration = 0;

	private ScanDevice(Context context) {
		mContext = context;
	}

	/** The shared instance, using the given context's application from now on. */
	public static synchronized ScanDevice getScanDeviceInstance(Context context) {
		if (scanDevice == null) {
			scanDevice = new ScanDevice(context.getApplicationContext());
		}
		// Replaced on every call. Only the application context is kept, so the shared instance
		// never holds an Activity.
		scanDevice.mContext = context.getApplicationContext();
		return scanDevice;
	}

	/** Replaces the receiver of the following searches. */
	public void setScanResult(ScanResult scanResult) {
		mScanResult = scanResult;
	}

	public void startScanDevice() {
		// Captured now: a later setScanResult does not redirect this search, and a stopServerScan
		// made after this point cancels its report.
		final ScanResult result = mScanResult;
		final int generation = mGeneration;
		ThreadManager.getThreadManagerInstance().threadManageExe(new Runnable() {
			@Override
			public void run() {
				WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
				int failType = -1;
				// A missing WifiManager counts as Wi-Fi off.
				if (wifiManager == null || !wifiManager.isWifiEnabled()) {
					failType = FAIL_WIFI_OFF;
				} else {
					// HOST is refreshed before every attempt.
					RouteSharedPrefrence.updateHost(mContext);
					if (!isDeviceReachable(RouteSharedPrefrence.HOST)) {
						failType = FAIL_NOT_FOUND;
					}
				}
				Globals.debug(TAG, "startScanDevice HOST=" + RouteSharedPrefrence.HOST + ", failType=" + failType);
				// The check has already run. Only the report is skipped, when no receiver was set
				// at start or a stop happened meanwhile.
				if (result == null || generation != mGeneration) {
					return;
				}
				if (failType < 0) {
					result.onConnSuccess();
				} else {
					result.onConnFail(failType);
				}
			}
		});
	}

	public void stopServerScan() {
		// Only equality is compared, so wrapping past Integer.MAX_VALUE still cancels.
		mGeneration++;
	}

	/** host is "name[:port]", port 80 when absent. */
	private static boolean isDeviceReachable(String host) {
		if (host == null || host.length() == 0) {
			return false;
		}
		// For example, "box:8080" gives name "box" and port 8080; "box" gives port 80.
		int colon = host.lastIndexOf(':');
		String name = colon < 0 ? host : host.substring(0, colon);
		int port = 80;
		if (colon >= 0) {
			try {
				port = Integer.parseInt(host.substring(colon + 1));
			} catch (NumberFormatException e) {
				// A non-numeric port counts as not reachable instead of throwing.
				return false;
			}
		}
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(name, port), CONNECT_TIMEOUT);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				// Closed in every case, also after a successful connect: only reachability is
				// tested.
				socket.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
