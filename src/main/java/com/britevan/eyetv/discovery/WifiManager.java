package com.britevan.eyetv.discovery;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;

import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.utils.NetworkUtils;
import com.britevan.eyetv.utils.SystemUtils;

import java.net.InetAddress;

/**
 * Handles locking of the WIFI adapter so we are not powersaved.
 */
public class WifiManager
{
	private static final String TAG = "WifiManager";

	protected android.net.wifi.WifiManager mWifiManager = null;
	protected android.net.wifi.WifiManager.WifiLock mWiFiLock = null;
	protected android.net.wifi.WifiManager.MulticastLock mMulticastLock = null;
	protected InetAddress mIpAddress = null;
	protected DhcpInfo mDhcpInfo = null;
	protected String mSSID = "";

	/**
	 * Initializes the WifiManager.
	 */
	public WifiManager()
	{
		init();
	}

	public void init()
	{
		// Releases locks from an earlier init so calling init again never holds two of each.
		release();

        mWifiManager = (android.net.wifi.WifiManager)EyeTVApp.getAppContext().getSystemService(Context.WIFI_SERVICE);
		if(null != mWifiManager)
		{
			// possible readout IP
			mDhcpInfo = mWifiManager.getDhcpInfo();
			WifiInfo winfo = mWifiManager.getConnectionInfo();
			// Without a BSSID the adapter is not associated, so SSID and address stay empty and no
			// locks are taken.
			if( winfo != null && winfo.getBSSID() != null )
			{
				mSSID = NetworkUtils.removeSSIDQuotes(winfo.getSSID());
				int intaddr = winfo.getIpAddress();
				try
				{
					byte[] byteaddr =
					{
						(byte)(intaddr & 0xFF),
						(byte)(intaddr >> 8 & 0xFF),
						(byte)(intaddr >> 16 & 0xFF),
						(byte)(intaddr >> 24 & 0xFF)
					};
					mIpAddress = InetAddress.getByAddress(byteaddr);
				}
				catch( Exception e )
				{
					Log.exception(TAG, e);
				}

				// lock wifi
				if ( !ignoreWifiLock() )
				{
					mWiFiLock = mWifiManager.createWifiLock(android.net.wifi.WifiManager.WIFI_MODE_FULL_HIGH_PERF, "eyetv_wifi");
					if(null != mWiFiLock)
					{
						// Not reference counted, so a single release() frees the lock however
						// often acquire ran.
						mWiFiLock.setReferenceCounted(false);
						mWiFiLock.acquire();
					}
				}

				// take the multicast lock if present
				if ( !ignoreMulticastLock() )
				{
					mMulticastLock = mWifiManager.createMulticastLock("eyetv_multicast");
					if(null != mMulticastLock)
					{
						mMulticastLock.setReferenceCounted(false);
						mMulticastLock.acquire();
					}
				}
			}
		}
	}

	public void release()
	{
		// The multicast lock is released before the Wi-Fi lock, in reverse order of acquisition.
		if(null != mMulticastLock)
		{
			mMulticastLock.release();
			mMulticastLock = null;
		}

		if(null != mWiFiLock)
		{
			mWiFiLock.release();
			mWiFiLock = null;
		}

		mIpAddress = null;
		mDhcpInfo = null;
		// After release every getter returns null or an empty string until init runs again.
		mWifiManager = null;
		mSSID = "";
	}

	/**
	 * Returns the current IP address. Returns null on error.
	 */
	public InetAddress getIPAddress()
	{
		return mIpAddress;
	}

	/**
	 * Returns the current DhcpInfo. Returns null on error.
	 */
	public DhcpInfo getDhcpInfo()
	{
		return mDhcpInfo;
	}

	/**
	 * Returns the WLAN name.
	 */
	public String getSSID()
	{
		return mSSID;
	}

	/**
	 * Disables acquisition of the WifiLock on devices where it must not be used.
	 */
	protected boolean ignoreWifiLock()
	{
		boolean ignore = false;

		if(!ignore)
		{
			// no WifiLock on the Evmero MXEnjoyTV box
			ignore = SystemUtils.isEvmeroMXEnjoyTVBOX();
		}

		return ignore;
	}

	protected boolean ignoreMulticastLock()
	{
		boolean ignore = false;
		if(!ignore)
		{
			// no MulticastLock on the Motorola Defy running CyanogenMod
			ignore = SystemUtils.isCyanogenModMotorolaDefy();
		}
		return ignore;
	}
}
