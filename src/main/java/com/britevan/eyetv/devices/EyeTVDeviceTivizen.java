package com.britevan.eyetv.devices;

import com.britevan.eyetv.Log;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.utils.NetworkUtils;

/**
 * A network tuner that serves on a fixed port. It is found by Bonjour, or added as the static
 * device when the phone is on the tuner's own Wi-Fi network.
 */
public class EyeTVDeviceTivizen extends EyeTVDevice
{
	private static final String TAG = "EyeTVDeviceTivizen";

	/** Port of the tuners this app supports; others are ignored by discovery. */
	public static final int BRITEVAN_PORT = 9951;
	/**
	 * Address of the tuner on its own Wi-Fi network; the system property standin.tivizen.host
	 * replaces it (runs point it at this machine).
	 */
	public static final String STATIC_ADDRESS = System.getProperty("standin.tivizen.host", "192.168.16.30");

	protected String mAddress;
	protected int mPort;

	public EyeTVDeviceTivizen(String inName, String inIpv4Address, int inPort)
	{
		super(DeviceType.TIVIZEN, ConnectionType.NETWORK, inName);
		mAddress = inIpv4Address;
		mPort = inPort;
	}

	public static boolean isBritevanPort(int inPort)
	{
		// Discovery keys on the port alone, so any service on this port is taken for this tuner
		// type.
		return (BRITEVAN_PORT == inPort);
	}

	/**
	 * Connects to the static tuner address. Discovery calls this only while the phone is on the
	 * tuner's own Wi-Fi subnet.
	 */
	public static boolean isBritevanPortOpen()
	{
		return NetworkUtils.isPortOpen(STATIC_ADDRESS, BRITEVAN_PORT);
	}

	@Override
	protected void initializeGenericDevice()
	{
		// The native device gets the numeric address and the port separately, besides the
		// "address:port" id.
		int address = NetworkUtils.getIpAddressAsInt(NetworkUtils.getInetAddressFromAddress(mAddress));
		Log.i(TAG, "create device at " + mAddress + ":" + mPort);
		mGenericDevice.createTivizenDevice(mAddress + ":" + mPort, getDeviceName(), address, mPort);
	}
}
