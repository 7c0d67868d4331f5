package com.britevan.eyetv.devices;

import com.britevan.eyetv.Log;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.utils.NetworkUtils;

/**
 * A network tuner reached over its own Wi-Fi hotspot, at the hotspot's gateway address. The native
 * device also gets the tuner's MAC address, read from the ARP cache.
 */
public class EyeTVDeviceMeron extends EyeTVDevice
{
	private static final String TAG = "EyeTVDeviceMeron";

	protected String mAddress;

	public EyeTVDeviceMeron(String inName, String inIpv4Address)
	{
		super(DeviceType.MERON, ConnectionType.NETWORK, inName);
		mAddress = inIpv4Address;
	}

	@Override
	protected void initializeGenericDevice()
	{
		// The native device takes the address as an int as well as a string.
		int address = NetworkUtils.getIpAddressAsInt(NetworkUtils.getInetAddressFromAddress(mAddress));
		long macAddress = NetworkUtils.getMacAddressFromArpCache(mAddress);
		// %012X prints the 48-bit MAC as 12 hex digits, zero-padded.
		Log.i(TAG, String.format("create device at %s (MAC %012X)", mAddress, macAddress));
		// Port 0: the hotspot tuner serves on its standard port. The app offers no firmware
		// update for these tuners (BasicActivity skips its dialog when they are detected), so the
		// native device is not allowed to start one either.
		mGenericDevice.createMeronDevice(mAddress, getDeviceName(), address, 0, macAddress, false);
	}
}
