package com.britevan.eyetv.devices;

import com.britevan.eyetv.devices.base.EyeTVDevice;

/**
 * Player-only device for playing a recording. As a FAKE device it gets a native device and a
 * player but is never initialized, and all tuner property calls are skipped.
 */
public class EyeTVDevicePlayRecording extends EyeTVDevice
{
	public EyeTVDevicePlayRecording()
	{
		// The FAKE type, not the name, is what keeps this device from being initialized.
		super(DeviceType.FAKE, ConnectionType.STATIC, "Recording");
	}
}
