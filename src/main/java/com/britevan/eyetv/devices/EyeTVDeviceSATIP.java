package com.britevan.eyetv.devices;

import com.britevan.eyetv.Log;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.utils.NetworkUtils;

import org.apache.http.Header;

import java.util.Locale;

/**
 * A SAT>IP server found by SSDP. Besides tuning through the native device, it can fetch and
 * store JSON files on the server's HTTP port (used for the server's own settings).
 */
public class EyeTVDeviceSATIP extends EyeTVDevice
{
	private static final String TAG = "EyeTVDeviceSATIP";

	private static final String BRITEVAN_MANUFACTURER = "Britevan";
	private static final String NETSTREAM_4SAT_MODEL = "Netstream 4Sat";

	/** Settings groups of a server that can be configured from the app. */
	public enum SatSettings
	{
		NetworkSettings,
		LnbSettings,
		TranscoderSettings
	}

	public interface FileReceivedListener
	{
		/**
		 * Called on the main thread. bReceived is false when the file could not be read; jsonData
		 * then holds the error text.
		 */
		void onFileReceived(String jsonData, boolean bReceived);
	}

	protected String mAddress;
	protected int mPort;
	protected String mManufacturer;
	protected String mModelName;
	protected String mUDN;
	protected String mSerialNumber;
	protected String mCaps;

	public EyeTVDeviceSATIP(String inName, String inIpv4Address, int inPort, String inManufacturer, String inModelName,
			String inUDN, String inSerialNumber, String inCaps)
	{
		super(DeviceType.SATIP, ConnectionType.NETWORK, inName);
		mAddress = inIpv4Address;
		mPort = inPort;
		mManufacturer = inManufacturer;
		mModelName = inModelName;
		mUDN = inUDN;
		mSerialNumber = inSerialNumber;
		mCaps = inCaps;
	}

	/**
	 * True only for a SAT>IP device whose manufacturer is Britevan and whose model name contains
	 * "Netstream 4Sat" (both case-insensitive). Null and other devices give false.
	 */
	public static boolean isBritevanNetstream4Sat(EyeTVDevice inDevice)
	{
		// Casting first makes null and non-SAT>IP devices give false without separate checks.
		EyeTVDeviceSATIP device = castToEyeTVDeviceSATIP(inDevice);
		// Both sides are lowered with a fixed locale so the match does not depend on the phone's
		// language, for example the Turkish dotted i.
		return (device != null)
				&& (device.mManufacturer != null) && device.mManufacturer.equalsIgnoreCase(BRITEVAN_MANUFACTURER)
				&& (device.mModelName != null)
				&& device.mModelName.toLowerCase(Locale.ENGLISH).contains(NETSTREAM_4SAT_MODEL.toLowerCase(Locale.ENGLISH));
	}

	/**
	 * Returns the device as a SAT>IP device, or null when it is none.
	 */
	public static EyeTVDeviceSATIP castToEyeTVDeviceSATIP(EyeTVDevice inDevice)
	{
		return (inDevice instanceof EyeTVDeviceSATIP) ? (EyeTVDeviceSATIP) inDevice : null;
	}

	public String getAddress()
	{
		return mAddress;
	}

	@Override
	protected void initializeGenericDevice()
	{
		// The numeric form of the address; the text form still goes into the id and the RTSP root.
		int address = NetworkUtils.getIpAddressAsInt(NetworkUtils.getInetAddressFromAddress(mAddress));
		String root = "rtsp://" + mAddress + ":" + mPort + "/";
		Log.i(TAG, "create device at " + mAddress + ":" + mPort);
		mGenericDevice.createSATIPDevice(mAddress + ":" + mPort, getDeviceName(), address, root,
				mModelName, mUDN, mSerialNumber, mCaps);
	}

	/**
	 * Reads http://address/path in the background; the listener gets the result on the main
	 * thread.
	 */
	public void requestFileFromServer(String inPath, final FileReceivedListener inListener)
	{
		// This uses the default HTTP port, not mPort, which only goes into the RTSP root. inPath
		// should not start with "/", or the URL gets "//".
		String url = "http://" + mAddress + "/" + inPath;
		Log.d(TAG, "requestFileFromServer " + url);

		NetworkUtils.AsyncHttpGet task = new NetworkUtils.AsyncHttpGet(new NetworkUtils.AsyncHttpGet.HttpGetTaskListener()
		{
			@Override
			public void OnResponse(String result, Header[] headers)
			{
				// The listener is called without a null check, so a null listener throws here.
				inListener.onFileReceived(result, true);
			}

			@Override
			public void OnError(String result, Header[] headers)
			{
				Log.e(TAG, "requestFileFromServer failed: " + result);
				inListener.onFileReceived(result, false);
			}
		});
		task.execute(url);
	}

	/**
	 * Writes the JSON text to http://address/path with an HTTP PUT in the background. A failure is
	 * only logged.
	 */
	public void storeJSONFileToServer(String inPath, String inJson)
	{
		String url = "http://" + mAddress + "/" + inPath;
		Log.d(TAG, "storeJSONFileToServer " + url);

		// The JSON text is the body of the PUT.
		NetworkUtils.AsyncHttpPut task = new NetworkUtils.AsyncHttpPut(inJson, new NetworkUtils.AsyncHttpPut.HttpPutTaskListener()
		{
			@Override
			public void OnError(String error)
			{
				// Called after every PUT, with null when it succeeded.
				if (error != null)
				{
					Log.e(TAG, "storeJSONFileToServer failed: " + error);
				}
			}
		});
		task.execute(url, "application/json");
	}
}
