package com.britevan.eyetv.devices;

import com.britevan.eyetv.Log;
import com.britevan.eyetv.devices.base.EyeTVDevice;

/**
 * A network tuner found by Bonjour. The native device has no address parameter, so its device id
 * carries the address and port ("ip:port").
 */
public class EyeTVDeviceNetstream extends EyeTVDevice
{
	private static final String TAG = "EyeTVDeviceNetstream";

	protected String mAddress;
	protected int mPort;

	public EyeTVDeviceNetstream(String inName, String inIpv4Address, int inPort)
	{
		super(DeviceType.NETSTREAM, ConnectionType.NETWORK, inName);
		mAddress = inIpv4Address;
		mPort = inPort;
	}

	@Override
	protected void initializeGenericDevice()
	{
		Log.i(TAG, "create device at " + mAddress + ":" + mPort);
		// The id is the only way the address reaches the native device, so it must keep the
		// "address:port" form.
		mGenericDevice.createNetstreamDevice(mAddress + ":" + mPort, getDeviceName());
	}
}
