/*
 * Holds the app's shared static state and hands its changes to the screen. Discovery code feeds
 * found and lost devices into a locked list through the add and remove methods, which may pick one
 * as current. setCurrentDevice then swaps the native device and drops the old device's channel
 * lists. Channel lists are loaded from the settings slots into mChannelLists, and one of them is
 * the list shown. Every change meant for the UI is posted to the main looper and passed to the
 * single registered callback when it runs, so initialize must run first to create that handler and
 * the discovery objects.
 */
package com.britevan.eyetv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.britevan.eyetv.devices.EyeTVDeviceMeron;
import com.britevan.eyetv.devices.EyeTVDeviceSATIP;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.devices.base.EyeTVDeviceUSB;
import com.britevan.eyetv.discovery.DiscoveryManager;
import com.britevan.eyetv.discovery.UsbDeviceManager;
import com.britevan.eyetv.discovery.WifiAutoConnect;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.portablelib.swig.EPGEntry;
import com.britevan.eyetv.portablelib.swig.ParentalControl;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.ui.EyeTVEventCallback;
import com.britevan.eyetv.utils.NetworkUtils;
import com.britevan.eyetv.utils.ResourceUtils;

import java.util.Vector;

/**
 * Process-wide state: the discovered devices and the current one, its channel lists, discovery
 * control, and the app events handed to the screen on the main thread.
 */
public class Globals {

	private static final String TAG = "Globals";

	/**
	 * Created in initialize; every event post goes through it, so posting before initialize fails
	 * with a null pointer.
	 */
	private static Handler mMainHandler = null;
	private static DiscoveryManager mDiscoveryManager = null;
	private static WifiAutoConnect mWifiAutoConnect = null;
	private static EyeTVEventCallback.CallbackInterface mUICallback = null;

	/**
	 * Guarded by its own lock so the containment check and the add happen as one step; readers get
	 * copies from getDiscoveredDevices.
	 */
	private static final Vector<EyeTVDevice> mDiscoveredDevices = new Vector<EyeTVDevice>();
	private static EyeTVDevice mCurrentDevice = null;
	/**
	 * Raised while setCurrentDevice swaps devices; addDiscoveredDevice checks it so a device found
	 * during a swap is not auto-selected.
	 */
	private static volatile boolean mCurrentDeviceChangeInProgress = false;

	/**
	 * Starts as an empty list and is replaced, not cleared, by cleanChannelList.
	 */
	private static ChannelList mChannelList = new ChannelList();
	/**
	 * One entry per settings slot up to the last used slot; entries may be null.
	 */
	private static final Vector<ChannelList> mChannelLists = new Vector<ChannelList>();
	private static Channel mCurrentChannel = null;
	private static EPGEntry mCurrentEpgEntry = null;
	private static Channel mCurrentEpgChannel = null;
	private static ParentalControl mParentalControl = null;

	private static boolean mUnsupportedUsbDevice = false;
	private static boolean mBrokenUSBImplementation = false;
	private static boolean mAllowDeviceDiscoveryRestart = false;
	private static boolean mSSDPDiscoveryFailedToStart = false;
	private static boolean mFragmentAnimationDisabled = false;
	private static boolean mIgnoreFirmwareUpdateForThisSession = false;
	private static boolean mForceReloadFragment = false;

	/**
	 * Start-up order: paths, features and SoC first, then the portable library, then the settings
	 * (Settings.Global reads the library), the resource copies, and the discovery objects.
	 */
	public static void initialize() {
		Log.d(TAG, "\\ initialize");
		// Bound to the main looper, so events posted from any thread reach the callback on the UI
		// thread.
		mMainHandler = new Handler(Looper.getMainLooper());

		Config.initInternals();
		Config.initPortableLib();
		Settings.load();

		ResourceUtils.copySianoUsbFirmware(false);
		ResourceUtils.copySianoMeronFirmware(false);
		ResourceUtils.copyTombeaFirmware(false);
		ResourceUtils.copyChannelSortingResources(false);
		ResourceUtils.copyPortableLibResources(false);

		mDiscoveryManager = new DiscoveryManager();
		mWifiAutoConnect = new WifiAutoConnect();
		Log.d(TAG, "/ initialize");
	}

	//---------------------------------------------------------------------------------------------
	// UI events
	//---------------------------------------------------------------------------------------------

	public static void setUICallback(EyeTVEventCallback.CallbackInterface callback) {
		// Only one callback is kept; a new one replaces the old, and null drops events still
		// queued.
		mUICallback = callback;
	}

	private static void postToUI(final Runnable event) {
		mMainHandler.post(event);
	}

	private static void distributeEvent(final int event) {
		postToUI(new Runnable() {
			public void run() {
				// The callback is read when the runnable runs, not when it is posted, so queued
				// events go to whichever callback is registered then.
				if (mUICallback != null)
					mUICallback.onEyeTVEvent(event);
			}
		});
	}

	private static void distributeDeviceFound(final boolean isCurrentDevice) {
		postToUI(new Runnable() {
			public void run() {
				if (mUICallback != null)
					mUICallback.onEyeTVDeviceFound(isCurrentDevice);
			}
		});
	}

	private static void distributeDeviceRemoved(final boolean wasCurrentDevice) {
		postToUI(new Runnable() {
			public void run() {
				if (mUICallback != null)
					mUICallback.onEyeTVDeviceRemoved(wasCurrentDevice);
			}
		});
	}

	public static void distributeVolumeChanged() {
		distributeEvent(EyeTVEventCallback.EVENT_VOLUME_CHANGED);
	}

	public static void distributeNetworkChanged(final boolean wifi, final boolean ethernet) {
		postToUI(new Runnable() {
			public void run() {
				if (mUICallback != null)
					mUICallback.onNetworkChanged(wifi, ethernet);
			}
		});
	}

	public static void setDeviceErrorMessage(final String message) {
		postToUI(new Runnable() {
			public void run() {
				if (mUICallback != null)
					mUICallback.onEyeTVDeviceErrorMessage(message);
			}
		});
	}

	public static void openBrowserWithInternet(Activity activity, String url) {
		// Hands the link to whatever app handles ACTION_VIEW; the activity context lets it start
		// without a new-task flag.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	//---------------------------------------------------------------------------------------------
	// devices
	//---------------------------------------------------------------------------------------------

	public static EyeTVDevice getCurrentDevice() {
		return mCurrentDevice;
	}

	public static boolean isCurrentDeviceChangeInProgress() {
		return mCurrentDeviceChangeInProgress;
	}

	/**
	 * Makes the device current: the old one is released, the new one created and initialized, and
	 * with bStore it is remembered as the last device.
	 */
	public static void setCurrentDevice(EyeTVDevice device, boolean bStore) {
		Log.d(TAG, "\\ setCurrentDevice " + device);
		// Raised before the old device is released and lowered before the event goes out, so
		// auto-selection cannot start a second swap in between.
		mCurrentDeviceChangeInProgress = true;

		EyeTVDevice oldDevice = mCurrentDevice;
		// Setting the same device again keeps its native device; only a different old device is
		// released.
		if (oldDevice != null && oldDevice != device)
			oldDevice.destroyGenericDevice();

		// The lists and channel belong to the old device, so they are cleared before the new
		// device is set.
		cleanChannelList();
		cleanChannelLists();
		mCurrentChannel = null;
		mCurrentDevice = device;
		// A null device leaves no current device, stores nothing and still sends the changed
		// event.
		if (device != null) {
			if (bStore)
				Settings.Device.LastDevice.setValue(device.getDeviceType(), device.getDeviceName());
			device.createGenericDevice();
		}

		mCurrentDeviceChangeInProgress = false;
		distributeEvent(EyeTVEventCallback.EVENT_CURRENT_DEVICE_CHANGED);
		Log.d(TAG, "/ setCurrentDevice");
	}

	/**
	 * Adds a found device once. With bAutoSelect it becomes current when there is none yet and it
	 * is the last used device (or none was stored). bResume re-adds the device kept over a
	 * minimize and creates it again.
	 */
	public static void addDiscoveredDevice(EyeTVDevice device, boolean bNotify, boolean bAutoSelect, boolean bResume) {
		if (device == null)
			return;

		synchronized (mDiscoveredDevices) {
			// Vector.contains uses equals, so a device already listed is ignored, with no
			// notification and no auto-selection.
			if (mDiscoveredDevices.contains(device))
				return;
			mDiscoveredDevices.add(device);
		}
		Log.i(TAG, "device added: " + device);

		// A device kept as current over a pause had its native device destroyed by
		// removeDiscoveredDevice, so it is created again here.
		if (bResume && device == mCurrentDevice)
			device.createGenericDevice();

		// Picks a device only when none is current and no swap is running; for example, with a
		// stored last device of another type, a newly found device is added but not selected.
		if (bAutoSelect && mCurrentDevice == null && !mCurrentDeviceChangeInProgress) {
			int lastType = Settings.Device.LastDevice.getDeviceType();
			if (lastType == EyeTVDevice.DeviceType.UNKNOWN
					|| device.equals(lastType, Settings.Device.LastDevice.getDeviceName(), true))
				setCurrentDevice(device, true);
		}

		// Sent after selection, so the flag tells the screen whether this device just became
		// current.
		if (bNotify)
			distributeDeviceFound(device == mCurrentDevice);
	}

	/**
	 * Drops the device and releases it. With bPause the current device stays current (minimize);
	 * otherwise losing the current device leaves none.
	 */
	public static void removeDiscoveredDevice(EyeTVDevice device, boolean bPause) {
		if (device == null)
			return;

		synchronized (mDiscoveredDevices) {
			// Removing a device not in the list does nothing to the list; the device is still
			// destroyed below.
			mDiscoveredDevices.remove(device);
		}
		device.destroyGenericDevice();
		Log.i(TAG, "device removed: " + device);

		boolean wasCurrent = (device == mCurrentDevice);
		// With bPause the current device and its lists stay in place, ready for
		// addDiscoveredDevice with bResume.
		if (wasCurrent && !bPause) {
			mCurrentDevice = null;
			mCurrentChannel = null;
			cleanChannelList();
			cleanChannelLists();
		}
		// A pause sends no removed event, so the screen keeps its state.
		if (!bPause)
			distributeDeviceRemoved(wasCurrent);
	}

	public static void removeAllDevices(boolean pauseDevices) {
		// Iterates over a copy, so removing inside the loop does not disturb it.
		for (EyeTVDevice device : getDiscoveredDevices())
			removeDiscoveredDevice(device, pauseDevices);
		// Reaching here with a current device means it was not in the discovered list, since the
		// loop would have cleared it; it is removed as well.
		if (!pauseDevices && mCurrentDevice != null)
			removeDiscoveredDevice(mCurrentDevice, false);
	}

	public static void removeNetworkDevices() {
		for (EyeTVDevice device : getDiscoveredDevices())
			if (device.getConnectionType() == EyeTVDevice.ConnectionType.NETWORK)
				removeDiscoveredDevice(device, false);
	}

	/** The device that is the Wi-Fi hotspot the phone is joined to, found by the hotspot name prefix. */
	public static void addStaticDevices() {
		String ssid = NetworkUtils.getSSID();
		// The gateway is taken as the tuner's address only when the Wi-Fi name starts with the
		// configured prefix.
		if (Feature.Device.DetectMeron && NetworkUtils.checkSSIDStartsWith(Feature.Wifi.SSIDPrefix, ssid)) {
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) EyeTVApp.getAppContext().getSystemService(Context.WIFI_SERVICE);
			int gateway = wifi.getDhcpInfo().gateway;
			// DhcpInfo holds the first octet in the lowest byte; for example 0x0101A8C0 gives
			// 192.168.1.1. The mask also drops the sign bits that >> 24 copies in.
			String address = (gateway & 0xff) + "." + ((gateway >> 8) & 0xff) + "." + ((gateway >> 16) & 0xff) + "." + ((gateway >> 24) & 0xff);
			addDiscoveredDevice(new EyeTVDeviceMeron(ssid, address), true, true, false);
		}
	}

	public static Vector<EyeTVDevice> getDiscoveredDevices() {
		synchronized (mDiscoveredDevices) {
			// Returns a copy so callers can iterate or remove devices without holding the lock.
			return new Vector<EyeTVDevice>(mDiscoveredDevices);
		}
	}

	public static int getDiscoveredDevicesCount() {
		return mDiscoveredDevices.size();
	}

	public static EyeTVDevice getSatipDeviceWithIp(String ip) {
		for (EyeTVDevice device : getDiscoveredDevices()) {
			// A null cast result is skipped; the first device with a matching address wins.
			EyeTVDeviceSATIP satip = EyeTVDeviceSATIP.castToEyeTVDeviceSATIP(device);
			if (satip != null && satip.getAddress().equals(ip))
				return satip;
		}
		return null;
	}

	/**
	 * A USB tuner listed in device_filter becomes a device once the app may use it; otherwise the
	 * permission is asked for. Any other USB device is reported as unsupported.
	 */
	public static void addDiscoveredUsbDevice(UsbDevice usbDevice) {
		// An empty class name means no known tuner class; only the unsupported flag and its event
		// are raised.
		if (UsbDeviceManager.getDeviceClassName(usbDevice).length() == 0) {
			setUnsupportedUsbDevice(true);
			return;
		}
		UsbManager usbManager = (UsbManager) EyeTVApp.getAppContext().getSystemService(Context.USB_SERVICE);
		// Without permission the system asks the user and answers through the app's pending
		// intent, so the device is not added here.
		if (usbManager.hasPermission(usbDevice))
			addDiscoveredDevice(UsbDeviceManager.getEyeTVDeviceFromUsbDevice(usbDevice), true, true, false);
		else
			usbManager.requestPermission(usbDevice, EyeTVApp.getUsbPermissionIntent());
	}

	public static void removeDiscoveredUsbDevice(UsbDevice usbDevice) {
		// Matches on the UsbDevice itself, so every device wrapping the detached one is removed
		// without pausing.
		for (EyeTVDevice device : getDiscoveredDevices())
			if (device instanceof EyeTVDeviceUSB && usbDevice.equals(((EyeTVDeviceUSB) device).getUsbDevice()))
				removeDiscoveredDevice(device, false);
	}

	public static void checkForUsbDevices() {
		// Each attached device goes through the same check as a newly attached one, so any
		// unsupported device raises the flag.
		if (Feature.Device.needsUsb()) {
			UsbManager usbManager = (UsbManager) EyeTVApp.getAppContext().getSystemService(Context.USB_SERVICE);
			for (UsbDevice usbDevice : usbManager.getDeviceList().values())
				addDiscoveredUsbDevice(usbDevice);
		}
	}

	public static void setUnsupportedUsbDevice(boolean unsupported) {
		mUnsupportedUsbDevice = unsupported;
		// The event fires even when the value does not change.
		distributeEvent(EyeTVEventCallback.EVENT_UNSUPPORTED_DEVICE_CHANGED);
	}

	public static boolean isUnsupportedDevice() {
		return mUnsupportedUsbDevice;
	}

	public static void setBrokenUSBImplementation(boolean broken) {
		mBrokenUSBImplementation = broken;
		distributeEvent(EyeTVEventCallback.EVENT_BROKEN_USB_IMPLEMENTATION_CHANGED);
	}

	public static boolean isBrokenUSBImplementation() {
		return mBrokenUSBImplementation;
	}

	//---------------------------------------------------------------------------------------------
	// discovery
	//---------------------------------------------------------------------------------------------

	/** Also looks for the static devices, since the phone may have joined another network. */
	public static void startIPDeviceDiscovery() {
		addStaticDevices();
		mDiscoveryManager.startIPDiscovery();
	}

	public static void stopIPDeviceDiscovery() {
		mDiscoveryManager.stopIPDiscovery();
	}

	public static void setAllowDeviceDiscoveryRestart(boolean allow) {
		mAllowDeviceDiscoveryRestart = allow;
	}

	public static boolean isDeviceDiscoveryRestartAllowed() {
		return mAllowDeviceDiscoveryRestart;
	}

	public static void setSSDPDiscoveryFailedToStart(boolean failed) {
		mSSDPDiscoveryFailedToStart = failed;
	}

	public static void startWifiAutoConnectDiscovery() {
		mWifiAutoConnect.startDiscovery();
	}

	public static void stopWifiAutoConnectDiscovery(boolean disconnectWifiNetwork, boolean keepCurrentConnection, boolean reassociateAnyOtherNetwork) {
		mWifiAutoConnect.stopDiscovery(disconnectWifiNetwork, keepCurrentConnection, reassociateAnyOtherNetwork);
	}

	public static void removeAllWifiNetworksWithSSIDPrefix(String prefix) {
		android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) EyeTVApp.getAppContext().getSystemService(Context.WIFI_SERVICE);
		WifiAutoConnect.removeAllNetworksWithSSIDPrefix(wifi, prefix, null);
	}

	//---------------------------------------------------------------------------------------------
	// channel lists
	//---------------------------------------------------------------------------------------------

	/** The list that Live TV and the play view show. */
	public static ChannelList getChannelList() {
		return mChannelList;
	}

	/** Makes one of the device's lists the one the play view shows. */
	public static void setChannelList(ChannelList channelList) {
		// Does not add the list to mChannelLists.
		mChannelList = channelList;
	}

	/** The i-th list of the device; a slot without a saved list is null. */
	public static ChannelList getChannelList(int index) {
		synchronized (mChannelLists) {
			// Out of range gives null, the same as an empty slot.
			return index >= 0 && index < mChannelLists.size() ? mChannelLists.get(index) : null;
		}
	}

	public static int getChannelListsCount() {
		return mChannelLists.size();
	}

	public static void addChannelList(ChannelList channelList) {
		synchronized (mChannelLists) {
			mChannelLists.add(channelList);
			// A non-null list replaces the shown list only while the shown list has no channels.
			if (mChannelList.getCount() == 0 && channelList != null)
				mChannelList = channelList;
		}
	}

	public static void cleanChannelList() {
		// A fresh empty list rather than null, so getCount works on it and addChannelList can
		// replace it.
		mChannelList = new ChannelList();
	}

	public static void cleanChannelLists() {
		mChannelLists.clear();
	}

	public static void cleanChannelListsScreenShots() {
		for (int i = 0; i < getChannelListsCount(); i++) {
			ChannelList channelList = getChannelList(i);
			// The loop condition skips null slots.
			for (int c = 0; channelList != null && c < channelList.getCount(); c++)
				channelList.getChannel(c).getStoredChannel().cleanScreenShot();
		}
	}

	/**
	 * The saved slots up to the last one in use; the first list with channels becomes the list
	 * shown.
	 */
	public static void loadChannelListFromSettings() {
		// The lock is reentrant, so the nested addChannelList calls take it again without
		// blocking.
		synchronized (mChannelLists) {
			cleanChannelList();
			cleanChannelLists();
			int count = 0;
			// Finds the last used slot; for example slots null, A, null, B, null give count 4, so
			// null, A, null, B are added and each list keeps its slot index.
			for (int i = 0; i < Settings.Channels.ChannelList.length; i++)
				if (Settings.Channels.ChannelList[i].getChannelList() != null)
					count = i + 1;
			// If A is empty and B has channels, A is shown first and B then replaces it; if A has
			// channels, A stays.
			for (int i = 0; i < count; i++)
				addChannelList(Settings.Channels.ChannelList[i].getChannelList());
		}
	}

	/** Saves a scanned or edited list in slot index and shows it. */
	public static void storeChannelList(int index, ChannelList channelList) {
		// index must be a valid slot of Settings.Channels.ChannelList, or the array access throws.
		Settings.Channels.ChannelList[index].setValue(channelList);
		Settings.Channels.save();
		loadChannelListFromSettings();
		// Set after the reload, which may have chosen another list, so the stored list is the one
		// shown.
		mChannelList = channelList;
	}

	public static Channel getCurrentChannel() {
		return mCurrentChannel;
	}

	public static void setCurrentChannel(Channel channel) {
		mCurrentChannel = channel;
	}

	//---------------------------------------------------------------------------------------------
	// EPG and parental control
	//---------------------------------------------------------------------------------------------

	/** Times in seconds; an end below 0 asks for the current and the next event only. */
	public static int getEpgNumEntriesForChannel(Channel channel, boolean collectFullEpg, long startSec, long endSec) {
		// Seconds become milliseconds; for example start 60 and end 120 pass 60000 and 120000,
		// while any negative end passes -1.
		return Config.getPortableLib().getEpgNumEntriesForChannel(channel.getStoredChannel(), Feature.Dyle.Drm,
				startSec * 1000, endSec < 0 ? -1 : endSec * 1000);
	}

	public static EPGEntry getCurrentEpgEntry() {
		return mCurrentEpgEntry;
	}

	public static Channel getCurrentEpgChannel() {
		return mCurrentEpgChannel;
	}

	public static void setCurrentEpgEntry(EPGEntry entry, Channel channel) {
		// Entry and channel are set together so readers see which channel the entry belongs to.
		mCurrentEpgEntry = entry;
		mCurrentEpgChannel = channel;
	}

	public static ParentalControl getParentalControl() {
		return mParentalControl;
	}

	public static void setParentalControl(ParentalControl parentalControl) {
		mParentalControl = parentalControl;
	}

	//---------------------------------------------------------------------------------------------
	// flags
	//---------------------------------------------------------------------------------------------

	public static void setFragmentAnimationDisabled(boolean disabled) {
		mFragmentAnimationDisabled = disabled;
	}

	public static boolean isFragmentAnimationDisabled() {
		return mFragmentAnimationDisabled;
	}

	public static void setIgnoreFirmwareUpdateForThisSession(boolean ignore) {
		mIgnoreFirmwareUpdateForThisSession = ignore;
	}

	public static boolean ignoreFirmwareUpdateForThisSession() {
		return mIgnoreFirmwareUpdateForThisSession;
	}

	public static void setForceReloadFragment(boolean forceReload) {
		mForceReloadFragment = forceReload;
	}
}
