package com.britevan.eyetv.ui;

/**
 * App events for the screen: Globals hands them to the one registered CallbackInterface on the
 * main thread.
 */
public class EyeTVEventCallback {

	/**
	 * New events need a value distinct from these four; onEyeTVEvent gets them as its event
	 * argument.
	 */
	public static final int EVENT_UNSUPPORTED_DEVICE_CHANGED = 0x10000001;
	public static final int EVENT_VOLUME_CHANGED = 0x10000003;
	public static final int EVENT_CURRENT_DEVICE_CHANGED = 0x10000004;
	public static final int EVENT_BROKEN_USB_IMPLEMENTATION_CHANGED = 0x10000005;

	public interface CallbackInterface {
		public void onEyeTVDeviceFound(boolean bIsCurrentDevice);
		public void onEyeTVDeviceRemoved(boolean bWasCurrentDevice);
		public void onNetworkChanged(boolean isWiFiConnected, boolean isEthernetConnected);
		public void onEyeTVEvent(int event);
		public void onEyeTVDeviceErrorMessage(String text);
	}
}
